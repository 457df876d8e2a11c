/*
 * Checks a nickname through one RxNickNameCheckRequest created in the constructor from the given
 * HpmContext. callRequestNickNameCheck puts only the device id and the nickname into the Bundle,
 * with no location or session key. It passes that Bundle, with the fragment and callback, to the
 * stored request object.
 */
package jp.co.elvirel.happymailapp.viewmodel.rxjava;

import android.os.Bundle;

import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.RxResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.request.rxjava.RxNickNameCheckRequest;

//================================================================
//プロフィールリクエスト
//================================================================
public class RxProfileViewModel {

	/* *
	 * ===============================================================
	 * フィールド
	 * ===============================================================
	 */
	RxNickNameCheckRequest mNickNameCheckRequest = null;

	HpmContext mHpmContext;

	public RxProfileViewModel(HpmContext hpmContext) {
		// リクエストオブジェクト決定
		this.mNickNameCheckRequest = new RxNickNameCheckRequest(hpmContext);
		this.mHpmContext = hpmContext;
	}

	/* **********************************************************************
	 * *********************************************************************
	 * リクエスト発行
	 * *********************************************************************
	 * **********************************************************************
	 */

	/**
	 * ニックネームチェックリクエスト
	 *
	 * @param nickname
	 * @param fragment
	 * @param callback
	 */
	public void callRequestNickNameCheck(String nickname,
			BaseFragment fragment,
			RxResultCallBack callback) {

		// nickname is passed unchanged; no trimming, emptiness or null check is done here.
		Bundle args = new Bundle();

		// 基本情報
		args.putString("device_id", mHpmContext.getDeviceId_2());

		// アクセストークン
		// リクエスト時に指定しない

		// ニックネーム
		args.putString("nickname", nickname);


		// リクエスト
		mNickNameCheckRequest.request(args, fragment, callback);
	}
}
