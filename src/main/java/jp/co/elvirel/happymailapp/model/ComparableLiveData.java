package jp.co.elvirel.happymailapp.model;

import androidx.lifecycle.MutableLiveData;

/**
 * {@link androidx.lifecycle.LiveData}のラッパー
 * @param <T>値の型
 */
public class ComparableLiveData<T> extends MutableLiveData<ComparableData<T>> {
    /**
     * 現在の参照先を古い方に設定し、新しい値を更新
     * @param newValue 新しい値
     */
    public void updateAndSet(T newValue) {
        // The value held now becomes the previous one; on the first set the previous value is
        // null.
        setValue(new ComparableData<>(getCurrent(), newValue));
    }

    /**
     * 現在の参照先を古い方に設定し、新しい値を更新
     * （バックグラウンドから設定する際に使用する）
     * @param newValue 新しい値
     */
    public void updateAndPost(T newValue) {
        // getCurrent is read at call time, so two posts before delivery both record the same
        // previous value.
        postValue(new ComparableData<>(getCurrent(), newValue));
    }

    /**
     * 現在保持されている値を取得する
     * @return 現在保持されている値
     */
    public T getCurrent() {
        ComparableData<T> data = getValue();
        // Returns null before any value has been set.
        return data == null ? null : data.getCurrent();
    }

    /**
     * 過去に保持されていた値を取得する
     * @return 古い値
     */
    public T getPrev() {
        ComparableData<T> data = getValue();
        return data == null ? null : data.getPrevious();
    }
}
