/*
 * Builds and sends three message-related requests: a paged message list, a paged conversation
 * detail, and an append fetch for one further entry. The constructor creates one request object of
 * each kind from the same HpmContext and keeps them for reuse. Each call method fills a fresh
 * Bundle with the device id and session token from that context plus its own keys. It then hands
 * that Bundle, with the fragment and callback, to the matching request object. Caller arguments
 * are passed through as strings with no checks.
 */
package jp.co.elvirel.happymailapp.viewmodel.rxjava;

import android.os.Bundle;

import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.RxResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.request.rxjava.RxListMessageRequest;
import jp.co.elvirel.happymailapp.request.rxjava.RxMessageAppendRequest;
import jp.co.elvirel.happymailapp.request.rxjava.RxMessageDetailRequest;

//================================================================
//メッセージリクエスト
//================================================================
public class RxMessageViewModel {

	/* *
	 * ===============================================================
	 * フィールド
	 * ===============================================================
	 */
	RxListMessageRequest mListMessageRequest = null;
	RxMessageDetailRequest mMessageDetailRequest = null;
	RxMessageAppendRequest mMessageAppendRequest = null;
	HpmContext mHpmContext;

	// -------------
	public RxMessageViewModel(HpmContext hpmContext) {
		// リクエストオブジェクト決定
		this.mListMessageRequest = new RxListMessageRequest(hpmContext);
		this.mMessageDetailRequest = new RxMessageDetailRequest(hpmContext);
		this.mMessageAppendRequest = new RxMessageAppendRequest(hpmContext);
		this.mHpmContext = hpmContext;
	}

	//-------------
	/**
	 * メッセージ一覧リクエスト
	 * @param currentTabTag
	 * @param offcet
	 * @param count
	 * @param fragment
	 * @param callback
	 */
	//-------------
	public void callRequestListMessage(String currentTabTag,
			String offcet,
			String count,
			BaseFragment fragment,
			RxResultCallBack callback) {

		Bundle args = new Bundle();

		// 基本情報
		args.putString("device_id", mHpmContext.getDeviceId_2());
		args.putString("token", HpmContext.getSessionToken());
		// tab carries currentTabTag as given; of the three methods, only the list request sends
		// it.
		args.putString("tab", currentTabTag);

		// 現在地情報
		args.putString("current_location", mHpmContext.getLocationConvertString());

		// ページング情報
		args.putString("offset", offcet);
		// offset and count are sent as the caller's strings without parsing or range checks; a
		// caller paging by twenty would pass "0", then "20", with count "20".
		args.putString("count", count);

		// リクエスト
		mListMessageRequest.request(args, fragment, callback);
	}

	/**
	 * メッセージ詳細リクエスト
	 * @param my_seq_id
	 * @param to_seq_id
	 * @param billboard_id
	 * @param offset
	 * @param count
	 * @param fragment
	 * @param callback
	 */
	public void callRequestMessageDetail(String my_seq_id,
			String to_seq_id,
			String billboard_id,
			String offset,
			String count,
			BaseFragment fragment,
			RxResultCallBack callback) {

		// The detail request takes both seq ids from the caller rather than reading the own id
		// from mHpmContext. It also sends billboard_id and the current location.
		Bundle args = new Bundle();
		// 基本情報
		args.putString("device_id", mHpmContext.getDeviceId_2());
		args.putString("token", HpmContext.getSessionToken());
		// 自分のシーケンスID
		args.putString("my_seq_id", my_seq_id);
		// ターゲットユーザーのシーケンスID
		args.putString("to_seq_id", to_seq_id);
		// 掲示板シーケンスID
		args.putString("billboard_id", billboard_id);
		// 現在地情報
		args.putString("current_location", mHpmContext.getLocationConvertString());
		// ページング情報
		args.putString("offset", offset);
		args.putString("count", count);

		// リクエスト
		mMessageDetailRequest.request(args, fragment, callback);
	}

	/**
	 * メッセージ追加取得リクエスト
	 * @param my_seq_id
	 * @param to_seq_id
	 * @param seq_id
	 * @param fragment
	 * @param callback
	 */
	public void callRequestMessageAppend(String my_seq_id,
			String to_seq_id,
			String seq_id,
			BaseFragment fragment,
			RxResultCallBack callback) {

		// The append request sends no location or paging keys, only the two member ids and the
		// single seq_id of the entry to fetch.
		Bundle args = new Bundle();
		// 基本情報
		args.putString("device_id", mHpmContext.getDeviceId_2());
		args.putString("token", HpmContext.getSessionToken());
		// 自分のシーケンスID
		args.putString("my_seq_id", my_seq_id);
		// ターゲットユーザーのシーケンスID
		args.putString("to_seq_id", to_seq_id);
		// 差し込むレスのシーケンスID
		args.putString("seq_id", seq_id);

		// リクエスト
		mMessageAppendRequest.request(args, fragment, callback);
	}
}
