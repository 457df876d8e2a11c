/*
 * Immutable holder for one queued load: the query, the offset to load from and the callback for
 * the result. All three are fixed at construction and read back through package-private getters.
 */
package jp.co.elvirel.happymailapp.board.loader;

import jp.co.elvirel.happymailapp.board.Query;
import jp.co.elvirel.happymailapp.callback.ResultCallBack;

/**
 * BoardEntityLoader の待ち行列に入る1件の読み込み(クエリ、offset、結果の通知先)
 */
class Request {

	private final Query query;
	private final int offset;
	private final ResultCallBack callBack;

	Request(Query query, int offset, ResultCallBack callBack) {
		this.query = query;
		this.offset = offset;
		this.callBack = callBack;
	}

	Query getQuery() {
		return query;
	}

	int getOffset() {
		return offset;
	}

	ResultCallBack getCallBack() {
		return callBack;
	}
}
