/*
 * Sends board list requests one at a time: load queues each request and starts it only when no
 * request is in flight. When a response or error arrives, the caller's callback runs first.
 * nextRequest then sends the next queued request, or clears the in-flight flag when the queue is
 * empty. Each request asks for 10 items from its offset. The Query's fields decide whether the
 * query-time call or the genre call is used.
 */
package jp.co.elvirel.happymailapp.board.loader;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import jp.co.elvirel.happymailapp.board.Query;
import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.data.api.BoardApi;
import jp.co.elvirel.happymailapp.entity.ListBillBoardEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class BoardEntityLoader {

	private static final String TAG = "BoardEntityLoader";
	private static final boolean DEBUG = false;

	private Queue<Request> queue;

	/**
	 * True from the moment a request is sent until a completion finds the queue empty.
	 */
	private boolean requesting;

	private BoardApi boardApi;

	public BoardEntityLoader(BoardApi boardApi) {
		queue = new ArrayDeque<>();
		this.boardApi = boardApi;
	}

	public void load(Query query, int offset, ResultCallBack callBack) {
		// A null query is dropped without any callback.
		if (query == null) {
			return;
		}
		queue.add(new Request(query, offset, callBack));
		// The queued request is sent now only if no other request is in flight.
		if (!requesting) {
			// requesting stays true while a callback runs, so a load made inside a callback is
			// queued and then sent by the nextRequest that follows it.
			nextRequest();
		}
	}

	private void nextRequest() {
		Request request = queue.poll();
		if (request == null) {
			requesting = false;
			return;
		}
		requesting = true;
		callRequest(request);
	}

	private void callRequest(final Request request) {
		Query query = request.getQuery();
		if (query != null) {
			ResultCallBack callBack = new ResultCallBack() {
				@Override
				public void onRequestResult(RequestResultModel model) {
					request.getCallBack().onRequestResult(model);
					// 完了後に次のリクエストを試みる
					nextRequest();
				}

				@Override
				public void onRequestError(RequestResultModel model) {
					request.getCallBack().onRequestError(model);
					// 完了後に次のリクエストを試みる
					nextRequest();
				}
			};
			// A non-null query time selects the time-based call with search type "1" and leaves
			// out chance and wrap genre. Otherwise chance, search type, wrap genre and genre code
			// are passed as set.
			if (query.getQueryTime() != null) {
				// タイムラインクエリ
				boardApi.callRequestListBillBoardByQuery(callBack,
						query.getQueryTime(),
						String.valueOf(request.getOffset()),
						String.valueOf(10),
						String.valueOf(Query.SEARCH_TYPE_QUERY),
						query.getGenreCode());
			} else {
				// ジャンルクエリ
				boardApi.callRequestListBillBoard(callBack,
						query.getChance(),
						String.valueOf(request.getOffset()),
						String.valueOf(10),
						query.getSearchType(),
						query.getWrapGenre(),
						query.getGenreCode());
			}
		}
	}

	private void dumpRequestResult(RequestResultModel model) {
		List<ListBillBoardEntity> entities = model.getArrayBillBoardList();
		for (ListBillBoardEntity entity : entities) {
			LogUtils.d(TAG, String.format("genre_code:%s genre_name:%s subject:%s",
					entity.getbillboard_genre_code(), entity.getbillboard_genre_name(), entity.getbillboard_subject()));
		}
	}
}
