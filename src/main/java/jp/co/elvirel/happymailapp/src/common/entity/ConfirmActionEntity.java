/*
 * Immutable carrier that pairs a confirmation dialog's title and message with a payload of any
 * type, all fixed at construction.
 */
package jp.co.elvirel.happymailapp.src.common.entity;

public class ConfirmActionEntity<T> {
    public final String title;
    public final String msg;
    public final T entity;

    public ConfirmActionEntity(String title, String msg, T entity){
        this.title = title;
        this.msg = msg;
        this.entity = entity;
    }
}
