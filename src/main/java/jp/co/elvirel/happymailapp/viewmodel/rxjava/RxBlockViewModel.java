/*
 * Builds the argument Bundle for an RxSendTuhouRequest and sends it. The constructor creates the
 * request object once from the HpmContext. Each callRequestSendTuhou call adds the caller's device
 * id, session token, location and own seq id from that context. It then adds the display source,
 * the target member seq id and the message seq id, and passes the Bundle, fragment and callback to
 * the stored request.
 */
package jp.co.elvirel.happymailapp.viewmodel.rxjava;

import android.os.Bundle;

import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.RxResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.request.rxjava.RxSendTuhouRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

//================================================================
//ブロックリクエスト
//================================================================
public class RxBlockViewModel {

	/* *
	 * ===============================================================
	 * フィールド
	 * ===============================================================
	 */
	RxSendTuhouRequest mSendTuhouRequest = null;

	HpmContext mHpmContext;

	// -------------
	/**
	 * コンストラクタ
	 *
	 * @param hpmContext
	 */
	// -------------
	public RxBlockViewModel(HpmContext hpmContext) {
		// リクエストオブジェクト決定
		this.mSendTuhouRequest = new RxSendTuhouRequest(hpmContext);

		this.mHpmContext = hpmContext;
	}

	/* **********************************************************************
	 * *********************************************************************
	 * リクエスト発行
	 * *********************************************************************
	 * **********************************************************************
	 */

	//-------------
	/**
	 * 通報リクエスト
	 * @param toMemberSeqId
	 * @param messageSeqId
	 * @param displayFrom
	 * @param fragment
	 * @param callback
	 */
	//-------------
	public void callRequestSendTuhou(final String toMemberSeqId,
			final String messageSeqId,
			final String displayFrom,
			BaseFragment fragment,
			RxResultCallBack callback) {

		Bundle args = new Bundle();
		// 基本情報
		args.putString("device_id", mHpmContext.getDeviceId_2());
		args.putString("token", HpmContext.getSessionToken());
		// 現在地情報
		args.putString("current_location", mHpmContext.getLocationConvertString());
		// 自分のシーケンスID
		args.putString("member_seq_id", mHpmContext.getSeqId());

		// displayFrom must not be null, since equals is called on it. Only the exact string "3" is
		// rewritten and sent as "0"; any other value, such as "1" or "", is sent unchanged.
		if (displayFrom.equals("3")) {
			// Webview経由の場合は display_from を 0（プロフィール）に変更
			args.putString("display_from", "0");
			LogUtils.d("Mylog", this.getClass().getSimpleName()
					+ ":Rxjava CallRequestSendTuhou Webview経由 displayFrom を プロフィールに変更");
		}else{
			args.putString("display_from", displayFrom);
		}
		// to_member_seq_id is the target supplied by the caller, distinct from member_seq_id,
		// which comes from mHpmContext.
		args.putString("to_member_seq_id", toMemberSeqId);
		args.putString("message_seq_id", messageSeqId);

		// リクエスト
		mSendTuhouRequest.request(args, fragment, callback);
	}

}
