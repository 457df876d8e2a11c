package jp.co.elvirel.happymailapp.utils;

import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * ユーザー固有のプリファレンスユーティリティクラス
 * ※共用端末対策ユーティリティクラス
 */
public class UserUniquePreferenceUtils {

	private static HpmContext context() {
		return HpmContext.getInstance();
	}
	
	/**
	 * ユニーク情報（ユーザー番号）を返すメソッド
	 * @return ユニーク情報
	 */
	private static String getUniqueNo() {
        // Prepended to every key so that users sharing one device get separate entries. If this
        // value changes, entries saved under the old prefix can no longer be reached.
        return context().getUniquePhoneNo() ;
	}
	
	/**
	 * プリファレンスに値を設定するメソッド
	 * @param key キー値
	 * @param value 値
	 */
	public static void set(String key , String value) {
		// ユニーク情報をセット
		key = getUniqueNo() + key;
		PreferenceUtils.updatePreference(context(), key, value) ;
	}
	
	/**
	 * プリファレンスから値を取得するメソッド
	 * @param key キー値
	 * @return 設定されている値
	 */
	public static String get(String key) {
		// ユニーク情報をセット
		key = getUniqueNo() + key;
		// Returns an empty string when the key has never been set for the current user.
		return PreferenceUtils.getPreference(context(), key, "") ;
	}

	/**
	 * プリファレンスから値を取得するメソッド
	 * @param key キー値
	 * @return 設定されている値
	 */
	public static String get(String key ,String deaultStr) {
		// ユニーク情報をセット
		key = getUniqueNo() + key;
		return PreferenceUtils.getPreference(context(), key, deaultStr) ;
	}

	/**
	 * プリファレンスに設定されている値を削除するメソッド
	 * @param key キー値
	 */
	public static void delete(String key) {
		// ユニーク情報をセット
		key = getUniqueNo() + key;
		PreferenceUtils.deletePreference(context(), key) ;
	}
}
