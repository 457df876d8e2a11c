/*
 * Shows the result of a nickname search as a paged member list with pull-to-refresh, and opens a
 * member's profile when a row is tapped. onResume requests the first page from list_nickname.php
 * whenever the list is empty. Each request asks for PAGE_DATA_SIZE rows starting at pageCountLv_
 * times that size, and the scroll listener raises the page and requests again as the user nears
 * the end. listProfileSuccess either takes the reply as the whole list or appends it to
 * arrayProfileListLv_, the list that the adapter, the scroll listener and the request code all
 * read. isRequestingList_ keeps one list request in flight, and listRequestGeneration_ lets a
 * refresh discard replies to earlier requests; a row tap runs prepare_action.php first and opens
 * the profile only if the base class accepts the result.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListNicknameResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LocationUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

/**
 * Relies on BaseFragment for the loading overlay (showLoading, closeLoading), the error popup
 * (showSimpleErrorDialog), the prepare-result check and the move to the other member's profile
 * screen.
 */
public class SearchNicknameResultFragment extends BaseFragment {

    /**
     * Both the number of rows asked for per request and the page stride: page n starts at offset n
     * * 15, so pageCountLv_ 2 asks for rows 30 to 44.
     */
    private static final int PAGE_DATA_SIZE = 15;

    // [START Listview byThumBnailList]

    /** リスト作成アダプター */
    private ListAdapter listAdapter_ = null;

    /** リストデータ */
    private List<ListProfileEntity> arrayProfileListLv_;

    /** ページカウント */
    private int pageCountLv_;

    /** リスト全件数 */
    private int maxRecLv_;

    /** アレイ領域 */
    private ListView listView_ = null;

    /**
     * Made visible only when a successful reply leaves the whole list empty; initLvLists hides it
     * again on creation and on every refresh.
     */
    private TextView resultNoneTv_ = null;

    /** スワイプ更新用領域 */
    private SwipeRefreshLayout swipeRefreshLayoutList_;

    /** バックグラウンド状態の間保持される下準備処理中（プロフィール詳細表示）フラグ */
    private boolean isPrepareing_ = false;

    // [END Listview byThumBnailList]

    private LinearLayout progress_;

    // 更新一覧画面待機中
    private boolean isBackGroundUpdate_ = false;

    // [START To hold state]

    // リスト取得要求中
    private boolean isRequestingList_ = false;

    // Raised on refresh so that responses to earlier list requests are ignored.
    private int listRequestGeneration_ = 0;

    // [END Status hold]

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initControls must run before initLvLists, because initLvLists hides resultNoneTv_, which
        // initControls looks up.
        View view = inflater.inflate(R.layout.fragment_search_nickname_result, container, false);

        // 各コントロールの設定
        initControls(view);

        // リスト表示の初期化
        initLvLists();

        // No request is sent here; the first page is loaded by onResume, which sees the empty list
        // that initLvLists created.
        return view;
    }

    @Override
    public void onPause() {

        // The in-flight flag is kept on pause. The pending request's success or failure handler
        // clears it, so the next resume does not send the same page again.
        closeLoading();
        // Hides the inline loading row so it is not left showing while paused; the pending reply's
        // handler hides it again either way when it arrives.
        changeProgress(false);

        super.onPause();
    }

    /**
     * リストの初期化
     */
    private void initLvLists() {
        // 件数があるリスト項目用の格納配列初期化

        // 対象無しテキストを消す
        resultNoneTv_.setVisibility(View.GONE);

        // A fresh empty list: listProfileSuccess treats size 0 as meaning the next reply is page
        // 0, and onResume fetches whenever the list is empty.
        arrayProfileListLv_ = new ArrayList<ListProfileEntity>();
        // Page 0 makes the next request start at offset 0.
        pageCountLv_ = 0;
    }

    /**
     * Only looks up views and wires the refresh listener; listView_ gets its adapter and scroll
     * listener later, on the first successful reply.
     */
    private void initControls(View view) {
        // プロファイルリストコントロール
        listView_ = (ListView) view.findViewById(R.id.search_nickname_result_lv);
        // スワイプ更新
        swipeRefreshLayoutList_ = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget_list);
        // 対象者無しテキスト
        resultNoneTv_ = (TextView) view.findViewById(R.id.nickname_search_result_none);
        // 読み込み中
        progress_ = (LinearLayout) view.findViewById(R.id.search_nickname_result_loading);

        // SwipeRefreshLayoutの初期化

        // 色設定
        swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
        // 更新時のリスナーを設定
        swipeRefreshLayoutList_.setOnRefreshListener(stopOnRefreshListener);
    }

    /**
     * プロファイル詳細表示(下準備）が成功＝＞プロフ詳細画面へ遷移
     */
    private void browsProfPrepareSuccess(RequestResultModel resultModel, ListProfileEntity listProfileEntity) {
        // The overlay is closed and the guard flag cleared before the check, so a rejected result
        // still lets the user tap another row.
        closeLoading();
        isPrepareing_ = false;
        // The profile screen opens only when the base class accepts the prepare result; otherwise
        // this method does nothing more.
        if(super.checkPrepareOrActionResult(resultModel)) {
            super.gotoOtherProfileActivity(listProfileEntity, false);
        }
    }

    /**
     * プロファイル詳細表示(下準備）が失敗＝＞ポップアップ表示
     *
     * @param baseModel チェック対象モデル
     */
    private void browsProfPrepareAbort(BaseModel baseModel) {
        // Clearing the guard lets the user try again by tapping a row after the error dialog.
        isPrepareing_ = false;
        closeLoading();
        showSimpleErrorDialog(baseModel);
    }

    /**
     * プロファイル詳細表示(下準備API）実行リクエスト
     *
     * @param listProfileEntity リストから選択されたプロファイルデータ
     */
    public void callRequestBrowsProfPrepare(ListProfileEntity listProfileEntity) {

        // Drops taps while a prepare request is pending, so quick repeated taps send one request
        // and open one profile screen.
        if (isPrepareing_) return;

        isPrepareing_ = true;

        showLoading();

        API.Request request = Requestor.getInstance();
        // prepare_action.php is joined to the server URL held in HpmContext; device id, session
        // token and location string also come from HpmContext.
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php");
        String uniqueId = HpmContext.getInstance().getHpmDeviceId();
        String sessionToken = HpmContext.getSessionToken();
        String locationString = HpmContext.getInstance().getLocationConvertString();

        // The tapped member's seq id picks the profile; the other literal arguments are passed as
        // they stand. The entity is captured by the callback, so the success path opens the same
        // profile that was tapped.
        request.prepare_action(url, uniqueId, sessionToken, locationString,
                String.valueOf(51),
                listProfileEntity.getMember_seq_id(), "", "prof").enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse response) {
                // responseParse turns the reply into the RequestResultModel that the base class
                // check reads.
                browsProfPrepareSuccess(response.responseParse(), listProfileEntity);
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                browsProfPrepareAbort(baseModel);
            }
        });
    }

    /**
     * プログレスバー表示・非表示切り替え
     */
    private void changeProgress(boolean isNow) {
        // callRequestListProfileList shows the row after enqueueing; both list callbacks and
        // onPause hide it.
        if (isNow) {
            progress_.setVisibility(View.VISIBLE);
        } else {
            progress_.setVisibility(View.GONE);
        }
    }

    /**
     * 画面再表示時に初期化
     */
    @Override
    public void onResume() {
        super.onResume();

        // While HpmContext says an info dialog must be shown, resume stops here, with no flag
        // reset and no list request.
        if(HpmContext.getInstance().isNeedShowInfoDialog()) return;

        // 各画面持ち回りフラグの初期化
        isPrepareing_ = false;

        // Only an empty list triggers a fetch, so coming back from a profile screen keeps the
        // loaded pages instead of reloading page 0. A first request that is still pending makes
        // this call return early through its in-flight guard.
        if (arrayProfileListLv_.size() == 0) {
            // リスト情報取得
            callRequestListProfileList();
        }
    }

    /**
     * リスト表示取得成功
     *
     * @param responseModel リスト取得時のサーバーレスポンス格納オブジェクト
     */
    private synchronized void listProfileSuccess(ListNicknameResponse responseModel) {

        isBackGroundUpdate_ = false;

        // ローディング表示を消す
        changeProgress(false);

		// Stays empty for a first page, so the append loop below adds nothing in that case.
		List<ListProfileEntity> arrayInputList = new ArrayList<ListProfileEntity>();
        // Any exception while applying the reply is logged and swallowed. The in-flight flag is
        // cleared as the first step inside, so a later failure here still lets the next scroll or
        // refresh request a page.
        try {

			// フラグOFF
			isRequestingList_ = false;
			// Ends the swipe spinner whether the reply came from a refresh or from a scroll load.
			swipeRefreshLayoutList_.setRefreshing(false);

			// リスト全件数
			maxRecLv_ = responseModel.all_count;

			// maxRecLv_, set just above, is what the scroll listener compares against to stop
			// paging. An empty list means this reply is page 0 (first load or after a refresh), so
			// the response list itself becomes the shared list. Otherwise the reply's rows are
			// held aside and appended below.
			if (arrayProfileListLv_.size() == 0) {
				// 新しい入力リスト
				arrayProfileListLv_ = responseModel.profile_list;
			} else {
				// 追加の場合(スクロールでデータ追加された場合)
				arrayInputList = responseModel.profile_list;
			}

			// The adapter and scroll listener are created once, on the first successful reply. The
			// adapter reads arrayProfileListLv_ live, so creating it after the list is assigned is
			// enough to show the first page.
			if (listAdapter_ == null) {
				listAdapter_ = new ListAdapter(HpmContext.getInstance());
				listView_.setAdapter(listAdapter_);
				listView_.setOnScrollListener(new ListViewOnScrollListener());
			} else {

				//リストに追加
				for (ListProfileEntity listEntity : arrayInputList) {
					// Appends in server order, so row positions match the offset each page was
					// asked for: page 1 rows land at positions 15 to 29.
					arrayProfileListLv_.add(listEntity);
				}

				// Also runs after a refresh, where the list field was replaced above and the
				// adapter must redraw from the new list.
				listAdapter_.notifyDataSetChanged();
			}


			// Checked after merging, so the empty text appears only when the whole result is
			// empty, not when a later page comes back with no rows.
			if (arrayProfileListLv_.size() == 0) {
				// リスト表示無し
				resultNoneTv_.setVisibility(View.VISIBLE);
			} else {
				// リスト出力
				resultNoneTv_.setVisibility(View.GONE);
			}



        } catch (Exception e) {
			LogUtils.e("Mylog", getClass().getSimpleName() + ":" + Log.getStackTraceString(e));
        }
    }

    /**
     * リスト表示取得失敗
     *
     * @param baseModel APIリクエスト（ライブラリ）からのレスポンスモデル
     */
    private synchronized void listProfileAbort(BaseModel baseModel) {

        // Resets the same state the success path resets, so a failed page leaves the loaded rows
        // as they were and allows another request.
        isRequestingList_ = false;
        swipeRefreshLayoutList_.setRefreshing(false);
        isBackGroundUpdate_ = false;

        changeProgress(false);
        // The popup is built from the model that the API layer passed to onFailure.
        showSimpleErrorDialog(baseModel);
    }

    /**
     * ニックネーム検索結果一覧取得APIリクエスト
     */
    private void callRequestListProfileList() {

        // プロフィール一覧取得実行中に再度呼ばれていた場合は、何もしない
        if (isRequestingList_) {
            // Stops onResume and the scroll listener from sending a second request while one is
            // pending; a refresh clears the flag before calling, to get past this.
            LogUtils.e("Mylog", getClass().getSimpleName() + ":callRequestListProfileList@呼ばれたけど処理中なのでやらん");
            return;
        }

        // プロフィール一覧の取得開始位置（データ取得件数＊ページカウント）
        int startLv = pageCountLv_ * PAGE_DATA_SIZE;

        // リストの件数取得中フラグON
        isRequestingList_ = true;
        // Snapshot of the generation; both callbacks compare it with the live field. Example: a
        // scroll request goes out at generation 0, then a refresh raises the field to 1. The old
        // reply sees 0 != 1 and is ignored, and the refresh's reply fills page 0.
        final int generation = listRequestGeneration_;

        // プロフィール詳細項目取得用リクエスト項目JSON
        String reqJson = StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_LIST);

        // エンドポイントURL
        API.Request request = Requestor.getInstance();
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_nickname.php");
        // デバイスID
        String uniqueId = HpmContext.getInstance().getHpmDeviceId();
        String sessionToken =  HpmContext.getSessionToken();
        // 位置情報
        String locationString = HpmContext.getInstance().getLocationConvertString();

        // startLv and PAGE_DATA_SIZE give the window of rows, and reqJson lists the profile fields
        // the server is asked to return for each row.
        request.list_nickname(url, uniqueId, sessionToken, locationString, startLv, PAGE_DATA_SIZE, reqJson).enqueue(new APIEvent<ListNicknameResponse>() {
            @Override
            public void onSuccess(ListNicknameResponse response) {
                // A stale reply that is dropped leaves isRequestingList_ alone; the refresh
                // already reset it, and the refresh's own request now holds it.
                if (generation != listRequestGeneration_) return;
                listProfileSuccess(response);
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                // Stale failures are dropped too, so no error dialog appears for a request that a
                // refresh has replaced.
                if (generation != listRequestGeneration_) return;
                listProfileAbort(baseModel);
            }
        });

        // Shown after enqueueing; whichever callback runs later hides it.
        changeProgress(true);
    }

    /**
     * Runs on the swipe-down gesture and reloads the list from page 0.
     */
    private SwipeRefreshLayout.OnRefreshListener stopOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Clears the in-flight flag so a refresh always sends a request, even if a page load
            // is pending. initLvLists then resets the page to 0 and empties the list, so the
            // response is treated as a first page. The response of a pending page load is ignored.
            isRequestingList_ = false;
            // Raised before the new request is made, so the new callbacks capture the new value
            // while older ones no longer match.
            listRequestGeneration_++;
            initLvLists();
            if (listAdapter_ != null) {
                // The list field now points at an empty list, so notifying clears the rows on
                // screen until the first page comes back.
                listAdapter_.notifyDataSetChanged();
            }
            callRequestListProfileList();
        }
    };

    /**
     * Requests the next page when the visible window comes within three rows of the end of the
     * list.
     */
    private class ListViewOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Example: 15 rows loaded, firstVisibleItem 5 and visibleItemCount 8 give 13 >= 12, so
            // the checks below run. firstVisibleItem != 0 means no page is requested while the
            // first row is still the top visible row, even if the whole list fits on screen.
            if (visibleItemCount + firstVisibleItem >= totalItemCount - 3 && firstVisibleItem != 0) {

                // 表示開始位置以降の件数が3件未満の場合はreturn
                if (totalItemCount < firstVisibleItem + 3) {
                    // Example: totalItemCount 4 with firstVisibleItem 2 gives 4 < 5 and returns.
                    return;
                }

                // 最大が表示済件数以下の場合はrenturn
                if (arrayProfileListLv_.size() >= maxRecLv_) {
                    // Example: all_count 40 with 40 rows held means nothing is left to fetch.
                    return;
                }

                // 次ページの開始位置が最大数の場合はreturn
                if ((pageCountLv_ * PAGE_DATA_SIZE) >= maxRecLv_) {
                    // Uses the page counter before it is raised. This stops paging when the server
                    // sent fewer rows than all_count: with all_count 15 and only 10 rows held,
                    // page 1 (offset 15) is asked for once, and then 1 * 15 >= 15 stops further
                    // requests.
                    return;
                }

                // リスト読込中フラグがfalseの場合のみ次のページのリストを取得
                if (!isRequestingList_) {
                    // The counter is raised before the request, which reads it to work out the
                    // offset. A pending request blocks both steps, so a burst of scroll events
                    // raises it only once.
                    pageCountLv_++;
                    callRequestListProfileList();
                }

            }

        }

        /**
         * Scroll state changes are not used; paging depends only on onScroll.
         */
        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {

        }
    }

    /**
     * リスト表示
     */
    private class ListAdapter extends BaseAdapter {

        private LayoutInflater inflater_;

        /**
         * One holder field shared by every getView call. Each call points it at the holder of the
         * row being bound, so it is only meaningful during that call.
         */
        private ViewHolderList holder_;

        public ListAdapter(Context context) {

            // The inflater comes from the context passed in listProfileSuccess,
            // HpmContext.getInstance().
            this.inflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // Reads the shared field each time, so a list replaced on a first page or a refresh is
            // picked up after notifyDataSetChanged.
            return arrayProfileListLv_.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are not fetched through the adapter; the click listener reads
            // arrayProfileListLv_ by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used by this fragment; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Any exception while binding is logged, and the row is returned as far as it was
            // bound, so one bad entry does not break the whole list.
            try {

                // Child views are inflated and looked up only for a new row; a recycled row reuses
                // the holder kept in its tag.
                if (convertView == null) {

                    convertView = inflater_.inflate(R.layout.listrow_listprofile, parent, false);

                    holder_ = new ViewHolderList();

                    // 最外枠
                    holder_.frameListProfile_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_row);
                    // 吹き出し
                    holder_.frameBalloon_ = (FrameLayout) convertView.findViewById(R.id.listrow_listprofile_frame_balloon);
                    // The inner balloon layout gets its background from the member's sex in the
                    // binding code below.
                    holder_.llBalloon_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_balloon);
                    // メモ欄の囲み
                    holder_.frameMemo_ = (FrameLayout) convertView.findViewById(R.id.listrow_listprofile_frame_memo);

                    // サムネイル
                    holder_.ivThumbnail_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_image);
                    // 初心者アイコン
                    holder_.ivBeginner_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_beginner);
                    // 名前
                    holder_.tvName_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_name_value);
                    // 最終ログインアイコン
                    holder_.ivLastLoginIcon_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_lastlogin_icon_circle);
                    // 年齢
                    holder_.tvAge_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_age_value);
                    // 場所
                    holder_.tvPlace_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_place_value);
                    // 男性職業
                    holder_.tvOccupationMale_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_occupation_male_value);
                    // 女性職業
                    holder_.tvOccupationFemale_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_occupation_female_value);
                    // 年収
                    holder_.tvIncome_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_income_value);
                    // 身長
                    holder_.tvHeight_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_height_value);
                    // 男性の体型
                    holder_.tvWeightMale_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_weight_male_value);
                    // 女性の体型
                    holder_.tvWeightFemale_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_weight_female_value);
                    // 最終ログインの日付枠
                    holder_.frameLastLogin_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_frame_lastlogin);
                    // 範囲枠
                    holder_.frameRange_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_frame_range);
                    // 男性職業枠
                    holder_.frameOccupationMale_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_frame_occupation_male);
                    // 女性職業枠
                    holder_.frameOccupationFemale_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_frame_occupation_female);
                    // 年収枠
                    holder_.frameIncome_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_frame_income);
                    // 身長枠
                    holder_.frameHeight_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_frame_height);
                    // 男性体系枠
                    holder_.frameWeightMale_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_frame_weight_male);
                    // 女性体系枠
                    holder_.frameWeightFemale_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_frame_weight_female);
                    // 範囲アイコン
                    holder_.ivRangeIcon_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_range_icon);
                    // 範囲
                    holder_.tvRange_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_range_value);
					// コメント
					holder_.tvComment_ = (EmojiTextView) convertView.findViewById(R.id.listrow_listprofile_tv_comment);
                    // 最終ログイン
                    holder_.tvLastDate_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_lastlogin_value);
                    // メモの内容
                    holder_.tvMemo_ = (EmojiTextView) convertView.findViewById(R.id.listrow_listprofile_tv_memo);
                    // メモカテゴリーのアイコン
                    holder_.ivMemoCategoryIcon_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_icon);
                    // 選択のないという文字
                    holder_.tvCotegoryNone_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_no_icon);
                    // 選択済みのチェックアイコン
                    holder_.ivAlreadyCheck_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_already_check);

					// typedラベル
					holder_.ivTypedLabel_ = (ImageView) convertView.findViewById(R.id.label_typed);

                    // [START Public prof details]

                    holder_.frameProfEntireDetail_ = (FlexboxLayout) convertView.findViewById(R.id.listrow_listprofile_entire_layout);
                    // The public profile, board and album views looked up here are only ever
                    // hidden when a row is bound; this list never shows those details.
                    holder_.frameProfDetail_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_prof_layout);
                    holder_.tvProfCategory_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_prof_category);
                    // 公開設定・画像
                    holder_.ivProfPic_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_prof_pic);
                    holder_.tvProfPicCount_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_prof_pic_count);
                    // 公開設定・動画
                    holder_.ivProfMovie_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_prof_movie);
                    holder_.tvProfMovieCount_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_prof_movie_count);

                    // [END Public prof details]

                    // [START Billboard details]

                    holder_.frameBillboardDetail_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_bbs_layout);
                    holder_.tvBillboardCategory_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_bbs_category);

                    // 公開設定・すべて
                    holder_.ivBillboardAll_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_bbs_all);
                    holder_.tvBillboardAllCount_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_bbs_all_count);

                    // 公開設定・画像のみ
                    holder_.ivBillboardPic_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_bbs_pict);
                    holder_.tvBillboardPicCount_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_bbs_pict_count);

                    // 公開設定・ボイスのみ
                    holder_.ivBillboardVoice_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_bbs_voice);
                    holder_.tvBillboardVoiceCount_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_bbs_voice_count);

                    // [END Billboard details]

                    // [START Album details]

                    holder_.frameAlbumDetail_ = (LinearLayout) convertView.findViewById(R.id.listrow_listprofile_album_layout);
                    holder_.tvAlbumCategory_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_album_category);
                    // 公開設定・画像
                    holder_.ivAlbumPic_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_album_pic);
                    holder_.tvAlbumPicCount_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_album_pic_count);
                    // 公開設定・動画
                    holder_.ivAlbumMovie_ = (ImageView) convertView.findViewById(R.id.listrow_listprofile_iv_album_movie);
                    holder_.tvAlbumMovieCount_ = (TextView) convertView.findViewById(R.id.listrow_listprofile_tv_album_movie_count);

                    // [END Album details]

                    convertView.setTag(holder_);

                } else {
                    // A recycled row keeps whatever state the previous entry left on its views,
                    // which is why the binding below sets both visible and hidden states for each
                    // part.
                    holder_ = (ViewHolderList) convertView.getTag();
                }

                // A new listener is set on every bind, so the captured position matches the entry
                // that the recycled row now shows.
                holder_.frameListProfile_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The size check only guards against an empty list; the position itself
                        // comes from the bind that set this listener.
                        if (arrayProfileListLv_ != null && arrayProfileListLv_.size() > 0) {
                            callRequestBrowsProfPrepare(arrayProfileListLv_.get(position));
                        }

                    }
                });

                // The raw entity drives the presence checks and flags below, while the converted
                // copy supplies most of the display text.
                ListProfileEntity listProfile = arrayProfileListLv_.get(position);

                // [START List formatting]

                // 表示用に文字列置換を行ったオブジェクト一式を新規に作成する
                ListProfileEntity rowListProfileModel = HpmContext.getInstance().getConvertListProfileEntityToString(listProfile, true);

                String nameTextCollor = "";
                Drawable thumNail = null;

                // The sex code picks the name colour, the fallback avatar used when there is no
                // thumbnail or it fails to load, and the balloon background: "1" uses the male
                // set, "2" the female set.
                if (listProfile.getMember_sex().equals("1")) {
                    nameTextCollor = "#4f74ff";
                    thumNail = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_male_d);
                    holder_.llBalloon_.setBackgroundResource(R.drawable.balloon_m);
                } else if (listProfile.getMember_sex().equals("2")) {
                    nameTextCollor = "#ff6ca3";
                    thumNail = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d);
                    holder_.llBalloon_.setBackgroundResource(R.drawable.balloon_w);
                } else {
                    // Any other code gets black text and the female avatar.
                    nameTextCollor = "#000000";
                    thumNail = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d);
                }

                String memberNamestr = listProfile.getMember_nickname();

                // ニックネーム
                holder_.tvName_.setText(memberNamestr);
                // parseColor reads the fixed #RRGGBB strings chosen above.
                holder_.tvName_.setTextColor(Color.parseColor(nameTextCollor));
                holder_.tvName_.setVisibility(View.VISIBLE);
                // Clears any compound drawable, so a reused name view shows no icon.
                holder_.tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // 居住地
                holder_.tvPlace_.setText(HpmContext.getInstance().getAreaStringProfSearch(listProfile.getMember_residence()));

                // 最終ログイン用アイコンの色をセット
                if (rowListProfileModel.getMember_login_icon_color() != null
                        && !rowListProfileModel.getMember_login_icon_color().equals("")) {
                    // The icon is shown only when the converted model has a non-empty colour
                    // string.
                    holder_.ivLastLoginIcon_.setVisibility(View.VISIBLE);
                    // コンバートの結果不正な色だとエラーが発生するのでtry-catchで受ける
                    try {
                        // The colour is applied to the icon's GradientDrawable background; if the
                        // string cannot be parsed, the exception is caught and the background
                        // keeps its earlier colour.
                        int circleColor = Color.parseColor(rowListProfileModel.getMember_login_icon_color());
                        ((GradientDrawable) holder_.ivLastLoginIcon_.getBackground()).setColor(circleColor);

                    } catch (IllegalArgumentException e) {
                        // 無処理
                    }
                } else {
                    holder_.ivLastLoginIcon_.setVisibility(View.GONE);
                }

                holder_.tvAge_.setText(rowListProfileModel.getMember_age());

                // 変換前のオブジェクトから日時の5～16文字目のみ取りだして表示する
                if (!TextUtils.isEmpty(listProfile.getMember_last_loged_in())
                        && listProfile.getMember_last_loged_in().length() >= 16) {
                    // Takes eleven characters, indexes 5 to 15; for a value shaped like YYYY-MM-DD
                    // hh:mm:ss this yields MM-DD hh:mm. The length check keeps substring from
                    // throwing on shorter values.
                    holder_.tvLastDate_.setText(listProfile.getMember_last_loged_in().substring(5, 16));
                } else {
                    // 例外は考慮無しでブランクを表示する
                    holder_.tvLastDate_.setText("");
                }

				String memo_main = listProfile.getMember_comment();

				memo_main = EmojiUtils.emojiUnescaper(memo_main);
				holder_.tvComment_.setText(memo_main);

				// Hidden with INVISIBLE rather than GONE, so the row keeps its space. The raw
				// comment is compared, so a comment equal to the string_nothing text also hides
				// the balloon.
				if(listProfile.getMember_comment().equals("") ||
						listProfile.getMember_comment().equals(HpmContext.getInstance().getResources().getString(R.string.string_nothing))
						){
					holder_.frameBalloon_.setVisibility(View.INVISIBLE);
				}else{
					holder_.frameBalloon_.setVisibility(View.VISIBLE);
				}

                // 表示対象があるのみ有効にする、表示項目が無い場合は非表示にする

                // 男性職業
                if (listProfile.getMember_occupation_male() != null && !listProfile.getMember_occupation_male().equals("")) {
                    // Presence is tested on the raw entity but the text comes from the converted
                    // copy; the same pattern repeats for female occupation, height, income and
                    // both body types.
                    holder_.tvOccupationMale_.setText(rowListProfileModel.getMember_occupation_male());
                    holder_.frameOccupationMale_.setVisibility(View.VISIBLE);
                } else {
                    // GONE removes the whole labelled frame, so a missing item takes no space in
                    // the row.
                    holder_.frameOccupationMale_.setVisibility(View.GONE);
                }

                // 女性職業
                if (listProfile.getMember_occupation_female() != null && !listProfile.getMember_occupation_female().equals("")) {
                    holder_.tvOccupationFemale_.setText(rowListProfileModel.getMember_occupation_female());
                    holder_.frameOccupationFemale_.setVisibility(View.VISIBLE);
                } else {
                    holder_.frameOccupationFemale_.setVisibility(View.GONE);
                }

                // 身長
                if (listProfile.getMember_height() != null && !listProfile.getMember_height().equals("")) {
                    holder_.tvHeight_.setText(rowListProfileModel.getMember_height());
                    holder_.frameHeight_.setVisibility(View.VISIBLE);
                } else {
                    holder_.frameHeight_.setVisibility(View.GONE);
                }

                // 年収
                if (listProfile.getMember_income() != null && !listProfile.getMember_income().equals("")) {
                    holder_.tvIncome_.setText(rowListProfileModel.getMember_income());
                    holder_.frameIncome_.setVisibility(View.VISIBLE);
                } else {
                    holder_.frameIncome_.setVisibility(View.GONE);
                }

                // 男性の体型
                if (listProfile.getMember_weight_male() != null && !listProfile.getMember_weight_male().equals("")) {
                    holder_.tvWeightMale_.setText(rowListProfileModel.getMember_weight_male());
                    holder_.frameWeightMale_.setVisibility(View.VISIBLE);
                } else {
                    holder_.frameWeightMale_.setVisibility(View.GONE);
                }

                // 女性の体型
                if (listProfile.getMember_weight_female() != null && !listProfile.getMember_weight_female().equals("")) {
                    holder_.tvWeightFemale_.setText(rowListProfileModel.getMember_weight_female());
                    holder_.frameWeightFemale_.setVisibility(View.VISIBLE);
                } else {
                    holder_.frameWeightFemale_.setVisibility(View.GONE);
                }

                // 注釈メモ表示
                // 内容が無ければ表示しない
                if (rowListProfileModel.getMember_memo() != null && rowListProfileModel.getMember_memo().equals("")) {
                    // An empty memo hides the whole memo frame; otherwise the unescaped memo and
                    // its category icon or "none" text are shown.
                    holder_.frameMemo_.setVisibility(View.GONE);
                } else {

                    holder_.frameMemo_.setVisibility(View.VISIBLE);

                    // 文字Unescape
					holder_.tvMemo_.setText(EmojiUtils.emojiUnescaper(rowListProfileModel.getMember_memo()));

                    // 注釈カテゴリアイコンの制御
                    String memoIcon = listProfile.getmember_memocategory();
                    // A category that is empty or equals the string_memocategory_none_select text
                    // counts as unset.
                    if (memoIcon.equals("") || memoIcon.equals(HpmContext.getInstance().getResources().getString(R.string.string_memocategory_none_select))) {
                        // 未設定の場合「アイコン無し...」を表示する
                        holder_.ivMemoCategoryIcon_.setVisibility(View.GONE);
                        holder_.tvCotegoryNone_.setVisibility(View.VISIBLE);
                    } else {
                        // カテゴリーコードに対応するアイコンを表示する
                        holder_.ivMemoCategoryIcon_.setVisibility(View.VISIBLE);
                        holder_.tvCotegoryNone_.setVisibility(View.GONE);

                        // The category code is mapped to a drawable file name, which is resolved
                        // by name to a resource id in this package; the drawable is then loaded by
                        // that id.
                        Drawable imageIcon = HpmContext.getInstance().getResources().getDrawable(
                                HpmContext.getInstance().getResources().getIdentifier(
                                        ImageUtils.getMemoIconFileNameFromCode(HpmContext.getInstance(), memoIcon),
                                        "drawable",
                                        HpmContext.getInstance().getPackageName())
                        );

                        holder_.ivMemoCategoryIcon_.setImageDrawable(imageIcon);
                    }
                }

                // 検索時にはチェックマークを出さない
                holder_.ivAlreadyCheck_.setVisibility(View.INVISIBLE);

				// サムネイルなしの場合はデフォルト画像を表示する
				if (listProfile.getMember_thumbnail().equals("")) {
					// Clearing first cancels any Glide load still pending from the entry this row
					// showed before, which could otherwise replace the default avatar when it
					// finished.
					Glide.with(SearchNicknameResultFragment.this).clear(holder_.ivThumbnail_);
					holder_.ivThumbnail_.setImageDrawable(thumNail);
				} else {
					// Loads are tied to this fragment; the sex-based default avatar is shown if
					// loading the URL fails.
					Glide.with(SearchNicknameResultFragment.this)
							.load(listProfile.getMember_thumbnail())
							.error(thumNail)
							.into(holder_.ivThumbnail_);
				}
                // 初心者アイコン
                // 1：表示、それ以外：非表示
                if (listProfile.getBeginner_flg() == null || listProfile.getBeginner_flg().equals("")) {
                    // 未設定の場合は非表示
                    holder_.ivBeginner_.setVisibility(View.INVISIBLE);
                } else {
                    // Only the exact string "1" shows the icon; INVISIBLE keeps its space in the
                    // row.
                    if(listProfile.getBeginner_flg().equals("1")) {
                        holder_.ivBeginner_.setVisibility(View.VISIBLE);
                    } else {
                        // 1以外だったらすべて非表示
                        holder_.ivBeginner_.setVisibility(View.INVISIBLE);
                    }
                }

                // 一覧アイテムユーザーとの位置関係を表示できる場合のみ距離を表示する
                if (LocationUtils.isNeedOtherLocationEnabled(HpmContext.getInstance(), HpmContext.getInstance().getSelfProfileEntity(), listProfile)) {
                    // 範囲を表示する
                    holder_.tvRange_.setText(
                            StringUtils.getDecimalFormatString(listProfile.getMember_distance(), 2) + HpmContext.getInstance().getResources().getString(R.string.unit_range_km));
                    // The text set above is the member's distance formatted by StringUtils with 2
                    // digits plus the unit_range_km string. It is shown only when LocationUtils
                    // allows it for the user's own profile and this member's.
                    holder_.ivRangeIcon_.setVisibility(View.VISIBLE);
                    holder_.tvRange_.setVisibility(View.VISIBLE);
                } else {
                    // 範囲を非表示にする
                    holder_.ivRangeIcon_.setVisibility(View.INVISIBLE);
                    holder_.tvRange_.setVisibility(View.INVISIBLE);
                }

                // The last-login frame is shown on every row in this list.
                holder_.frameLastLogin_.setVisibility(View.VISIBLE);

                // 範囲枠は表示しない
                holder_.frameRange_.setVisibility(View.GONE);

                // [END List formatting]

                // 公開プロフ・掲示板・アルバムの詳細は表示しない
				holder_.frameProfEntireDetail_.setVisibility(View.GONE);
				// Each detail view is hidden one by one as well as its frame, so none of them
				// shows whatever state the row was recycled in.
				holder_.frameProfDetail_.setVisibility(View.GONE);
				holder_.tvProfCategory_.setVisibility(View.GONE);
				holder_.ivProfPic_.setVisibility(View.GONE);
				holder_.tvProfPicCount_.setVisibility(View.GONE);
				holder_.ivProfMovie_.setVisibility(View.GONE);
				holder_.tvProfMovieCount_.setVisibility(View.GONE);
				holder_.frameBillboardDetail_.setVisibility(View.GONE);
				holder_.tvBillboardCategory_.setVisibility(View.GONE);
				holder_.ivBillboardAll_.setVisibility(View.GONE);
				holder_.tvBillboardAllCount_.setVisibility(View.GONE);
				holder_.ivBillboardPic_.setVisibility(View.GONE);
				holder_.tvBillboardPicCount_.setVisibility(View.GONE);
				holder_.ivBillboardVoice_.setVisibility(View.GONE);
				holder_.tvBillboardVoiceCount_.setVisibility(View.GONE);
				holder_.frameAlbumDetail_.setVisibility(View.GONE);
				holder_.tvAlbumCategory_.setVisibility(View.GONE);
				holder_.ivAlbumPic_.setVisibility(View.GONE);
				holder_.tvAlbumPicCount_.setVisibility(View.GONE);
				holder_.ivAlbumMovie_.setVisibility(View.GONE);
				holder_.tvAlbumMovieCount_.setVisibility(View.GONE);

				// typedラベルの表示切替
				holder_.ivTypedLabel_.setVisibility(listProfile.isTyped() ? View.VISIBLE : View.GONE);

            } catch (Exception e) {
				LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
            }

            // Returned even after an exception, so the list always gets a view for the position.
            return convertView;

        }

        // レコード保持領域
        private class ViewHolderList {
            // リストの一行領域（以下のすべてのコンポーネントを包含するフレーム）---
            private LinearLayout frameListProfile_;

            // 吹き出し
            private FrameLayout frameBalloon_;
            // 吹き出し
            private LinearLayout llBalloon_;

            // メモ欄の囲み
            private FrameLayout frameMemo_;

            // サムネイル
            private ImageView ivThumbnail_;
            // 初心者アイコン
            private ImageView ivBeginner_;
            // 名前
            private TextView tvName_;
            // 最終ログインアイコン
            private ImageView ivLastLoginIcon_;
            // 年齢
            private TextView tvAge_;
            // 場所枠
            private TextView tvPlace_;
            // 男性職業枠
            private TextView tvOccupationMale_;
            // 女性職業枠
            private TextView tvOccupationFemale_;
            // 年収枠
            private TextView tvIncome_;
            // 身長枠
            private TextView tvHeight_;
            // 男性体系枠
            private TextView tvWeightMale_;
            // 女性体系枠
            private TextView tvWeightFemale_;
            // 最終ログインの囲み
            private LinearLayout frameLastLogin_;
            // 範囲の囲み
            private LinearLayout frameRange_;
            // 男性職業の囲み
            private LinearLayout frameOccupationMale_;
            // 女性職業の囲み
            private LinearLayout frameOccupationFemale_;
            // 年収の囲み
            private LinearLayout frameIncome_;
            // 身長の囲み
            private LinearLayout frameHeight_;
            // 男性体系の囲み
            private LinearLayout frameWeightMale_;
            // 女性体系の囲み
            private LinearLayout frameWeightFemale_;
            // メモカテゴリーのアイコン
            private ImageView ivMemoCategoryIcon_;
            // メモアイコン無しの文字表示
            private TextView tvCotegoryNone_;
            // 範囲のアイコン
            private ImageView ivRangeIcon_;
            // 範囲
            private TextView tvRange_;
            // コメント
            private EmojiTextView tvComment_;
            // 最終ログイン日付
            private TextView tvLastDate_;
            // リストの囲み注釈
            private EmojiTextView tvMemo_;
            // 選択済みの判別用
            private ImageView ivAlreadyCheck_;
			// typedラベル
			private ImageView ivTypedLabel_;



            // [START Public prof details]

            // 公開プロフィールコンテ枠
            private FlexboxLayout frameProfEntireDetail_;

            // 公開プロフィール枠
            private LinearLayout frameProfDetail_;

            // 公開プロフィールカテゴリ
            private TextView tvProfCategory_;

            // 公開プロフィール写真アイコン
            private ImageView ivProfPic_;

            // 公開プロフィール写真数
            private TextView tvProfPicCount_;

            // 公開プロフィール動画アイコン
            private ImageView ivProfMovie_;

            // 公開プロフィール動画数
            private TextView tvProfMovieCount_;

            // [END Public prof details]

            // [START Billboard details]

            // 掲示板枠
            private LinearLayout frameBillboardDetail_;

            // 掲示板カテゴリ
            private TextView tvBillboardCategory_;

            // 掲示板すべてアイコン
            private ImageView ivBillboardAll_;

            // 掲示板すべて数
            private TextView tvBillboardAllCount_;

            // 掲示板写真アイコン
            private ImageView ivBillboardPic_;

            // 掲示板写真数
            private TextView tvBillboardPicCount_;

            // 掲示板音声アイコン
            private ImageView ivBillboardVoice_;

            // 掲示板音声数
            private TextView tvBillboardVoiceCount_;

            // [END Billboard details]

            // [START Album details]

            // アルバム枠
            private LinearLayout frameAlbumDetail_;

            // アルバムカテゴリ
            private TextView tvAlbumCategory_;

            // アルバム写真アイコン
            private ImageView ivAlbumPic_;

            // アルバム写真数
            private TextView tvAlbumPicCount_;

            // アルバム動画アイコン
            private ImageView ivAlbumMovie_;

            // アルバム動画数
            private TextView tvAlbumMovieCount_;

            // [END Album details]
        }

    }
    // [END Listview byThumBnailList]
}
