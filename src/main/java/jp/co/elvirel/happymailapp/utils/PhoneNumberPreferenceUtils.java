package jp.co.elvirel.happymailapp.utils;

import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * ユーザ毎のSharedPreferenceにアクセスするためのUtils.<br>
 * キーに自動的に電話番号をprefixする.
 *
 */
public class PhoneNumberPreferenceUtils {

	private static HpmContext context() {
		return HpmContext.getInstance();
	}

	/**
	 * Read on every call, so entries written under one phone number are not seen after it changes.
	 * A null number becomes the literal prefix "null".
	 */
	private static String phoneNumber() {
		return context().getUniquePhoneNo();
	}

	/**
	 * 設定値の更新.<br>
	 * キーと値のペアが存在しない場合は新規追加されます.
	 *
	 * @param key
	 *            キー
	 * @param value
	 *            値
	 */
	public static void set(String key, String value) {
		PreferenceUtils.updatePreference(context(), phoneNumber() + key, value);
	}

	/**
	 * 設定値の取得.
	 *
	 * @param key
	 *            キー
	 * @return 設定値，存在しない場合は空文字が返却される
	 */
	public static String get(String key) {
		// A missing entry and a stored empty value both return "".
		return PreferenceUtils.getPreference(context(), phoneNumber() + key, "");
	}

	/**
	 * 設定値削除.<br>
	 *
	 * 対象のキーが存在しない場合，何もしない.
	 *
	 * @param key
	 *            キー
	 */
	public static void delete(String key) {
		PreferenceUtils.deletePreference(context(), phoneNumber() + key);
	}

}
