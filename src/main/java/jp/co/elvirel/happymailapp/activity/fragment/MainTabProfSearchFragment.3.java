package jp.co.elvirel.happymailapp.activity.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationTopActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.MyProfileActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.activity.PictureTopActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseHistoryActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseTopActivity;
import jp.co.elvirel.happymailapp.activity.ProfileEditActivity;
import jp.co.elvirel.happymailapp.activity.SupportInquireActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetInterestResponse;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.model.InterestProfileInfo;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.src.typelog.TypeLogActivity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.MyProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * Profile search tab with three layouts chosen by viewMode_: 0 is the grid, 12 is the big grid,
 * and other values use the list (11 is the list value that tabShow and the loaders test for). Each
 * layout has its own refresh container, entity list and adapter, so switching modes keeps each
 * layout's loaded rows.
 */
public class MainTabProfSearchFragment extends UpdateLocationTabFragment
        implements ShowMatchingPopupView {
    private int viewMode_;
    private boolean isFirstShow_;
    private List<ListProfileEntity> arrayProfileListLv_;
    private List<ListProfileEntity> arrayProfileListGrid_;
    private List<ListProfileEntity> arrayProfileListGridBig_;
    private ListAdapter listAdapter_ = null;
    private GridAdapter gridAdapter_ = null;
    private GridAdapter gridAdapterBig_ = null;
    private SwipeRefreshLayout swipeRefreshLayoutList_;
    private SwipeRefreshLayout swipeRefreshLayoutGrid_;
    private SwipeRefreshLayout swipeRefreshLayoutGridBig_;
    private ImageButton gridBtnViewGroup_;
    private TextView resultNoneTv_;
    private LinearLayout progress_;

    /**
     * Repro events are sent only once onResume has run. Until then each tracking point sets
     * pendingRepro instead of sending, so the events can be sent later.
     */
    private boolean calledOnResume = false;
    private boolean pendingRepro = false;

    public void changeShowList(int viewMode) {
        // isFirstShow_ forces the switch even when the mode is unchanged, so the first call still
        // sets visibility, the icon and the initial load.
        if (viewMode_ != viewMode || isFirstShow_) {
            resultNoneTv_.setVisibility(View.GONE);
            viewMode_ = viewMode;

            if (viewMode_ == 0) {
                swipeRefreshLayoutGrid_.setVisibility(View.VISIBLE);
                swipeRefreshLayoutGridBig_.setVisibility(View.GONE);
                swipeRefreshLayoutList_.setVisibility(View.GONE);
                gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_4x4);

                // Fetch only when this layout has no adapter or no rows yet. Switching back to a
                // loaded layout shows its existing rows without a new request.
                if (gridAdapter_ == null || gridAdapter_.getItemCount() == 0) {
                    getListProfileGrid(true);
                }

                if (calledOnResume) {
                    ReproUtils.trackEvent("prof_pict_list_main");
                    ReproUtils.trackEvent("after_prof_list");
                } else {
                    pendingRepro = true;
                }
            } else if (viewMode_ == 12) {
                swipeRefreshLayoutGrid_.setVisibility(View.GONE);
                swipeRefreshLayoutGridBig_.setVisibility(View.VISIBLE);
                swipeRefreshLayoutList_.setVisibility(View.GONE);
                gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_2x2);

                if (gridAdapterBig_ == null || gridAdapterBig_.getItemCount() == 0) {
                    getListProfileGridBig(true);
                }

                if (calledOnResume) {
                    ReproUtils.trackEvent("prof_bigpict_list_main");
                    ReproUtils.trackEvent("after_prof_list");
                } else {
                    pendingRepro = true;
                }
            } else {
                swipeRefreshLayoutGrid_.setVisibility(View.GONE);
                swipeRefreshLayoutGridBig_.setVisibility(View.GONE);
                swipeRefreshLayoutList_.setVisibility(View.VISIBLE);
                gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_list);

                if (listAdapter_ == null || listAdapter_.getItemCount() == 0) {
                    getListProfileList(true);
                }

                if (calledOnResume) {
                    ReproUtils.trackEvent("prof_list_main");
                    ReproUtils.trackEvent("after_prof_list");
                } else {
                    pendingRepro = true;
                }
            }
            // The mode is saved only when the host is MainTabActivity. Other hosts skip it.
            FragmentActivity activity = getActivity();
            if (activity instanceof MainTabActivity) {
                ((MainTabActivity) activity).setLastSearchTabNo(viewMode_);
            }
        }
    }

    @Override
    protected void tabShow() {
        super.tabShow();

        // Mode-specific events fire only for 0, 12 and 11. The popup and after-list events fire
        // for any mode.
        if (calledOnResume) {
            if (viewMode_ == 0) {
                ReproUtils.trackEvent("prof_pict_list_main");
            } else if (viewMode_ == 12) {
                ReproUtils.trackEvent("prof_bigpict_list_main");
            } else if (viewMode_ == 11) {
                ReproUtils.trackEvent("prof_list_main");
            }
            ReproUtils.trackEvent("prof_list_popup");
            ReproUtils.trackEvent("after_prof_list");
        } else {
            pendingRepro = true;
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            ReproUtils.enableInAppMessagesOnForegroundTransition(fragmentActivity);
        }
        // The first requests run only while isFirstShow_ is false.
        if (!isFirstShow_) {
            callFirstRequests();
        }
    }

    private void changeProgress(boolean show) {
        FragmentActivity activity = getActivity();
        // progress_ may not exist yet. The host loading and transferring flags are still updated
        // in that case.
        if (progress_ != null) {
            if (show) {
                progress_.setVisibility(View.VISIBLE);
            } else {
                progress_.setVisibility(View.GONE);
            }
        }

        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setFragmentLoading(show);
            ((BaseFragmentActivity) activity).setFragmentTrasfering(show);
        }
    }

    /**
     * With no search interest, or no stored interest profile items, the interest settings are
     * fetched first and loading continues in that callback. Otherwise the current layout loads
     * only if it is empty. A mode outside 0, 12 and 11 loads nothing here.
     */
    private void callFirstRequests() {
        List<InterestProfileInfo> myInterestProfileInfo = HpmContext.getInstance().getInterestProfileInfoHelper()
                .getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM);
        if (HpmContext.getInstance().getSearchInterest() == null || myInterestProfileInfo.size() == 0) {
            callRequestGetInterest();
        }
        else {
            updateOrderTab();

            // An age refresh reloads the current layout even when it already has rows.
            if (HpmContext.getInstance().isNeedRefreshForAgeVf()) {
                refreshForAgeVf();
            } else {
                if (viewMode_ == 0 && arrayProfileListGrid_.size() == 0) {
                    getListProfileGrid(true);
                } else if (viewMode_ == 12 && arrayProfileListGridBig_.size() == 0) {
                    getListProfileGridBig(true);
                } else if (viewMode_ == 11 && arrayProfileListLv_.size() == 0) {
                    getListProfileList(true);
                }
            }
        }
    }

    private void refreshForAgeVf() {
        if (viewMode_ == 0) {
            getListProfileGrid(false);
        } else if (viewMode_ == 12) {
            getListProfileGridBig(false);
        } else if (viewMode_ == 11) {
            getListProfileList(false);
        }
        // The flag is cleared right after the reload starts, so later shows do not repeat it. It
        // is cleared even when the mode matches no layout.
        HpmContext.getInstance().setRefreshForAgeVf(false);
    }

    /**
     * Opens the screen named by the stored deep link. The link is the scheme and host, then
     * dot-separated segments. For example "<scheme>://repro.app.example/71.123" gives typeArr
     * ["71", "123"]: the type, then its argument.
     */
    private void goDeepLinkActivity() {
        try {
            String deepLinkStr = HpmContext.getreproAppTextUri();
            // The stored link is cleared before use, so each link is handled at most once, even if
            // the code below throws.
            HpmContext.setreproAppTextUri("");
            String[] typeArr = null;
            // Links without the repro host are treated as App Links. If neither prefix matches,
            // replace changes nothing and the whole string is split.
            if (deepLinkStr.contains("repro.app.example/")) {
                typeArr = deepLinkStr.replace(HpmContext.getInstance().getResources().getString(R.string.url_scheme) + "://repro.app.example/", "").split("\\.");
            } else {
                // App Links用の遷移
                typeArr = deepLinkStr.replace(HpmContext.getInstance().getResources().getString(R.string.url_scheme) + "://act.app.example/", "").split("\\.");
            }

            // Reported for every link, known type or not. The third segment, or "", and the type
            // segment, or "", are sent along with the member id.
            HpmContext.getInstance().callRequestReproPush(HpmContext.getInstance().getMemberId(),
                    typeArr.length > 2 ? typeArr[2] : "",
                    typeArr.length > 0 ? typeArr[0] : "");

            // typeに応じてActivityを切り替える
            if (typeArr[0].equals("33")) {  // Type 33 問い合わせ
                Intent intent = new Intent(HpmContext.getInstance(), SupportInquireActivity.class);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("50")
                    || typeArr[0].equals("51")
                    || typeArr[0].equals("52")
                    || typeArr[0].equals("52.40")
                    || typeArr[0].equals("53")
                    || typeArr[0].equals("60")
                    || typeArr[0].equals("61")) {
                Intent intent = new Intent(HpmContext.getInstance(), WebviewActivity.class);
                intent.putExtra("action_type", typeArr[0]);
                intent.putExtra("message_seq_id", typeArr[1]);
                intent.putExtra("need_backbtn", true);
                intent.putExtra("need_activity_transition", false);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("70")) {
                Intent intent = new Intent(HpmContext.getInstance(), PointPurchaseHistoryActivity.class);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("71")) {  // 他プロフィール画面に強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);
                intent.putExtra("member_seq_id", typeArr[1]);
                intent.putExtra("member_thumbnail", "");
                intent.putExtra("member_nickname", "");
                intent.putExtra("member_age", "");
                intent.putExtra("member_sex", "");
                intent.putExtra("member_residence", "");
                intent.putExtra("member_location", "");
                intent.putExtra("member_last_loged_in", "");
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("72")) {  // 掲示板カテゴリに強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), BoardEditActivity.class);
                intent.putExtra("edit_mode", 0);
                intent.putExtra("genre_code", typeArr[1]);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("73")) {  // タイプ診断に強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), TypeLogActivity.class);
                intent.putExtra("tab_select", typeArr[1]);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("74")) {
                Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
                intent.putExtra("currentTabNo", 2);
                // CLEAR_TOP returns to an existing MainTabActivity and drops the screens above it,
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("75")) {  // メッセージを開く
                Intent intent = new Intent(HpmContext.getInstance(), MessageDetailActivity.class);
                intent.putExtra("to_seq_id", typeArr[1]);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("76")) {  // ポイント購入画面に強制遷移
                Intent intent;
                // With the flag set, the top purchase screen opens and no inpurchase event is
                // sent.
                if (HpmContext.getInstance().isNeedShowAppMainte_) {
                    intent = new Intent(HpmContext.getInstance(), PointPurchaseTopActivity.class);
                } else {
                    intent = new Intent(HpmContext.getInstance(), PointPurchaseListActivity.class);
                    ReproUtils.trackEvent("inpurchase_main");
                }
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("77")) {  // アルバム画面に強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), PictureTopActivity.class);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("78")) {  // プロフィール画面に強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), MyProfileActivity.class);
                intent.putExtra("handle_action_myprofile", true);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("79")) {
                Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("currentTabNo", 3);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("80")) {
                Intent intent = new Intent(HpmContext.getInstance(), WebviewActivity.class);
                intent.putExtra("title_string", HpmContext.getInstance().getResources().getString(R.string.string_alert));
                intent.putExtra("data_url", "send_tuhou.php");
                intent.putExtra("need_backbtn", true);
                intent.putExtra("need_activity_transition", true);
                Bundle contentData = new Bundle();
                contentData.putString("member_seq_id", typeArr[1]);
                contentData.putString("member_sex", "");
                contentData.putString("member_nickname", "");
                contentData.putString("data_from_scene", "3");
                contentData.putInt("data_type", 2);
                intent.putExtra("webview_expansion_data", contentData);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("81")) {
                Intent intent = new Intent(HpmContext.getInstance(), AttestationTopActivity.class);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("82")) {  // コメント編集に強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), ProfileEditActivity.class);

                // 自己紹介の項目名取得
                String title = null;
                ProfLayoutInfoHelper.PROF_LAYOUT_TYPE setLayoutType = null;
                // A member_sex of "1" picks the male layout. Any other value picks the female
                // layout.
                if (MasterDataConverter.getProfileValue(HpmContext.getInstance(),
                        MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM,
                        "member_sex").equals("1")) {
                    setLayoutType = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_MALE;
                } else {
                    setLayoutType = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_FEMALE;
                }
                List<ProfLayoutInfo> infoList = HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(setLayoutType);
                // Every layout section is scanned. If several contain member_comment, the last one
                // wins. If none does, title stays null.
                for (ProfLayoutInfo info : infoList) {
                    Gson gson = new Gson();
                    ProfItem[] profItems = gson.fromJson(info.content.toString(), ProfItem[].class);
                    for (ProfItem item : profItems) {
                        if (item.item.equals("member_comment")) {
                            title = info.obi;
                        }
                    }
                }

                // 最大文字数、注意書き取得
                List<ProfItemInfo> profItemList = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList("member_comment");

                // プロフィールの登録値
                String dataCode = MasterDataConverter.getProfileValue(HpmContext.getInstance(),
                        MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM,
                        "member_comment");
                // データの表示テキスト
                String dataStr = MasterDataConverter.getProfComment(dataCode, 1);

                intent.putExtra("title_string", title);
                intent.putExtra("data_key", "member_comment");
                intent.putExtra("data_code", dataStr);
                intent.putExtra("data_string", dataStr);
                // Needs at least one item info for member_comment, with a maxlength that parses as
                // an int.
                intent.putExtra("max_text_size", Integer.parseInt(profItemList.get(0).maxlength.toString()));
                intent.putExtra("notice_text", profItemList.get(0).notice.toString());
                intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.COMMENT));
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("83")) {  // ピックアップ画面に強制遷移
                ReproUtils.noCheckPreEventAndTrackEvent("pickup_main_total");

                Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
                intent.putExtra("currentTabNo", 4);
                // This start adds NEW_TASK to CLEAR_TOP and uses the pickup-specific transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                super.callStartActivitySlideInTransitionByPickup(intent);
            } else {
                // その他はCallWvApi付きでWebViewへ遷移
                gotoWebViewActivityWithCallWvApi(typeArr[0], typeArr[1]);
            }
        } catch (NullPointerException e) {
            LogUtils.e("Mylog", getClass().getSimpleName() + ":" + Log.getStackTraceString(e));
        }
    }

    /**
     * ディープリンク導線からの遷移で表示するActivityを制御する
     */
    private void checkDeepLink(String type) {
        // The type only gates the call. The link itself is read from HpmContext.
        if (!TextUtils.isEmpty(type)) goDeepLinkActivity();
    }

    /**
     * Fetches the interest settings, then loads the current layout. An interest_sex that is
     * neither "1" nor "2" must first be posted back, and the layout loads only after that post
     * succeeds.
     */
    private void callRequestGetInterest() {
        Requestor.getInstance().get_interest(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_interest.php"), HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(), HpmContext.getInstance().getLocationConvertString(), "").enqueue(new APIEvent<GetInterestResponse>() {
            @Override
            public GetInterestResponse doAsyncBeforeCallback() {
                // The response is processed by successGetInterestWork here, before onSuccess runs.
                response.successGetInterestWork();
                return response;
            }

            @Override
            public void onSuccess(GetInterestResponse model) {
                updateOrderTab();

                String interestSex = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(),
                        InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM,
                        "interest_sex");

                // Only "1" and "2" count as a settled value that allows loading immediately.
                if (TextUtils.equals(interestSex, "1") || TextUtils.equals(interestSex, "2")) {
                    if (viewMode_ == 0) {
                        getListProfileGrid(true);
                    } else if (viewMode_ == 12) {
                        getListProfileGridBig(true);
                    } else {
                        getListProfileList(true);
                    }
                } else {
                    // "3"以外の場合は自分と反対の性別にしておく
                    if (!TextUtils.equals(interestSex, "3")) {
                        if (HpmContext.getInstance().getSelfProfileEntity().getMember_sex().equals("2")) {
                            HpmContext.getInstance().getInterestProfileInfoHelper().updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_sex", "1");
                        } else {
                            HpmContext.getInstance().getInterestProfileInfoHelper().updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_sex", "2");
                        }
                    }

                    // 関心設定をPOST
                    Requestor.getInstance().update_interest(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_interest.php"), HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(), HpmContext.getInstance().getLocationConvertString(), JsonUtils.getInterestUpdateJson(HpmContext.getInstance()), "H").enqueue(new APIEvent<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel model2) {
                            // viewMode_ is read when the post completes, so a mode change during
                            // the request decides which layout loads.
                            if (viewMode_ == 0) {
                                getListProfileGrid(true);
                            } else if (viewMode_ == 12) {
                                getListProfileGridBig(true);
                            } else {
                                getListProfileList(true);
                            }
                        }

                        @Override
                        public void onFailure(BaseModel baseModel) {
                            // 失敗時は何もしない
                        }
                    });
                }
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                /**共通エラーダイアログの表示 */
                MainTabProfSearchFragment.super.showSimpleErrorDialog(baseModel);
            }
        });
    }
}
