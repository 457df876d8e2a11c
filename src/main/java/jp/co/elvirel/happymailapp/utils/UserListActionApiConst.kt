/*
 * Maps the options of user-list actions to the string codes sent as API parameters. There is one
 * enum per kind of option, and each exposes its code through a value property. The same code means
 * different things in different enums: Receive is "2" in DirectionType but "1" in TargetList, so
 * values must be read from the right enum.
 */
package jp.co.elvirel.happymailapp.utils

object UserListActionApiConst {
    enum class TargetType{
        Foot,
        Message,
        Type,
        Memo,
        DontWatch,
        Ignore;
        val value: String get() {
            return when {
                this == Foot -> "2"//足あと
                this == Message -> "3"//メッセージ
                this == Type -> "4"//タイプ
                // Ignore, DontWatch and Memo all map to the empty string, so their value cannot
                // tell them apart.
                this == Ignore -> ""
                this == DontWatch -> ""
                this == Memo -> ""
                else -> ""
                }
            }
        }
    enum class DirectionType{
        Receive,//受信
        Self,//自分
        Mutual;//相互
        val value: String get() {
            return when {
                // Receive and Self take the opposite codes from those in TargetList.
                this == Receive -> "2"
                this == Self -> "1"
                this == Mutual -> "3"
                else -> ""
            }
        }
    }
    enum class TargetList{
        Receive,//受信
        Self;//自分
        val value: String get() {
            return when {
                this == Receive -> "1"
                this == Self -> "2"
                else -> ""
            }
        }
    }
    enum class DeleteType{
        Single,//単一
        All;//すべて
        val value: String get() {
            return when {
                this == Single -> "1"
                this == All -> "2"
                else -> ""
            }
        }
    }
    enum class UpdateType{
        Register,
        Release,
        AllRegister,
        AllRelease;
        val value: String get() {
            return when {
                this == Register -> "1"
                this == Release -> "2"
                // Codes do not follow declaration order: AllRegister is "4" and AllRelease is "3".
                this == AllRegister -> "4"
                this == AllRelease -> "3"
                else -> ""
            }
        }
    }
    enum class ReadType{
        Single,//単一
        All;//すべて
        val value: String get() {
            return when {
                this == Single -> "1"
                this == All -> "2"
                else -> ""
            }
        }
    }
    enum class PinType{
        Register,//登録
        Release;//解除
        val value: String get() {
            return when {
                this == Register -> "1"
                // Release maps to "0", which is the only "0" code in this object.
                this == Release -> "0"
                else -> ""
            }
        }
    }
}
