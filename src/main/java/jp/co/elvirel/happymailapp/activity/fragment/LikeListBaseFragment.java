/*
 * Hosts a two-tab screen of received and sent likes, swapping one of two child list fragments into
 * a container and acting as their network layer. The children call back into the public request
 * methods here to page, replace, delete or mark-read their lists. Responses are stored in fields,
 * and the children are then refreshed through likeListUpdate, changeMode and related calls. A
 * single flag, isListRequesting_, is shared by both tabs and the header buttons, so only one list
 * request runs at a time. Setup must run in order: children are created in onCreateView, buttons
 * are found in onActivityCreated, and the first tab is shown in onResume.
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
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

public class LikeListBaseFragment extends BaseFragment {

    /** 受け取ったLIKE子Fragment */
    private static final int FRAGMENT_RECEIVE = 0;
    /** 自分がつけたLIKE子Fragment */
    private static final int FRAGMENT_SELF = 1;
    /** 現在操作中の子Fragment番号 */
    private int currentFragmentNo_;
    /**
     * Both children are replaced by new instances each time onCreateView runs, and every method
     * here assumes onCreateView has already run.
     */
    private LikeListChildReceiveFragment likeListChildReceiveFragment_;
    private LikeListChildSelfFragment likeListChildSelfFragment_;
    /** フラグメントマネージャ */
    private FragmentManager fragmentManager_;
    /**
     * Set true before a list request is enqueued and cleared in its success or abort handler.
     * While it is true, further list requests and both header right buttons do nothing.
     */
    private boolean isListRequesting_ = false;
    /**
     * Latest received-list response, exposed through getLikeReceiveList; resultSelf_ holds the
     * sent-list response the same way for getLikeSelfList.
     */
    private ListProfileResponse resultReceive_ = null;
    private ListProfileResponse resultSelf_ = null;
    /**
     * Tab buttons in tab order: index 0 is received and index 1 is self, matching FRAGMENT_RECEIVE
     * and FRAGMENT_SELF.
     */
    private List<Button> menuButtons_;
    /**
     * Indexed by the FRAGMENT_ constants. Its length, 2, serves both as the tab count in
     * changFragment and as the "no tab yet" value of currentFragmentNo_.
     */
    private String[] fragmentTags_ = {"like_receive", "like_self"};
    /**
     * Taken in onCreate and used by every request method for the device id and location string, so
     * a request sent before onCreate would hit a null reference.
     */
    private HpmContext mHpmContext = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHpmContext = getHpmContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Children are built before the view so they exist when onActivityCreated and onResume
        // start using them.
        initSubFragments();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_likelist_base, container, false);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the child manager, so the swapped tab fragments are nested in this fragment rather
        // than in the activity.
        fragmentManager_ = getChildFragmentManager();

        // どの子Fragmentも未選択の状態にしておく（onResumeで受信側を表示）
        currentFragmentNo_ = fragmentTags_.length;

        // The buttons are looked up through the activity's view tree, which can reach them here
        // because onCreateView has already run.
        receiptControls();

        // Tab clicks go through changFragment, which ignores a click on the tab already shown.
        menuButtons_.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changFragment(FRAGMENT_RECEIVE);
            }
        });
        menuButtons_.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changFragment(FRAGMENT_SELF);
            }
        });
    }

    @Override
    protected void setHeaderCallBacks() {
        // Both right-button handlers act on the current tab only and return at once while a list
        // request is in flight.
        CommonHeaderCallBack callBacks = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {
            }

            @Override
            public void onRightBtn1Press() {
                if (isListRequesting_) {
                    return;
                }
                switch (currentFragmentNo_) {
                    case FRAGMENT_RECEIVE:
                        // isDeleteMode is read before changeMode runs, so the right-2 button is
                        // made visible when the received list was in delete mode at the press, and
                        // hidden otherwise.
                        if (likeListChildReceiveFragment_.isDeleteMode()) {
                            ((BaseFragmentActivity) getActivity()).getHeaderView().changeRightBtn2Visible(true);
                        } else {
                            ((BaseFragmentActivity) getActivity()).getHeaderView().changeRightBtn2Visible(false);
                        }
                        likeListChildReceiveFragment_.changeMode();
                        break;

                    // On the sent tab the right-2 button stays hidden, whatever mode changeMode
                    // leaves the child in.
                    case FRAGMENT_SELF:
                        ((BaseFragmentActivity) getActivity()).getHeaderView().changeRightBtn2Visible(false);
                        likeListChildSelfFragment_.changeMode();
                        break;
                }
            }

            @Override
            public void onRightBtn2Press() {
                if (isListRequesting_) {
                    return;
                }
                // Right-2 acts only on the received tab, where it offers to mark all likes read.
                if (currentFragmentNo_ == FRAGMENT_RECEIVE) {
                    showAllReadedConfirmReceive();
                }
            }
        };
        ((BaseFragmentActivity) getActivity()).setHeaderCallBackFromFragment(callBacks);
    }

    @Override
    public void onResume() {
        super.onResume();
        ReproUtils.trackEvent("like_main");
        // Only the first resume, while currentFragmentNo_ still holds the tag count, selects the
        // received tab; later resumes keep the tab the user chose.
        if (currentFragmentNo_ == fragmentTags_.length) {
            changFragment(FRAGMENT_RECEIVE);
        }
    }

    private void showAllReadedConfirmReceive() {
        // An empty received list skips the confirm dialog, so no request is sent.
        if (likeListChildReceiveFragment_.getArrayListLikesSize() == 0) {
            return;
        }

        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int resultCode) {
                // Only result code 1 from the yes/no dialog sends the request; any other code
                // leaves the list unchanged.
                if (resultCode == 1) {
                    callRequestUpdateReadOn("1");
                }
            }
        };
        showYesNoConfirmDialog(callBack, "", getString(R.string.confirm_msg_change_all_read));
    }

    private void updateReadOnSuccess() {
        // Closes the lock overlay opened by callRequestUpdateReadOn before showing the completion
        // popup. The received list reloads through initReceiveList once the popup returns,
        // whatever its result code.
        super.closeDisplayLockLoading();

        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int resultCode) {
                likeListChildReceiveFragment_.initReceiveList();
            }
        };
        showPopupDialog("", getString(R.string.confirm_msg_complete_change_all_read), callBack);
    }

    private void updateReadOnAbort(BaseModel result) {
        super.closeDisplayLockLoading();
        showSimpleErrorDialog(result);
    }

    private void callRequestUpdateReadOn(String readOn) {
        showDisplayLockLoading();

        // Success and failure both close the lock overlay from showDisplayLockLoading, through
        // updateReadOnSuccess or updateReadOnAbort.
        final APIEvent callback = new APIEvent<BaseModel>() {

            @Override
            public void onSuccess(BaseModel result) {
                updateReadOnSuccess();
            }

            @Override
            public void onFailure(BaseModel result) {
                updateReadOnAbort(result);
            }
        };
        API.Request request = Requestor.getInstance();
        // Sends the device id from the shared context with the static session token; readOn is
        // passed through unchanged as a string.
        request.update_read_on(mHpmContext.getDeviceId_2(),
                HpmContext.getSessionToken(), readOn).enqueue(callback);
    }

    private void deleteEachListSuccess() {
        super.closeDisplayLockLoading();

        // After the popup, the current tab's child gets changeDeleteMode(true), then changeMode,
        // then a reload. The received tab also shows the right-2 button again.
        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int resultCode) {
                if (currentFragmentNo_ == FRAGMENT_RECEIVE) {
                    likeListChildReceiveFragment_.changeDeleteMode(true);
                    likeListChildReceiveFragment_.changeMode();
                    likeListChildReceiveFragment_.initReceiveList();
                    ((BaseFragmentActivity) getActivity()).getHeaderView().changeRightBtn2Visible(true);
                } else {
                    likeListChildSelfFragment_.changeDeleteMode(true);
                    likeListChildSelfFragment_.changeMode();
                    likeListChildSelfFragment_.initSelfList();
                }
            }
        };
        showPopupDialog("", getString(R.string.confirm_msg_alldelete_complete), callBack);
    }

    private void deleteEachListAbort(BaseModel result) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(result);
    }

    /**
     * Bulk delete for the child lists: all four arguments go to delete_each_list as strings. On
     * success a completion popup is shown before the reset in deleteEachListSuccess. Failures
     * share deleteEachListAbort with the swipe variant.
     */
    public void callRequestDeleteEachList(String list_type, String targetEach_ids, String list_per_read, String is_all) {
        showDisplayLockLoading();

        API.Request request = Requestor.getInstance();
        request.delete_each_list(mHpmContext.getDeviceId_2(),
                HpmContext.getSessionToken(), list_type, targetEach_ids,
                list_per_read, is_all).enqueue(new APIEvent<BaseModel>() {

            @Override
            public void onSuccess(BaseModel result) {
                deleteEachListSuccess();
            }

            @Override
            public void onFailure(BaseModel result) {
                deleteEachListAbort(result);
            }
        });
    }

    /**
     * Routes to the child of whichever tab is current when the response arrives. The result is
     * passed on as given; the swipe caller passes null.
     */
    private void deleteEachListSwipeSuccess(RequestResultModel result, int position) {
        super.closeDisplayLockLoading();
        if (currentFragmentNo_ == FRAGMENT_RECEIVE) {
            likeListChildReceiveFragment_.deleteEachListSwipeSuccess(result, position);
        } else {
            likeListChildSelfFragment_.deleteEachListSwipeSuccess(result, position);
        }
    }

    /**
     * Sends the same request as callRequestDeleteEachList but shows no popup: on success, the
     * current tab's child handles the row at position itself. position is final so the callback
     * can read it.
     */
    public void callRequestDeleteEachListSwipe(String list_type, String targetEach_ids, String list_per_read, String is_all, final int position) {
        showDisplayLockLoading();

        API.Request request = Requestor.getInstance();
        request.delete_each_list(mHpmContext.getDeviceId_2(),
                HpmContext.getSessionToken(), list_type, targetEach_ids,
                list_per_read, is_all).enqueue(new APIEvent<BaseModel>() {

            @Override
            public void onSuccess(BaseModel result) {
                deleteEachListSwipeSuccess(null, position);
            }

            @Override
            public void onFailure(BaseModel result) {
                deleteEachListAbort(result);
            }
        });
    }

    /**
     * Together with setListRequesting, lets children read or set the shared flag. Setting it true
     * blocks every list request and header button here until it is set false.
     */
    public boolean isListRequesting() {
        return isListRequesting_;
    }

    public void setListRequesting(boolean isListRequesting_) {
        this.isListRequesting_ = isListRequesting_;
    }

    /**
     * Returns null for any number other than FRAGMENT_RECEIVE or FRAGMENT_SELF; changFragment only
     * passes 0 or 1.
     */
    private Fragment getSubFragment(int fragmentNo) {
        BaseFragment fragment = null;
        switch (fragmentNo) {
            case FRAGMENT_RECEIVE:
                fragment = likeListChildReceiveFragment_;
                break;
            case FRAGMENT_SELF:
                fragment = likeListChildSelfFragment_;
                break;
        }
        return fragment;
    }

    /**
     * Asks the server to prepare a profile view for the entity's member, sending a fixed 53 and
     * two empty strings with the member id. The profile screen opens only if
     * checkPrepareOrActionResult accepts the parsed result. This uses showLoading rather than the
     * lock overlay, and either handler closes it.
     */
    public void callRequestBrowsProfPrepare(final ListProfileEntity entity) {
        super.showLoading();

        API.Request request = Requestor.getInstance();
        request.prepare_action(mHpmContext.getDeviceId_2(),
                HpmContext.getSessionToken(), mHpmContext.getLocationConvertString(),
                String.valueOf(53), entity.getMember_seq_id(),
                "", "").enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse result) {
                // responseParse produces the RequestResultModel that checkPrepareOrActionResult
                // then checks.
                RequestResultModel resultModel = result.responseParse();
                browsProfPrepareSuccess(resultModel, entity);
            }

            @Override
            public void onFailure(BaseModel result) {
                browsProfPrepareAbort(result);
            }
        });
    }

    private void browsProfPrepareSuccess(RequestResultModel result, ListProfileEntity entity) {
        super.closeLoading();

        if (super.checkPrepareOrActionResult(result)) {
            gotoOtherProfileActivity(entity);
        }
    }

    private void browsProfPrepareAbort(BaseModel result) {
        super.closeLoading();

        super.showSimpleErrorDialog(result);
    }

    /**
     * Switches tabs: resets the old child's mode, updates the header and tab buttons, then commits
     * a replace of the container. Any exception is logged and swallowed, so a failed switch shows
     * the user no error.
     */
    private void changFragment(int fragmentNo) {
        int menuNumber = fragmentTags_.length;
        try {
            // A click on the shown tab does nothing. From the start value 2, neither cleanup
            // branch below runs.
            if (currentFragmentNo_ == fragmentNo) return;
            // The received child is reset only if it is in delete mode, while the sent child
            // always gets changeDeleteMode(true) and changeMode on leaving.
            if (currentFragmentNo_ == FRAGMENT_RECEIVE) {
                if (likeListChildReceiveFragment_.isDeleteMode()) {
                    likeListChildReceiveFragment_.changeDeleteMode(true);
                    likeListChildReceiveFragment_.changeMode();
                }
            } else if (currentFragmentNo_ == FRAGMENT_SELF) {
                likeListChildSelfFragment_.changeDeleteMode(true);
                likeListChildSelfFragment_.changeMode();
            }
            currentFragmentNo_ = fragmentNo;
            if (currentFragmentNo_ == FRAGMENT_RECEIVE) {
                ((BaseFragmentActivity) getActivity()).getHeaderView().changeRightBtn2Visible(true);
            } else if (currentFragmentNo_ == FRAGMENT_SELF) {
                ((BaseFragmentActivity) getActivity()).getHeaderView().changeRightBtn2Visible(false);
            }
            FragmentTransaction transaction = fragmentManager_.beginTransaction();
            // The tag from fragmentTags_ names the child in the child manager. The transaction is
            // committed only after the buttons are styled.
            transaction.replace(R.id.likelist_base_container, getSubFragment(currentFragmentNo_), fragmentTags_[currentFragmentNo_]);

            // Example with 2 tabs: selecting self gives button 0 tab2_left_out with blue text, and
            // button 1 tab2_right_on with white text. Only the first and last index get a
            // drawable, so any middle index would get resource 0.
            for (int i = 0; i < menuNumber; i++) {
                if (currentFragmentNo_ == i) {
                    int bgResourceId = 0;
                    if (i == 0) {
                        bgResourceId = R.drawable.tab2_left_on;
                    } else if (i == menuNumber - 1) {
                        bgResourceId = R.drawable.tab2_right_on;
                    }
                    menuButtons_.get(i).setBackgroundResource(bgResourceId);
                    menuButtons_.get(i).setTextColor(getResources().getColor(R.color.color_white));
                } else {
                    int bgResourceId = 0;
                    if (i == 0) {
                        bgResourceId = R.drawable.tab2_left_out;
                    } else if (i == menuNumber - 1) {
                        bgResourceId = R.drawable.tab2_right_out;
                    }
                    menuButtons_.get(i).setBackgroundResource(bgResourceId);
                    menuButtons_.get(i).setTextColor(getResources().getColor(R.color.color_blue_1));
                }
            }
            transaction.commit();
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName()
                    + ":changFragment_@" + Log.getStackTraceString(e));
        }
    }

    private void initSubFragments() {
        likeListChildReceiveFragment_ = new LikeListChildReceiveFragment();
        likeListChildSelfFragment_ = new LikeListChildSelfFragment();
    }

    private void receiptControls() {
        menuButtons_ = new ArrayList<>();
        menuButtons_.add((Button) getActivity().findViewById(R.id.likelist_base_btn_receive));
        menuButtons_.add((Button) getActivity().findViewById(R.id.likelist_base_btn_self));
    }

    /**
     * When isCallFromOnCreate is true, the child list is cleared first. callRequestLikeReceiveList
     * passes false, so paged results reach likeListUpdate(false) without a clear. The flag is
     * reset and loading closed before the child is refreshed.
     */
    private void likeReceiveListSuccess(ListProfileResponse result, boolean isCallFromOnCreate) {
        isListRequesting_ = false;
        super.closeLoading();

        resultReceive_ = result;

        if (isCallFromOnCreate) {
            likeListChildReceiveFragment_.clearList();
        }
        likeListChildReceiveFragment_.likeListUpdate(false);
        likeListChildReceiveFragment_.changeListViewEnable(true);
    }

    /**
     * Differs from likeReceiveListSuccess only in calling likeListUpdate(true). The replace
     * request passes true, so the old rows are cleared first.
     */
    private void likeReceiveListReplaceSuccess(ListProfileResponse result, boolean isCallFromOnCreate) {
        isListRequesting_ = false;
        super.closeLoading();

        resultReceive_ = result;

        if (isCallFromOnCreate) {
            likeListChildReceiveFragment_.clearList();
        }
        likeListChildReceiveFragment_.likeListUpdate(true);
        likeListChildReceiveFragment_.changeListViewEnable(true);
    }

    /**
     * Always re-enables the list view that the request disabled. The error dialog shows only when
     * isCallFromOnCreate is true, which both receive requests pass.
     */
    private void likeReceiveListAbort(BaseModel result, boolean isCallFromOnCreate) {
        super.closeLoading();
        isListRequesting_ = false;
        likeListChildReceiveFragment_.changeListViewEnable(true);
        if (isCallFromOnCreate) {
            super.showSimpleErrorDialog(result);
        }
    }

    public ListProfileResponse getLikeReceiveList() {
        return resultReceive_;
    }

    public ListProfileResponse getLikeSelfList() {
        return resultSelf_;
    }

    /**
     * Pages are 10 rows: the offset is page*10 and the limit is 10. For example, page 2 asks for
     * rows 20 to 29. The flag is set before enqueue and cleared only in the success or abort
     * handler. The list view stays disabled until either handler runs.
     */
    public void callRequestLikeReceiveList(final int page) {
        // A call made while any list request, for either tab, is running is only logged and
        // dropped.
        if (isListRequesting_) {
            LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestLikeReceiveList@呼ばれたけど処理中なのでやらん");
            return;
        }
        isListRequesting_ = true;
        likeListChildReceiveFragment_.changeListViewEnable(false);
        API.Request request = Requestor.getInstance();
        // The received list sends CODE_FROM_LIKE with "2" in this slot; the sent-list request
        // below sends "1" there, and that is the only difference between the two paging requests.
        request.list_profile(mHpmContext.getDeviceId_2(),
                             HpmContext.getSessionToken(),
                             ActionTypeListProfile.CODE_FROM_LIKE.getType(),
                             "2",
                             mHpmContext.getLocationConvertString(),
                             "",
                             "",
                             "",
                             "",
                             page * 10,
                             10,
                             "",
                             StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_FOOTLIKE))
                .enqueue(new APIEvent<ListProfileResponse>() {
                    // Each list response is processed by successListProfileWork with the shared
                    // context in this hook, and the same object is returned.
                    @Override
                    public ListProfileResponse doAsyncBeforeCallback(ListProfileResponse response) {
                        response.successListProfileWork(mHpmContext);
                        return response;
                    }

                    @Override
                    public void onSuccess(ListProfileResponse result) {
                        likeReceiveListSuccess(result, false);
                    }

                    @Override
                    public void onFailure(BaseModel result) {
                        // Failure passes true, so a paging error still shows the error dialog.
                        likeReceiveListAbort(result, true);
                    }
                });
        // The loading indicator opens after enqueue and is closed by closeLoading in either
        // handler.
        super.showLoading();
    }

    /**
     * Reloads, in one request from offset 0, every row paged so far: page 3 gives limit 30 (rows 0
     * to 29), and page 0 or less gives limit 10. Unlike the paging call, it neither logs a dropped
     * call nor disables the list view.
     */
    public void callRequestLikeReceiveListReplace(final int page) {
        if (isListRequesting_) return;
        isListRequesting_ = true;
        API.Request request = Requestor.getInstance();
        request.list_profile(mHpmContext.getDeviceId_2(),
                HpmContext.getSessionToken(),
                ActionTypeListProfile.CODE_FROM_LIKE.getType(),
                "2",
                mHpmContext.getLocationConvertString(),
                "",
                "",
                "",
                "",
                0,
                page>0 ? (page*10) : 10,
                "",
                StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_FOOTLIKE))
                .enqueue(new APIEvent<ListProfileResponse>() {
                    @Override
                    public ListProfileResponse doAsyncBeforeCallback(ListProfileResponse response) {
                        response.successListProfileWork(mHpmContext);
                        return response;
                    }

                    @Override
                    public void onSuccess(ListProfileResponse result) {
                        // Passes true, so the child's list is cleared before likeListUpdate(true)
                        // redraws it.
                        likeReceiveListReplaceSuccess(result, true);
                    }

                    @Override
                    public void onFailure(BaseModel result) {
                        likeReceiveListAbort(result, true);
                    }
                });
        super.showLoading();
    }

    /**
     * The sent-list handler has no clear step, so likeListUpdate(false) is its only update path.
     * The flag is reset before the child is refreshed.
     */
    private void likeSelfListSuccess(ListProfileResponse result) {
        isListRequesting_ = false;
        super.closeLoading();

        resultSelf_ = result;

        likeListChildSelfFragment_.likeListUpdate(false);
        likeListChildSelfFragment_.changeListViewEnable(true);
    }

    /**
     * Unlike the received-list abort, this always shows the error dialog.
     */
    private void likeSelfListAbort(BaseModel result) {
        super.closeLoading();
        isListRequesting_ = false;
        likeListChildSelfFragment_.changeListViewEnable(true);
        super.showSimpleErrorDialog(result);
    }

    /**
     * Paging for the sent list: page n asks for rows n*10 to n*10+9, so page 1 gives offset 10 and
     * limit 10. The call is dropped with a log line while any list request is running.
     */
    public void callRequestLikeSelfList(int page) {
        if (isListRequesting_) {
            LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestLikeSelfList@呼ばれたけど処理中なのでやらん");
            return;
        }
        isListRequesting_ = true;
        likeListChildSelfFragment_.changeListViewEnable(false);
        API.Request request = Requestor.getInstance();
        request.list_profile(mHpmContext.getDeviceId_2(),
                HpmContext.getSessionToken(),
                ActionTypeListProfile.CODE_FROM_LIKE.getType(),
                "1",
                mHpmContext.getLocationConvertString(),
                "",
                "",
                "",
                "",
                page * 10,
                10,
                "",
                StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_FOOTLIKE))
                .enqueue(new APIEvent<ListProfileResponse>() {
                    @Override
                    public ListProfileResponse doAsyncBeforeCallback(ListProfileResponse response) {
                        response.successListProfileWork(mHpmContext);
                        return response;
                    }

                    @Override
                    public void onSuccess(ListProfileResponse result) {
                        likeSelfListSuccess(result);
                    }

                    @Override
                    public void onFailure(BaseModel result) {
                        likeSelfListAbort(result);
                    }
                });
        super.showLoading();
    }
}
