package jp.co.elvirel.happymailapp.src.common.entity

import android.util.Log
import jp.co.elvirel.happymailapp.utils.LogUtils

/**
 * メール、マイページの未読数
 */
data class GetBadgeNumberMessageEntity(


        var message: String? = null,
        var mypage: String? = null,
        val type: String? = null

) {

    //キャストエラー対策
    private fun strToInt(str: String?): Int {
        // Null gives 0. Non-numeric or out-of-range text, such as "abc" or "99999999999", is
        // logged and also gives 0.
        return try {
            str?.toInt()?: 0
        } catch (e: Exception) {
            val mTag = javaClass.simpleName
            val sb = StringBuilder("**********************")
            sb.append(mTag).append(":strToInt fail@").append(Log.getStackTraceString(e))
            LogUtils.e("Mylog", sb.toString())
            0
        }
    }

    /**
     * Callers always get a number, never an exception.
     */
    fun getmessage() = strToInt(message)
    fun getmypage() = strToInt(mypage)

}
