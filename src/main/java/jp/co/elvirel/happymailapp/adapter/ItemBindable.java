package jp.co.elvirel.happymailapp.adapter;

/**
 * Implementers fill themselves from the given item, and position is passed alongside it.
 */
public interface ItemBindable<T> {
    /**
     * bind data from the given T
     */
    void bindItem(T item, int position);
}
