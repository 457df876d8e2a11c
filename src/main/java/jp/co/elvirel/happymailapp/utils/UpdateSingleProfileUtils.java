/*
 * Contract for requesting a profile update from a Bundle, with the outcome reported through a
 * SimpleBooleanCallBack.
 */
package jp.co.elvirel.happymailapp.utils;

import android.os.Bundle;

import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;

/**
 * プロフィール単一アップデートユーティリティクラス
 *
 */
public interface UpdateSingleProfileUtils {
    void callRequestUpdateSingleProfile(Bundle bundle, final SimpleBooleanCallBack updateSingleProfileCallBack);
}
