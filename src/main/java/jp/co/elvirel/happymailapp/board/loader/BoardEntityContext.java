/*
 * Keeps the paged results of one Query: the entities loaded so far, a running offset and the total
 * hit count. loadInitial clears this state and requests from offset 0, while loadNext requests
 * from the current offset and appends. Both update the state before passing the result to the
 * caller's callback, so the caller already sees the new entities. loadRestart requests offset 0
 * without touching any stored state. All requests go through the shared BoardEntityLoader, which
 * sends them one at a time.
 */
package jp.co.elvirel.happymailapp.board.loader;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.board.Query;
import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.entity.ListBillBoardEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;

public class BoardEntityContext {

	private static final String TAG = "BoardEntityContext";
	private static final boolean DEBUG = false;

	private BoardEntityLoader loader;
	private Query query;
	private List<ListBillBoardEntity> entities;
	private int offset;
	private int count;

	public BoardEntityContext(BoardEntityLoader loader, Query query) {
		this.loader = loader;
		this.query = query;
	}

	/**
	 * 初回ロード、既存エンティティをクリアする
	 * @param callBack
	 */
	public void loadInitial(final ResultCallBack callBack) {
		// loadInitial must come before loadNext, because this creates the list that onLoadResult
		// appends to.
		initialize();
		loader.load(query, offset, new ResultCallBack() {
			@Override
			public void onRequestResult(RequestResultModel model) {
				onLoadResult(model);
				callBack.onRequestResult(model);
			}

			@Override
			public void onRequestError(RequestResultModel model) {
				callBack.onRequestError(model);
			}
		});
	}

	/**
	 * 既存エンティティを維持しつつ取得する
	 * @param callBack
	 */
	public void loadNext(final ResultCallBack callBack) {
		loader.load(query, offset, new ResultCallBack() {
			@Override
			public void onRequestResult(RequestResultModel model) {
				onLoadResult(model);
				callBack.onRequestResult(model);
			}

			@Override
			public void onRequestError(RequestResultModel model) {
				callBack.onRequestError(model);
			}
		});
	}

	private void initialize() {
		entities = new ArrayList<>();
		offset = 0;
		count = 0;
	}

	/**
	 * Adds the page's entities, advances offset by the parsed "offset" result value, and replaces
	 * count with the hit count. A non-integer "offset" value throws NumberFormatException.
	 */
	private void onLoadResult(RequestResultModel model) {
		// 結果格納
		entities.addAll(model.getArrayBillBoardList());
		// offset値インクリメント
		offset += Integer.parseInt(model.getResultMapValue("offset"));
		// 全件数格納
		count = model.getHitCount();
	}

	/**
	 * offset 0から取得し直す（保持しているエンティティやoffsetは更新しない）
	 * @param callBack
	 */
	public void loadRestart(final ResultCallBack callBack) {
		loader.load(query, 0, new ResultCallBack() {
			@Override
			public void onRequestResult(RequestResultModel model) {
				callBack.onRequestResult(model);
			}

			@Override
			public void onRequestError(RequestResultModel model) {
				callBack.onRequestError(model);
			}
		});
	}

	public List<ListBillBoardEntity> getEntities() {
		return entities;
	}

	public boolean isFinished() {
		// True before any load, when both values are 0. With a hit count of 25, it stays false
		// while offset is 20 and becomes true at 25.
		return count <= offset;
	}
}
