/*
 * Requests one page of the type log list through an RxGetTypeLogListRequest built once in the
 * constructor from the given HpmContext. callRequestGetTypeLogList fills a fresh Bundle with the
 * device id, session token and current location from that context. It then adds the caller's tab
 * selection, offset and count, and passes the Bundle, with the fragment and callback, to the
 * stored request object.
 */
package jp.co.elvirel.happymailapp.viewmodel.rxjava;

import android.os.Bundle;

import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.RxResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.request.rxjava.RxGetTypeLogListRequest;

// ================================================================
// タイプマークリクエスト
// ================================================================
public class RxTypeViewModel {

	/* **********************************************************************
	 * *********************************************************************
	 * フィールド
	 * *********************************************************************
	 * **********************************************************************
	 */
	RxGetTypeLogListRequest mGetTypeLogListRequest = null;

	HpmContext mHpmContext;

	public RxTypeViewModel(HpmContext hpmContext) {
		// リクエストオブジェクト決定
		this.mGetTypeLogListRequest = new RxGetTypeLogListRequest(hpmContext);
		this.mHpmContext = hpmContext;
	}

	/* **********************************************************************
	 * *********************************************************************
	 * リクエスト発行
	 * *********************************************************************
	 * **********************************************************************
	 */

	/**
	 * タイプリストリクエスト
	 *
	 * @param tabSelect
	 * @param offcet
	 * @param count
	 * @param fragment
	 * @param callback
	 */
	public void callRequestGetTypeLogList(String tabSelect, String offcet,
			String count, BaseFragment fragment, RxResultCallBack callback) {
		Bundle args = new Bundle();
		// 基本情報
		args.putString("device_id", mHpmContext.getDeviceId_2());
		args.putString("token", HpmContext.getSessionToken());
		// 現在地情報
		args.putString("current_location", mHpmContext.getLocationConvertString());
		// タブセレクト
		args.putString("tab_select", tabSelect);
		// ページング情報
		args.putString("offset", offcet);
		// offset and count arrive as strings and are sent unparsed; a caller paging by twenty
		// would pass "0", then "20", with count "20". Nothing here checks that they are numeric.
		args.putString("count", count);

		// リクエスト
		mGetTypeLogListRequest.request(args, fragment, callback);
	}
}
