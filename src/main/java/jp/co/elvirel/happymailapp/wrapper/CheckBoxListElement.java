/*
 * Holds one value and its check state as a mutable pair; the check setter reports whether the
 * state actually changed.
 */
package jp.co.elvirel.happymailapp.wrapper;

/**
 * 要素の値と要素のCheck状態の値を有しているモデルクラス
 *
 */
class CheckBoxListElement<T> {

    /**
     * The value is stored as given; setItem replaces it and getItem returns that same reference.
     */
    private T mValue;
    private boolean mIsChecked;

    CheckBoxListElement(T value, boolean checked){
        mValue = value;
        mIsChecked = checked;
    }

    public void setItem(T char_mValue) {
        this.mValue = char_mValue;
    }

    public T getItem() {
        return mValue;
    }

    // 状態が変わった場合のみ true を返す
    public boolean setChecked(boolean checked){
        if(mIsChecked == checked){
            return false;
        }
        mIsChecked = checked;
        return true;
    }

    public boolean isChecked(){
        return mIsChecked;
    }
}
