/*
 * Success-or-failure callback with no payload, for a publish operation.
 */
package jp.co.elvirel.happymailapp.callback;

public interface PublishResultCallBack {
	void onSuccess();
	void onFailure();
}
