/*
 * Two modes for footprint lists: footprints received from others, and the user's own footprints.
 */
package jp.co.elvirel.happymailapp.src.common.custom_type;

public enum FootMarkMode {
    RECEIVE, // 受信
    SELF // 自分あし跡
}
