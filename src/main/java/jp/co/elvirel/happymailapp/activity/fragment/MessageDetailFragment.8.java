package jp.co.elvirel.happymailapp.activity.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidhuman.circlerefreshlayout.SwipeRefreshLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetDeleteSystemMessageResponse;
import jp.co.elvirel.happymailapp.api.response.GetFixwordResponse;
import jp.co.elvirel.happymailapp.api.response.ListPictureResponse;
import jp.co.elvirel.happymailapp.api.response.MessageDetailResponse;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.entity.FixWordEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.model.CommonDialogEntity;
import jp.co.elvirel.happymailapp.src.message.SendMessageTempleteData;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TimeUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

/**
 * Message detail screen. It also receives available point updates through
 * HpmContext.AvailablePointListener.
 */
public class MessageDetailFragment extends BaseFragment
					implements HpmContext.AvailablePointListener{

	private List<MessageDetailEntity> arrayMessageDetail_;

	private int offsetCount_;
	private SwipeRefreshLayout refreshLayout_;

    private ListView lvTemplate_ = null;

    private LoaderManager thumbnailLoaderManager_;

    private GridView markPager_;
    private List<Boolean> arrayMarkerPagerVals_;
    private int nowStampPagePosition_;
    private int stampPageMax_;
    private int markerItemWidth_;

    private List<FixWordEntity> arrayFixWordList_;

    private String mySeqId_;
    private String toSeqId_;
    private String billBoardId_;

    /**
     * Guards against a second message_detail request while one is running.
     */
    private boolean isListRequesting_;

    private List<PictureEntity> arrayStampEntitys_;
    private int stampCountMax_;
    private int stampCount_;
    private boolean isStampDownLoadCompleted_;
    /**
     * A list message result held back until all stamps are cached, then shown by
     * checkMessageResultStack.
     */
    private MessageDetailResponse listMessageResultWork_ = null;

    private PressableImageButton btnTemplate_;
    private PressableImageButton btnTemplate2_;
    private PagerAdapter stampPageAdapter_ = null;
    private ViewPager stampPager_;
    private CommonPagerAdapter markPagerAdapter_;
    private String from_member_seq_id_;
    private String to_member_seq_id_;
    private MessageDetailResponse latestMsgResponse_;

    private CommonDialogEntity commonDialogEntity_;

    /**
     * ボタンの有効不可に応じた文字色変化の呼び出し
     *
     * @param iEnableFlag		1：有効、それ以外：無効
     * @param button			設定対象ボタンViewオブジェクト
     * @param listener			設定をクリックイベントリスナー
     */
    private void changeBtnEnable(int iEnableFlag, PressableImageButton button, View.OnClickListener listener) {
        // Only 1 enables. Disabling also removes the click listener, so a disabled button cannot
        // fire an old one.
        if (iEnableFlag == 1) {
            button.drawableStateChangedOrigin(R.color.imagebtn_pressed_gray);
            button.setEnabled(true);
            button.setOnClickListener(listener);
        } else {
            button.drawableStateChangedOrigin(R.color.imagebtn_anytime_gray);
            button.setEnabled(false);
            button.setOnClickListener(null);
        }
    }
    private void changeBtnMessageHintEnable(String url, PressableImageButton button,
                                           int iLocation) {
        // A null or empty url hides the button. Location 4 uses INVISIBLE, which keeps its space
        // in the layout; other locations use GONE.
        if (url != null) {
            if (url.isEmpty()) {
                if (iLocation == 4) {
                    button.setVisibility(View.INVISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            } else {
                // The url is parsed once here, and the click listener reuses the two values it
                // holds.
                final String[] typeArray = WebviewUtils.getWevActionPrams(url);
                button.setSelected(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoWebViewActivityWithCallWvApi(typeArray[0], typeArray[1]);

                    }
                });
                button.setVisibility(View.VISIBLE);
            }
        } else {
            if (iLocation == 4) {
                button.setVisibility(View.INVISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * テンプレートボタン表示判定
     *
     * @param buttonUrl
     */
    private void changeBtnTemplateEnable(String buttonUrl) {
        // A null url or the value "1" disables both template buttons; any other value enables
        // them.
        if (buttonUrl != null && !buttonUrl.equals("1")) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callRequestSendMessagePrepare("" , "", true, String.valueOf(30), 0, new SendMessageTempleteData(0,""));
                }
            };
            changeBtnEnable(1, btnTemplate_, clickListener);
            changeBtnEnable(1, btnTemplate2_, clickListener);
        } else {
            changeBtnEnable(0, btnTemplate_, null);
            changeBtnEnable(0, btnTemplate2_, null);
        }
    }
    /*
     *--------------------------
     * 画面設定処理
     *--------------------------
     */

    /**
     * メッセージ：日付セクション欄を作成する
     *
     * @param flag			true：全メッセージ更新  false：追加メッセージ更新
     * @param messageCount	表示メッセージ件数
     */
    private void makeArrayDateList(boolean flag, int messageCount) {
        if (messageCount <= 0) return;
        int displayCount;
        if (flag) {
            displayCount = arrayMessageDetail_.size();
        } else {
            // In partial mode only the first messageCount entries are handled, so messageCount
            // must not exceed the list size or get() throws.
            displayCount = messageCount;
        }
        String sectionDate = "";

        for (int i = 0; i < displayCount; i++) {
            MessageDetailEntity msgDetailEntity  = arrayMessageDetail_.get(i);
            // The first 10 characters of created_on are read as a date, with year, month and day
            // cut at 0-4, 5-7 and 8-10, so every created_on must be at least 10 characters long or
            // substring throws.
            String nowDate = msgDetailEntity.getcreated_on().substring(0, 10);
            // sectionDate starts as "", so the first entry always gets a date header and later
            // entries get one only where the day changes; for example three messages on the same
            // day give a header on the first and "" on the other two.
            if ((sectionDate.equals(nowDate))) {
                //　前と日付が同じ場合
                msgDetailEntity.sectionDate = "";
            } else {
                //　前と日付が異なる場合
                sectionDate = nowDate;
                msgDetailEntity.sectionDate =
                        TimeUtils.getDateTommdd(HpmContext.getInstance(), nowDate.substring(0, 4),
                                nowDate.substring(5, 7), nowDate.substring(8, 10), true, true);
            }
            msgDetailEntity.messageDate =
                    TimeUtils.getDateTommdd(HpmContext.getInstance(), nowDate.substring(0, 4),
                            nowDate.substring(5, 7), nowDate.substring(8, 10), true, true);

            if (!flag) {
                //	現在表示数最終の日付セクション
                if ((i==(displayCount - 1)) && (displayCount < arrayMessageDetail_.size() - 1)) {
                    final int iDisplayCount = displayCount;
                    MessageDetailEntity entity2 = arrayMessageDetail_.get(iDisplayCount);
                    String nowDate2 = entity2.getcreated_on().substring(0, 10);
                    if ((sectionDate.equals(nowDate2))) {
                        entity2.sectionDate = "";
                    }
                }
            }
        }
    }

    /*
     *--------------------------
     * スタンプ取得、表示処理
     *--------------------------
     */

    /**
     * スタンプキャッシュの作成完了数をカウントアップして、完了時処理へ
     */
    private void checkMessageResultStack() {
        // Every cached or downloaded stamp, and a failed stamp list request, adds one here. Only
        // when the count reaches stampCountMax_ is a held list message result shown, always as
        // selectionType 1 and not as a replace.
        stampCount_++;
        if (stampCount_ < stampCountMax_){
            return;
        }
        isStampDownLoadCompleted_ = true;
        if (listMessageResultWork_ != null){
            getListMessageSuccess(listMessageResultWork_, 1, false);
        }
    }

    /**
     * ピッカー：スタンプピッカーを作成する
     */
    private void makeStampPages() {

        // Eight stamps per page; for example 17 stamps give ceil(2.125) = 3 pages.
        stampPageMax_ = (int)Math.ceil(arrayStampEntitys_.size() / 8.0);
        stampPageAdapter_ = new StampPagerAdapter();
        stampPager_.setAdapter((StampPagerAdapter) stampPageAdapter_);
        stampPager_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                nowStampPagePosition_ = position;
                makeArrayMakePagerVal();
                markPagerAdapter_.notifyDataSetChanged();
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The counter and its target are set before the loop because cached stamps call
        // checkMessageResultStack straight away. With an empty stamp list nothing is counted, so a
        // held message result is not replayed from here.
        stampCountMax_ = arrayStampEntitys_.size();
        stampCount_ = 0;
        int i = 100000000;
        //スタンプ取得
        for (PictureEntity pictureEntity : arrayStampEntitys_){
            // Each download gets its own id counting up from 100000000, so no two stamps in this
            // call share one.
            int iId = i++;
            String keyId = pictureEntity.getPicture_id();
            //キャッシュデータ取得
            Bitmap bmp = (Bitmap) HpmContext.getInstance().getLruCacheStamp().get(keyId);
            BmpDownloadCallBack callBack = new BmpDownloadCallBack() {
                @Override
                public void onResultCallBack(Bitmap bmp, String id,
                                             String tag) {
                    // The count goes up whatever the download returns, so one stamp that fails to
                    // load still lets the count reach its target.
                    checkMessageResultStack();
                }
            };
            //最新データ取得＆キャッシュに登録
            if (bmp == null){
                BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), thumbnailLoaderManager_,
                        HpmContext.getInstance().getLruCacheStamp(), pictureEntity.getThumbnail_url(), pictureEntity.getPicture_id(), iId, callBack);

            } else {
                checkMessageResultStack();
            }
        }

        stampPager_.setCurrentItem(0);
        markPager_.setNumColumns(stampPageMax_); //横軸の数

        makeArrayMakePagerVal();

        markPagerAdapter_ = new CommonPagerAdapter();
        markPager_.setAdapter(markPagerAdapter_);

        // One column per page, so the marker row is as wide as the page count times
        // markerItemWidth_.
        markPager_.setLayoutParams(new LinearLayout.LayoutParams(
                stampPageMax_ * markerItemWidth_, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * スタンプ：ページング制御処理
     */
    private void makeArrayMakePagerVal() {

        arrayMarkerPagerVals_ = new ArrayList<Boolean>();

        // One marker per page, true only for the current page.
        for (int i=0; i<stampPageMax_; i++) {
            if (nowStampPagePosition_ == i){
                arrayMarkerPagerVals_.add(true);
            } else {
                arrayMarkerPagerVals_.add(false);
            }
        }
    }

    /**
     * スタンプ：スタンプURLからStampIDを返す
     *
     * @param url	スタンプ用URL
     * @return		選択スタンプID
     */
    private String getStampIdFromUrl(String url) {
        String stampId = "";
        // Returns "" when no stamp matches. When several stamps share a URL, the last one wins.
        // Every stamp must have a thumbnail URL, because equals is called on it.
        for (PictureEntity entity : arrayStampEntitys_) {
            String cmpUrl = entity.getThumbnail_url();
            if (cmpUrl.equals(url)) {
                stampId = entity.getPicture_id();
            }
        }

        return stampId;
    }

    /*
     *--------------------------
     * スタンプAPIリクエスト処理
     *--------------------------
     */

    /**
     * APIListPicture
     * @param mResponse レスポンス
     */
    private void getStampsSuccess(ListPictureResponse mResponse) {
        arrayStampEntitys_ = mResponse.picture_list;
        HpmContext.getInstance().setArrayStampEntity(arrayStampEntitys_);
        makeStampPages();
    }

    /**
     * APIListPicture
     * @param mResponseBase レスポンス
     */
    private void getStampsAbort(BaseModel mResponseBase) {
        isStampDownLoadCompleted_ = true;
        //コンテンツ表示 ...スタンプ未取得で表示
        this.checkMessageResultStack();
    }

    /**
     * スタンプ取得処理
     */
    private void callRequestGetStampInfos() {
        Requestor.getInstance().list_picture(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_picture.php"),
                    HpmContext.getInstance().getHpmDeviceId(),
                    HpmContext.getSessionToken(),
                    String.valueOf(PictureType.PICTURETYPE_STAMP.getType()),
                    "0",
                    HpmContext.getInstance().getLocationConvertString(),
                    "0",
                    "0")
                    .enqueue(new APIEvent<ListPictureResponse>() {
                        @Override
                        public void onSuccess(ListPictureResponse mResponse) {
                            getStampsSuccess(mResponse);
                        }

                        @Override
                        public void onFailure(BaseModel mResponseBase) {
                            getStampsAbort(mResponseBase);
                        }

                    });
    }

    /**
     * メッセージ取得：エラー発生時処理
     * @param mResponseBase		Response
     */
    private void getListMessageAbort(BaseModel mResponseBase, boolean isShowError) {
        // The flag is cleared first so the next list request is not blocked after an error or a
        // cancel.
        isListRequesting_ = false;
        super.closeLoading();
        // mResponseBase is null on cancel, so it may only be read when isShowError is true.
        if (isShowError) {
            // Error 193 closes the message detail screen once its dialog is answered; any other
            // error only shows the dialog.
            if (mResponseBase.error_no == 193) {
                super.showSimpleErrorDialog(mResponseBase, new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int result) {
                        MessageDetailActivity activity = (MessageDetailActivity) getActivity();
                        if (activity != null) {
                            activity.finishMessageDetailActivity();
                        }
                    }
                });
            } else {
                super.showSimpleErrorDialog(mResponseBase);
            }
        }
    }

    public void callRequestGetDeleteSystemMessage(final SimpleCallBack callback) {
        Requestor.getInstance().get_delete_system_message(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(), "get_delete_system_message.php"),
                HpmContext.getInstance().getHpmDeviceId())
                .enqueue(new APIEvent<GetDeleteSystemMessageResponse>() {
                    @Override
                    public void onSuccess(GetDeleteSystemMessageResponse mResponse) {
                        getDeleteSystemMessageSuccess(mResponse, callback);
                    }

                    @Override
                    public void onFailure(BaseModel mResponseBase) {
                        getDeleteSystemMessageAbort(mResponseBase);
                    }
                });
    }

    public void getDeleteSystemMessageSuccess(GetDeleteSystemMessageResponse response, SimpleCallBack back) {
        // The dialog is stored before the callback runs, so the callback sees it.
        commonDialogEntity_ = response.dialog;
        back.onRequestResult();
    }

    public void getDeleteSystemMessageAbort(BaseModel mResponseBase) {
        super.showSimpleErrorDialog(mResponseBase);
    }

    public void callRequestDeleteSystemMessage(String billboardId) {
        Requestor.getInstance().delete_system_message(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(), "delete_system_message.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                from_member_seq_id_,
                to_member_seq_id_,
                billboardId)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel mResponse) {
                        deleteSystemMessageSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel mResponseBase) {
                        getDeleteSystemMessageAbort(mResponseBase);
                    }
                });
    }

    public void deleteSystemMessageSuccess() {
        // After a delete the list is reloaded from index 0.
        reloadMessageList(0);
    }

    public void deleteSystemMessageAbort(BaseModel mResponseBase) {
        super.showSimpleErrorDialog(mResponseBase);
    }

    /*
     *--------------------------
     * ユーザーメッセージ取得処理
     *--------------------------
     */

    private void callRequestDetailMessage(final int index, final int selectionType)

    {
        // Only one list request runs at a time; a call made while one is in progress is dropped,
        // not queued.
        if (isListRequesting_){
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestListMessage@呼ばれたけど処理中なのでやらん");
            return;
        }
        isListRequesting_ = true;
        String billboardId = "";
        if (!TextUtils.isEmpty(billBoardId_)){
            billboardId = billBoardId_;
        }
        // Paging reads 10 messages starting at offsetCount_.
        String offset = String.valueOf(offsetCount_); //T_MAILのoffset
        String limit = String.valueOf(10); //T_MAILのlimit

        Requestor.getInstance().message_detail(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "message_detail.php"),
                    HpmContext.getInstance().getHpmDeviceId(),
                    HpmContext.getSessionToken(),
                    mySeqId_,
                    toSeqId_,
                    billboardId,
                    HpmContext.getInstance().getLocationConvertString(),
                    offset,
                    limit)
                    .enqueue(new APIEvent<MessageDetailResponse>(this) {
                        @Override
                        public MessageDetailResponse doAsyncBeforeCallback() {
                            response.successMessageDetailWork();
                            checkAgeVerification(response);

                            return response;
                        }
                        @Override
                        public void onSuccess(MessageDetailResponse mResponse) {
                            latestMsgResponse_ = mResponse;
                            getListMessageSuccess(mResponse, selectionType, false);
                            checkFirstMessageEnable(mResponse);
                        }

                        @Override
                        public void onFailure(BaseModel mResponseBase) {
                            getListMessageAbort(mResponseBase, true);
                        }

                        @Override
                        public void onCancel() {
                            getListMessageAbort(null, false);
                        }

                    });

        // The loading view is shown after the request is queued. Every result path reaches
        // getListMessageAbort or getListMessageSuccess, and the abort path closes it.
        super.showLoading();
    }
    private void callRequestDetailMessageReplace(final int index, final int selectionType) {
        if (isListRequesting_){
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestDetailMessageReplace@呼ばれたけど処理中なのでやらん");
            return;
        }
        isListRequesting_ = true;
        super.showLoading();
        String billboardId = "";
        if (!TextUtils.isEmpty(billBoardId_)){
            billboardId = billBoardId_;
        }
        String offset = String.valueOf(0); //T_MAILのoffset
        // Reloads from the top enough messages to cover the pages shown so far; for example index
        // 3 asks for 30, and an index of 0 or less asks for 10.
        String limit = String.valueOf(index > 0 ? index * 10 : 10); //T_MAILのlimit

        Requestor.getInstance().message_detail(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "message_detail.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                mySeqId_,
                toSeqId_,
                billboardId,
                HpmContext.getInstance().getLocationConvertString(),
                offset,
                limit)
                .enqueue(new APIEvent<MessageDetailResponse>(this) {
                    @Override
                    public MessageDetailResponse doAsyncBeforeCallback() {
                        response.successMessageDetailWork();
                        checkAgeVerification(response);

                        return response;
                    }

                    @Override
                    public void onSuccess(MessageDetailResponse mResponse) {
                        latestMsgResponse_ = mResponse;
                        // Every result path stops the pull-to-refresh spinner.
                        refreshLayout_.setRefreshing(false);

                        final int iAction;
                        // selectionType 1 is kept as it is. Any other type is turned into 1 when
                        // the newest message differs from the one shown last.
                        if(selectionType == 1) {
                            iAction = selectionType;
                        } else if (checkNewArrivals(arrayMessageDetail_, mResponse)) {
                            iAction = 1;
                        } else {
                            iAction = selectionType;
                        }

                        // The held list state is reset before the new result is applied, so the
                        // reply replaces what is shown and is not added to it.
                        initMessageParams(true);
                        getListMessageSuccess(mResponse, iAction, true);
                        checkFirstMessageEnable(mResponse);
                    }

                    @Override
                    public void onFailure(BaseModel mResponseBase) {
                        refreshLayout_.setRefreshing(false);
                        getListMessageAbort(mResponseBase, true);
                    }

                    @Override
                    public void onCancel() {
                        refreshLayout_.setRefreshing(false);
                        getListMessageAbort(null, false);
                    }

                });

    }

    /**
     * 取得したデーターが最新情報か確認する
     * @param listMessages 表示しているデーター
     * @param responseToMessageDetail MessageDetailResponseデーター
     * @return true 更新してよい flase 更新不要
     */
    private boolean checkNewArrivals(List<MessageDetailEntity> listMessages, MessageDetailResponse responseToMessageDetail) {
        if (responseToMessageDetail == null) {
            return false;
        } else if (listMessages == null || responseToMessageDetail.message_list == null) {
            return false;
        } else if (listMessages.size() == 0 || responseToMessageDetail.message_list.size() == 0) {
            return false;
        } else {
            // The response list is copied before reversing, so its own order is not changed. The
            // last reversed entry is the response's first entry, and it is compared with the last
            // shown message.
            List<MessageDetailEntity> sortedMsgList = new ArrayList<>();
            sortedMsgList.addAll(responseToMessageDetail.message_list);
            Collections.reverse(sortedMsgList);

            int msgSize = listMessages.size() - 1;
            int newMsgSize = sortedMsgList.size() - 1;
            LogUtils.e("検証", "旧メッセージ = " +  listMessages.get(msgSize).getmessage_body());
            LogUtils.e("検証", "新着メッセージ = " +  sortedMsgList.get(newMsgSize).getmessage_body());

            String oldTime = listMessages.get(msgSize).getcreated_on();

            // Only created_on strings are compared. Two different messages with the same time
            // count as no new arrival. Null or empty lists above also return false.
            if (!sortedMsgList.get(newMsgSize).getcreated_on().equals(oldTime)) {
                LogUtils.e("検証", "更新時間に差異がある");
                return true;
            } else {
                return false;
            }
        }
    }

    /*
     *--------------------------
     * 固定ワードリスト取得処理
     *--------------------------
     */

    /**
     * 定型文取得
     * @param mResponse		レスポンス
     */
    private void getFixWordSuccess(GetFixwordResponse mResponse) {

        arrayFixWordList_ = mResponse.fixword;
        HpmContext.getInstance().setArrayFixWordList(arrayFixWordList_);
        setFixWordList();
    }

    /**
     * 定型文設定
     */
    private void setFixWordList() {

        TemplateAdapter adapter = new TemplateAdapter();
        lvTemplate_.setAdapter(adapter);

        // The adapter is always set, but clicks are wired only when there is at least one fixed
        // word. arrayFixWordList_ must not be null.
        if (arrayFixWordList_.size() > 0){
            lvTemplate_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    confirmSendTemplate(position);
                }

            });
        }
    }

    /**
     * テンプレート送信の際の確認ダイアログ
     * @param position				配列カウント位置
     */
    private void confirmSendTemplate(int position) {
        final String templateMesage = arrayFixWordList_.get(position).getfixword_body();
        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                // Only result 1 sends the template; any other answer drops it.
                if (result == 1){
                    callRequestSendMessage(templateMesage, "", true);
                    //MessageDetail側としてはアクションコード指定なし
                }
            }
        };
        showYesNoConfirmDialog(callBack, arrayFixWordList_.get(position).getfixword_subject(),
                templateMesage, HpmContext.getInstance().getResources().getString(R.string.string_send),
                HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
    }
}
