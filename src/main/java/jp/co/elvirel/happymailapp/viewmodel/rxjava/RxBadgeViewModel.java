/*
 * Asks for the badge count through one RxGetBadgeCountRequest built in the constructor from the
 * given HpmContext. Each request call fills a fresh Bundle with the device id, session token and
 * current location, then hands it, with the fragment and callback, to that stored request object.
 */
package jp.co.elvirel.happymailapp.viewmodel.rxjava;

import android.os.Bundle;

import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.RxResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.request.rxjava.RxGetBadgeCountRequest;

//================================================================
//バッジ数リクエスト
//================================================================
public class RxBadgeViewModel {

	/* *
	 * ===============================================================
	 * フィールド
	 * ===============================================================
	 */
	RxGetBadgeCountRequest mRequest = null;

	HpmContext mHpmContext;

	public RxBadgeViewModel(HpmContext hpmContext) {
		// リクエストオブジェクト決定
		this.mRequest = new RxGetBadgeCountRequest(hpmContext);
		this.mHpmContext = hpmContext;
	}

	//-------------
	/**
	 * リクエスト
	 * @param fragment
	 * @param callback
	 */
	//-------------
	public void request(BaseFragment fragment,
			RxResultCallBack callback) {

		Bundle args = new Bundle();
		// 基本情報
		args.putString("device_id", mHpmContext.getDeviceId_2());
		// The token comes from a static getter on HpmContext, not from mHpmContext, so it is the
		// session-wide value.
		args.putString("token", HpmContext.getSessionToken());

		// 現在地情報
		args.putString("current_location", mHpmContext.getLocationConvertString());

		// リクエスト
		mRequest.request(args, fragment, callback);
	}

}
