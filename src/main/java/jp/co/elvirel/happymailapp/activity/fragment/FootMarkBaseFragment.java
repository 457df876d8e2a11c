/*
 * Hosts two footmark tabs, received and self, as child fragments swapped into one container, and
 * carries out the network calls they need. The children call the public callRequest methods, and
 * the success handlers store results in resultReceive_ or resultSelf_ before telling the child to
 * refresh, so the child reads the new data back through the getters. isListRequesting_ is shared
 * by both tabs: while one list request is in flight, further list requests and header button
 * presses are ignored. currentFragmentNo_ decides which tab's child receives delete results, mode
 * resets and header button visibility. Child fragments are created in onCreateView, buttons are
 * wired in onActivityCreated, and the first tab is shown in onResume, in that order.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListProfileResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.ActionTypeListProfile;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

/**
 * 足あと　固体Fragment
 */
public class FootMarkBaseFragment extends BaseFragment {

    /**
     * Tab indices; they index fragmentTags_ and menuButtons_, and receiptControls adds the buttons
     * in this same order.
     */
    private static final int FRAGMENT_RECEIVE = 0;
    private static final int FRAGMENT_SELF    = 1;

    private FragmentManager fragmentManager_;
    /**
     * Holds FRAGMENT_RECEIVE or FRAGMENT_SELF once a tab is shown; before that it holds
     * fragmentTags_.length (2) as a "no tab yet" marker.
     */
    private int currentFragmentNo_;

    private List<Button> menuButtons_;

    private FootMarkChildReceiveFragment footMarkChildReceiveFragment_;
    private FootMarkChildSelfFragment    footMarkChildSelfFragment_;

    //リスト取得完了まで
    private boolean isListRequesting_       = false;
    /**
     * Last list response per tab; each is replaced whole on success and left unchanged on failure.
     */
    private ListProfileResponse resultReceive_         = null;
    private ListProfileResponse resultSelf_         = null;

    /**
     * Fragment tags used in the replace transaction, indexed by the same tab numbers.
     */
    private String[] fragmentTags_ = { "footmark_receive", "footmark_self" };

    private HpmContext mHpmContext = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHpmContext = getHpmContext();
    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle savedInstanceState) {

        // Child fragments are created anew on every view creation, so the fields always point at
        // the instances that the next replace will attach.
        initSubFragments();
        View view = layoutInflater.inflate(
                R.layout.fragment_footmark_base,
                viewGroup,
                false);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentManager_ = getChildFragmentManager();
        // Setting the index to 2, which matches neither tab, ensures the first changFragment call
        // does not return early as "same tab" and that no delete-mode reset runs for a tab that
        // was never shown.
        currentFragmentNo_ = fragmentTags_.length;

        // Buttons are looked up through the activity, so they must already be in the activity's
        // view hierarchy when this runs; the click listeners below depend on the list being
        // filled.
        receiptControls();

        menuButtons_.get(FRAGMENT_RECEIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changFragment(FRAGMENT_RECEIVE);
            }
        });

        menuButtons_.get(FRAGMENT_SELF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changFragment(FRAGMENT_SELF);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        ReproUtils.trackEvent("ashiato_main");
        // Only the first resume after onActivityCreated opens the received tab; later resumes keep
        // whichever tab the user last chose.
        if(currentFragmentNo_ == fragmentTags_.length){
            changFragment(FRAGMENT_RECEIVE);
        }
    }


    /**
     * プロフィール閲覧前prepare
     * @param listener_entity
     */
    public void callRequestBrowsProfPrepare(final ListProfileEntity listener_entity){
        // Shows loading and sends prepare_action for the tapped member, passing "52" as the action
        // value and empty strings for the last two arguments. On success the returned available
        // point is stored in HpmContext before the result is checked.
        super.showLoading();

        API.Request request = Requestor.getInstance();
        request.prepare_action(
                        mHpmContext.getDeviceId_2(),
                        HpmContext.getSessionToken(),
                        mHpmContext.getLocationConvertString(),
                        String.valueOf(52),
                        listener_entity.getMember_seq_id(),
                        "",
                        "")
                .enqueue(new APIEvent<PrepareActionResponse>(){
            @Override
            public void onSuccess(PrepareActionResponse response) {
                mHpmContext.setAvailablePoint(response.available_point);
                browsProfPrepareSuccess(response, listener_entity);
            }

            @Override
            public void onFailure(BaseModel error) {
                browsProfPrepareAbort(error);
            }
        });
    }


    /**
     * 閲覧前 successの時に呼び出される
     * @param data
     */
    private void browsProfPrepareSuccess(PrepareActionResponse data, ListProfileEntity listener_entity){
        super.closeLoading();
        // Navigation to the other member's profile happens only when the base class accepts the
        // prepare result; otherwise the loading indicator is simply closed.
        if(super.checkPrepareOrActionResult(data)){  // 正常処理の場合

            this.gotoOtherProfileActivity(listener_entity);
        }
    }

    /**
     * 閲覧前 abortの時に呼び出される
     */
    private void browsProfPrepareAbort(BaseModel data){
        super.closeLoading();
        super.showSimpleErrorDialog(data);
    }



    /**
     * スワイプ削除後の結果
     */
    private void deleteEachListSwipeSuccess(BaseModel data, int position){
        super.closeDisplayLockLoading();
        // The target child is chosen by the tab current when the response arrives, not the tab
        // that sent the request, and the child removes the row at the given position.
        if(currentFragmentNo_ == FRAGMENT_RECEIVE){
            footMarkChildReceiveFragment_.deleteEachListSwipeSuccess(position);
        }else{
            footMarkChildSelfFragment_.deleteEachListSwipeSuccess(position);
        }
    }


    /**
     * スワイプ削除リクエスト
     * マークされたユーザ群を対象に
     */
    public void callRequestDeleteEachListSwipe(
            String mark_id,
            String mark_member_seq_id,
            String profile_remarks,
            String mark_remarks,
            final int position){

        // Uses the display-lock loader, which is closed in deleteEachListSwipeSuccess or
        // deleteEachListAbort.
        showDisplayLockLoading();

        API.Request request = Requestor.getInstance();
        request.delete_each_list(
                        mHpmContext.getDeviceId_2(),
                        HpmContext.getSessionToken(),
                        mark_id,
                        mark_member_seq_id,
                        profile_remarks,
                        mark_remarks
                       )
                .enqueue(new APIEvent<BaseModel>(){
            @Override
            public void onSuccess(BaseModel response) {
                deleteEachListSwipeSuccess(response, position);
            }

            @Override
            public void onFailure(BaseModel error) {
                // Failure shares the same handler as the non-swipe delete below.
                deleteEachListAbort(error);
            }
        });
    }


    /**
     * リスト取得中
     */
    public boolean isListRequesting(){
        return isListRequesting_;
    }


    /**
     * リスト取得中にセット
     */
    public void setListRequesting(boolean bool){
        isListRequesting_ = bool;
    }

    /**
     * サブフラグメントを取得
     * @param fragmentNum
     * @return
     */
    private Fragment getSubFragment(int fragmentNum){
        // Returns null for any number other than the two tab indices.
        Fragment fragment = null;
        switch (fragmentNum){
            case FRAGMENT_RECEIVE:
                fragment = footMarkChildReceiveFragment_;
                break;
            case FRAGMENT_SELF:
                fragment = footMarkChildSelfFragment_;
                break;
        }
        return fragment;
    }


    /**
     * タブ切り替えのメソッド
     * @param fragmentNumber
     */
    private void changFragment(int fragmentNumber)
    {
        // Button styling below loops over every tab index, so the tag array length also acts as
        // the tab count.
        int fragmentSize = fragmentTags_.length;
        int color        = 0;

        try
        {
            // Re-tapping the shown tab leaves the fragment and button styles untouched.
            if (currentFragmentNo_ == fragmentNumber)
            {
                //現在と同じフラグメントの場合何もしない
                return;
            }

            //削除モードOnであれば、通常モードに戻す
            if(currentFragmentNo_ == FRAGMENT_RECEIVE){
                if(footMarkChildReceiveFragment_.isDeleteMode()){
                    footMarkChildReceiveFragment_.changeDeleteMode(true);
                    footMarkChildReceiveFragment_.changeMode();
                }
            }else if(currentFragmentNo_ == FRAGMENT_SELF){
                footMarkChildSelfFragment_.changeDeleteMode(true);
                footMarkChildSelfFragment_.changeMode();
            }

            // The new index must be set before the transaction, because getSubFragment and the tag
            // lookup both read it.
            currentFragmentNo_ = fragmentNumber;

            // Header right button 2 is visible only on the received tab, matching
            // onRightBtn2Press, which acts only there.
            if(currentFragmentNo_ == FRAGMENT_RECEIVE){
                ((BaseFragmentActivity)this.getActivity()).getHeaderView().changeRightBtn2Visible(true);
            }else if(currentFragmentNo_ == FRAGMENT_SELF){
                ((BaseFragmentActivity)this.getActivity()).getHeaderView().changeRightBtn2Visible(false);
            }

            FragmentTransaction ft = fragmentManager_.beginTransaction();
            // replace removes whatever child is in the container and adds the selected one under
            // its tag.
            ft.replace(R.id.footmark_base_container, this.getSubFragment(currentFragmentNo_),fragmentTags_[currentFragmentNo_]);

            // Index 0 gets the left drawable and the last index gets the right drawable; a middle
            // tab would get 0. Example: switching to self (1) gives button 0 tab2_left_out with
            // blue text and button 1 tab2_right_on with white text.
            for(int i= 0; i < fragmentSize; i++)
            {
                if(currentFragmentNo_ == i)
                {
                    color = (i == 0) ? R.drawable.tab2_left_on :
                            (i== fragmentSize-1) ? R.drawable.tab2_right_on :
                                    0;
                    menuButtons_.get(i).setBackgroundResource(color);
                    menuButtons_.get(i).setTextColor(getResources().getColor(R.color.color_white));
                }
                else
                {
                    color = (i == 0) ? R.drawable.tab2_left_out :
                            (i== fragmentSize-1) ? R.drawable.tab2_right_out :
                                    0;
                    menuButtons_.get(i).setBackgroundResource(color);
                    menuButtons_.get(i).setTextColor(getResources().getColor(R.color.color_blue_1));
                }
            }
            // Any exception thrown in this block is logged with its stack trace and not rethrown,
            // so the caller sees no failure.
            ft.commit();

        }
        catch (Exception ex)
        {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":changFragment_@" + Log.getStackTraceString(ex));
        }
    }


    @Override
    protected void  setHeaderCallBacks(){

        CommonHeaderCallBack headerCallBackFromFragment = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {
            }
            @Override
            public void onRightBtn1Press() {
                // Header presses are dropped while any list request is in flight.
                if(isListRequesting_){
                    return;
                }
                switch (currentFragmentNo_){
                    case FRAGMENT_RECEIVE:
                        // Button 2 is shown if the received child was in delete mode before
                        // changeMode is called, and hidden otherwise.
                        if(footMarkChildReceiveFragment_.isDeleteMode()){
                            ((BaseFragmentActivity)getActivity()).getHeaderView().changeRightBtn2Visible(true);
                        }else{
                            ((BaseFragmentActivity)getActivity()).getHeaderView().changeRightBtn2Visible(false);
                        }
                        footMarkChildReceiveFragment_.changeMode();
                        break;
                    case FRAGMENT_SELF:
                        ((BaseFragmentActivity)getActivity()).getHeaderView().changeRightBtn2Visible(false);
                        footMarkChildSelfFragment_.changeMode();
                        break;
                }
            }
            @Override
            public void onRightBtn2Press() {
                if(isListRequesting_){
                    return;
                }
                // Button 2 does nothing on the self tab.
                if(currentFragmentNo_ == FRAGMENT_RECEIVE){
                    showAllReadedConfirmReceive();
                }
            }
        };
        BaseFragmentActivity activity = (BaseFragmentActivity)getActivity();
        activity.setHeaderCallBackFromFragment(headerCallBackFromFragment);
    }

    /**
     * 全読化済処理
     */
    private void showAllReadedConfirmReceive(){
        //表示しているリストが0のときは処理しない

        if(footMarkChildReceiveFragment_.getArrayListFootMarksSize() == 0){
            // With an empty received list no dialog is shown and no request is sent.
            return;
        }

        CommonDialogCallBack callback = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int callbackCode) {
                // Only callback code 1 sends the mark-all-read request, with "2" as its on/off
                // argument; any other code dismisses without action.
                if(callbackCode == 1){
                    //YESの場合
                    callRequestUpdateReadOn("2");
                }
            }
        };

        showYesNoConfirmDialog(callback, "", getString(R.string.confirm_msg_change_all_read));
    }


    /**
     * 既読化処理成功
     */
    private void updateReadOnSuccess(){
        // Closes the loader opened in callRequestUpdateReadOn before showing the completion popup.
        super.closeDisplayLockLoading();

        CommonDialogCallBack callback = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int callbackCode) {
                //受信一覧再取得
                footMarkChildReceiveFragment_.initReceiveList();
            }
        };

        String title           = "";
        String message         = getString(R.string.confirm_msg_complete_change_all_read);

        showPopupDialog(
                title,
                message,
                callback);
    }


    /**
     * 既読化処理失敗
     */
    private void updateReadOnAbort(BaseModel data){
        super.closeDisplayLockLoading();
        showSimpleErrorDialog(data);
    }

    /**
     * リクエスト すべて既読化
     */
    private void callRequestUpdateReadOn(String on_off){
        // The display-lock loader stays open until updateReadOnSuccess or updateReadOnAbort closes
        // it.
        showDisplayLockLoading();

        API.Request request = Requestor.getInstance();
        request.update_read_on(
                        mHpmContext.getDeviceId_2(),
                        HpmContext.getSessionToken(),
                        on_off)
                .enqueue(new APIEvent<BaseModel>(){
            @Override
            public void onSuccess(BaseModel response) {
                updateReadOnSuccess();
            }

            @Override
            public void onFailure(BaseModel error) {
                updateReadOnAbort(error);
            }
        });
    }



    /**
     * 削除後の結果
     */
    private void deleteEachListSuccess(){
        super.closeDisplayLockLoading();

        CommonDialogCallBack callback = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int callbackCode) {
                // After a delete, the tab current when the popup is dismissed leaves delete mode
                // and reloads its list. Only the received tab restores header button 2, since that
                // button is hidden on the self tab.
                if(currentFragmentNo_ == FRAGMENT_RECEIVE){
                    footMarkChildReceiveFragment_.changeDeleteMode(true);
                    footMarkChildReceiveFragment_.changeMode();
                    footMarkChildReceiveFragment_.initReceiveList();
                    ((BaseFragmentActivity)getActivity()).getHeaderView().changeRightBtn2Visible(true);
                }else{
                    footMarkChildSelfFragment_.changeDeleteMode(true);
                    footMarkChildSelfFragment_.changeMode();
                    footMarkChildSelfFragment_.initSelfList();
                }
            }
        };

        String title           = "";
        String message         = getString(R.string.confirm_msg_alldelete_complete);

        showPopupDialog(
                title,
                message,
                callback);
    }

    /**
     * 削除失敗時の処理
     */
    private void deleteEachListAbort(BaseModel data){
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(data);
    }

    /**
     * リクエスト 対象ユーザもしくは、マーク済イメージを削除
     */
    public void callRequestDeleteEachList(
            String mark_id,
            String mark_member_seq_id,
            String profile_remarks,
            String mark_remarks){

        // Unlike the swipe delete, success here carries no row position; the whole list is
        // reloaded after the popup instead.
        showDisplayLockLoading();

        API.Request request = Requestor.getInstance();
        request.delete_each_list(
                        mHpmContext.getDeviceId_2(),
                        HpmContext.getSessionToken(),
                        mark_id,
                        mark_member_seq_id,
                        profile_remarks,
                        mark_remarks
        )
                .enqueue(new APIEvent<BaseModel>(){
            @Override
            public void onSuccess(BaseModel response) {
                deleteEachListSuccess();
            }

            @Override
            public void onFailure(BaseModel error) {
                deleteEachListAbort(error);
            }
        });
    }



    private void initSubFragments(){
        footMarkChildReceiveFragment_ = new FootMarkChildReceiveFragment();
        footMarkChildSelfFragment_    = new FootMarkChildSelfFragment();
    }

    private void receiptControls(){
        menuButtons_ = new ArrayList<Button>();
        // Index 0 is the received button and index 1 the self button, matching FRAGMENT_RECEIVE
        // and FRAGMENT_SELF.
        menuButtons_.add((Button)getActivity().findViewById(R.id.footmark_base_btn_receive));
        menuButtons_.add((Button)getActivity().findViewById(R.id.footmark_base_btn_self));
    }

    /**
     * 受信足跡リスト取得 成功
     * @param data
     */
    private void footMarkReceiveListSuccess(ListProfileResponse data){

        // The flag is cleared before the child refreshes, so a list request started during the
        // refresh is not rejected.
        isListRequesting_ = false;

        super.closeLoading();

        // Stored before footMarkListUpdate because the child reads the data through
        // getFootMarkReceiveList.
        resultReceive_ = data;
        footMarkChildReceiveFragment_.footMarkListUpdate();
        footMarkChildReceiveFragment_.changeListViewEnable(true);
    }


    /**
     * 受信足跡リスト取得 失敗
     * @param data
     */
    private void footMarkReceiveListAbort(BaseModel data){
        super.closeLoading();
        isListRequesting_ = false;
        // The list view is enabled again even on failure, because callRequestFootMarkReceiveList
        // disabled it before sending.
        footMarkChildReceiveFragment_.changeListViewEnable(true);

        showSimpleErrorDialog(data);
    }


    public ListProfileResponse getFootMarkReceiveList(){
        return resultReceive_;
    }

    public ListProfileResponse getFootMarkSelfList(){
        return resultSelf_;
    }

    /**
     * 受信足跡リスト取得
     */
    public void callRequestFootMarkReceiveList(int display_index){
        // A second request while one is pending, from either tab, is logged and dropped with no
        // callback to the caller.
        if(isListRequesting_) {
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestFootMarkReceiveList@呼ばれたけど処理中なのでやらん");
            return;
        }
        isListRequesting_ = true;
        // The list view stays disabled until the success or failure handler enables it again.
        footMarkChildReceiveFragment_.changeListViewEnable(false);

        API.Request request = Requestor.getInstance();
        // Pages are 10 rows: display_index 3 gives offset 30 and limit 10, which covers rows 30 to
        // 39. The only argument that differs from the self-list request is "2" here versus "1"
        // there.
        request.list_profile(
                        mHpmContext.getDeviceId_2(),
                        HpmContext.getSessionToken(),
                        ActionTypeListProfile.CODE_FROM_FOOTMARK.getType(),
                        "2",
                        mHpmContext.getLocationConvertString(),
                        "",
                        "",
                        "",
                        "",
                        display_index*10,
                        10,
                        "",
                        StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_FOOTLIKE))
                .enqueue(new APIEvent<ListProfileResponse>(){
            @Override
            public ListProfileResponse doAsyncBeforeCallback() {
                response.successListProfileWork(mHpmContext);
                return response;
            }
            @Override
            public void onSuccess(ListProfileResponse response) {
                footMarkReceiveListSuccess(response);
            }

            @Override
            public void onFailure(BaseModel error) {
                footMarkReceiveListAbort(error);
            }
        });
        // Loading is shown after the request is queued; the success and failure handlers close it.
        super.showLoading();
    }


    /**
     * 送信足跡リスト取得 成功
     * @param data
     */
    private void footMarkSelfListSuccess(ListProfileResponse data){

        isListRequesting_ = false;

        super.closeLoading();
        // Stored before footMarkListUpdate so the self child reads the new data through
        // getFootMarkSelfList.
        resultSelf_ = data;
        footMarkChildSelfFragment_.footMarkListUpdate();
        footMarkChildSelfFragment_.changeListViewEnable(true);
    }

    /**
     * 送信足跡リスト取得 失敗
     * @param data
     */
    private void footMarkListSelfAbort(BaseModel data){
        super.closeLoading();
        isListRequesting_ = false;
        // Re-enables the list that callRequestFootMarkSelfList disabled, then reports the error.
        footMarkChildSelfFragment_.changeListViewEnable(true);
        showSimpleErrorDialog(data);
    }

    /**
     * 送信足跡リスト取得
     */
    public void callRequestFootMarkSelfList(int display_index){

        // Shares the in-flight flag with the received-list request, so a pending received request
        // also blocks this one.
        if(isListRequesting_) {
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestFootMarkReceiveList@呼ばれたけど処理中なのでやらん");
            return;
        }
        isListRequesting_ = true;
        footMarkChildSelfFragment_.changeListViewEnable(false);

        API.Request request = Requestor.getInstance();
        request.list_profile(
                        mHpmContext.getDeviceId_2(),
                        HpmContext.getSessionToken(),
                        ActionTypeListProfile.CODE_FROM_FOOTMARK.getType(),
                        "1",
                        mHpmContext.getLocationConvertString(),
                        "",
                        "",
                        "",
                        "",
                        display_index*10,
                        10,
                        "",
                        StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_FOOTLIKE))
                .enqueue(new APIEvent<ListProfileResponse>(){
            @Override
            public ListProfileResponse doAsyncBeforeCallback() {
                response.successListProfileWork(mHpmContext);
                return response;
            }
            @Override
            public void onSuccess(ListProfileResponse response) {
                footMarkSelfListSuccess(response);
            }

            @Override
            public void onFailure(BaseModel error) {
                footMarkListSelfAbort(error);
            }
        });
        super.showLoading();
    }

}
