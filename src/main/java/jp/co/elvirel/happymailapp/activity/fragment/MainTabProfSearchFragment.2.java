package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Arrays;
import java.util.List;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.common.EventBusHolder;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.eventbus.ChangeOrderTabEvent;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LocationUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.suteki_happy.R;
import org.json.JSONObject;

/**
 * Profile search tab fragment: header order tabs, the slide-in menu, order selection
 * with its location checks, and the browse-profile and search-condition flows.
 */
public class MainTabProfSearchFragment extends UpdateLocationTabFragment implements ShowMatchingPopupView {

    private static final int MODE_GRID      = 0;
    private static final int MODE_GRID_BIG  = 12;

    private CommonDialogCallBack   selectCallback_;

    private View rootView;
    private LinearLayout layoutOrderTypeLogin_;
    private LinearLayout layoutOrderTypeAccountRetry_;
    private LinearLayout layoutOrderTypeRange_;
    private LinearLayout layoutOrderTypePickup_;

    private RecyclerView listView_;
    private ListAdapter listAdapter_;
    private int viewMode_;
    private int prevTab;
    private int menuDialogType_;
    private LinearLayout menuDialog_;

    private LinearLayout frameLock_;
    private int maxRecGird_;
    private int maxRecGirdBig_;
    private int maxRecLv_;

    private boolean isBackGroundUpdate_;
    private boolean isPrepareing_;

    /**
     * Forwards the chosen item to the pending callback. It does nothing when no callback is set.
     */
    public void selectDialogMenu(int itemNo) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(itemNo);
        }
    }
    /**
     * The constants equal each tab's index in the list built by onSelectedView, which is how the
     * selected tab is matched.
     */
    private class HeaderMainTabView {
        static final int LOGIN = 0;
        static final int ACCOUNT_ENTRY = 1;
        static final int NEAR = 2;
        static final int PICKUP = 3;

        TextView textView;
        View backgroundView;

        public HeaderMainTabView(TextView text, View background) {
            textView = text;
            backgroundView = background;
        }

        public void setSelected(boolean selected) {
            // Tabs whose views are missing from the layout are skipped.
            if (textView != null && backgroundView != null) {
                textView.setTextColor(HpmContext.getInstance().getResources().getColor(selected ? jp.co.elvirel.happymailapp.R.color.color_blue_4 : jp.co.elvirel.happymailapp.R.color.color_gray_2));
                backgroundView.setBackgroundColor(selected ? HpmContext.getInstance().getResources().getColor(jp.co.elvirel.happymailapp.R.color.color_blue_4) : Color.TRANSPARENT);
            }
        }
    }

    private void openMenuDialog(int menuId) {
        menuDialogType_ = menuId;

        menuDialog_.setVisibility(View.VISIBLE);
        frameLock_.setVisibility(View.VISIBLE);
        // An empty listener makes the overlay take taps so they do not reach the views under the
        // open menu. closeMenuDialog removes it once hidden.
        frameLock_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // Slides down from 1.3 times the view's own height above its resting place to 0 over 300
        // ms. closeMenuDialog runs the reverse.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.3f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        menuDialog_.startAnimation(translateAnimation);
        frameLock_.startAnimation(translateAnimation);
    }

    private void closeMenuDialog() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.3f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits for the animation end; hiding earlier would cut the slide-out
                // short.
                menuDialog_.setVisibility(View.GONE);
                frameLock_.setVisibility(View.GONE);
                frameLock_.setOnClickListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        menuDialog_.startAnimation(translateAnimation);
        frameLock_.startAnimation(translateAnimation);
    }

    private void initHeaderBar(View container) {
        layoutOrderTypeLogin_ = container.findViewById(R.id.layoutOrderTypeLogin);
        layoutOrderTypeRange_ = container.findViewById(R.id.layoutOrderTypeRange);
        layoutOrderTypePickup_ = container.findViewById(R.id.layoutOrderTypePickUp);
        layoutOrderTypeAccountRetry_ = container.findViewById(jp.co.elvirel.happymailapp.R.id.layoutOrderTypeAccountEntry);
        // The pickup tab is shown only when the flag is exactly "1". Its click listener is
        // attached either way.
        if (HpmContext.getInstance().getPickupFlg().equals("1")) {
            container.findViewById(R.id.layoutOrderTypePickUp).setVisibility(View.VISIBLE);
        }

        layoutOrderTypeLogin_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickHeaderTab(HeaderMainTabView.LOGIN);
            }
        });

        layoutOrderTypeAccountRetry_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickHeaderTab(HeaderMainTabView.ACCOUNT_ENTRY);
            }
        });

        container.findViewById(R.id.layoutOrderTypePickUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickHeaderTab(HeaderMainTabView.PICKUP);
            }
        });

        layoutOrderTypeRange_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickHeaderTab(HeaderMainTabView.NEAR);
            }
        });
    }

    private void handleClickHeaderTab(int pos) {
        switch (pos) {
            case HeaderMainTabView.LOGIN:
                prevTab = 1;
                orderSelected(0);
                break;

            case HeaderMainTabView.ACCOUNT_ENTRY:
                prevTab = 2;
                orderSelected(1);
                break;

            case HeaderMainTabView.NEAR:
                orderSelected(2);
                break;

            // Pickup does not change the interest order. It asks the host to switch to a different
            // tab through the event bus.
            case HeaderMainTabView.PICKUP:
                prevTab = 3;
                ReproUtils.trackEvent("pickup_from_prof_search");
                ReproUtils.trackEvent("pickup_main_total");
                Bundle bundle = new Bundle();
                bundle.putInt("change_tab", 4);
                EventBusHolder.EVENT_BUS.post(new ChangeOrderTabEvent(bundle));
                break;
        }

        // This runs as soon as the tab is tapped, before any location prompt is answered. On
        // denial or a location error, handleLocationOff moves the highlight back.
        onSelectedView(pos, rootView);
    }

    private void handleLocationOff() {
        // prevTab is only set by LOGIN (1), ACCOUNT_ENTRY (2) and PICKUP (3), never by NEAR. This
        // falls back to the last non-near choice. While prevTab is still 0, nothing is reselected
        // and the near tab stays highlighted.
        switch (prevTab) {
            case 1:
                handleClickHeaderTab(HeaderMainTabView.LOGIN);
                break;

            case 2:
                handleClickHeaderTab(HeaderMainTabView.ACCOUNT_ENTRY);
                break;

            case 3:
                handleClickHeaderTab(HeaderMainTabView.PICKUP);
                break;
        }
    }

    private void onSelectedView(int position, View container){
        TextView mTvOrderTypeLogin = container.findViewById(R.id.tvOrderTypeLogin);
        View mVOrderTypeLogin = container.findViewById(R.id.vOrderTypeLogin);

        TextView mTvOrderTypeAccountEntry = container.findViewById(R.id.tvOrderTypeAccountEntry);
        View mVOrderTypeAccountEntry = container.findViewById(jp.co.elvirel.happymailapp.R.id.vOrderTypeAccountEntry);

        TextView mTvOrderTypePickUp = container.findViewById(R.id.tvOrderTypePickUp);
        View mVOrderTypePickUp = container.findViewById(R.id.vOrderTypePickUp);

        TextView mTvOrderTypeRange = container.findViewById(R.id.tvOrderTypeRange);
        View mVOrderTypeRange = container.findViewById(R.id.vOrderTypeRange);

        // The order must match the HeaderMainTabView constants: LOGIN 0, ACCOUNT_ENTRY 1, NEAR
        // (range) 2, PICKUP 3.
        List<HeaderMainTabView> listMainTab = Arrays.asList(
                new HeaderMainTabView(mTvOrderTypeLogin, mVOrderTypeLogin),
                new HeaderMainTabView(mTvOrderTypeAccountEntry, mVOrderTypeAccountEntry),
                new HeaderMainTabView(mTvOrderTypeRange, mVOrderTypeRange),
                new HeaderMainTabView(mTvOrderTypePickUp, mVOrderTypePickUp)
        );

        for (int i = 0; i < listMainTab.size(); i++) {
            HeaderMainTabView tab = listMainTab.get(i);
            if (tab != null) {
                boolean isSelect = position == i;
                tab.setSelected(isSelect);
            }
        }

    }

    private void orderSelected(int position) {
        if (position == -1)
            return;

        String order;
        // Tab positions map to order codes: 0 to "2" (login), 1 to "3" (membership), 2 to "1"
        // (location). Unknown positions fall back to "2". updateOrderTab maps these codes back to
        // tabs, so both must change together.
        switch (position) {
            case 0:
                ReproUtils.trackEvent("prof_list_order_login");
                order = "2";
                break;

            case 1:
                ReproUtils.trackEvent("prof_list_order_membership");
                order = "3";
                break;

            case 2:
                ReproUtils.trackEvent("prof_list_order_location");
                order = "1";
                break;

            default:
                order = "2";
                break;
        }

        // Only location order needs the location check and the optional confirmation prompt. Other
        // orders are stored and sent at once.
        if (order.equals("1")) {
            if (LocationUtils.isLocationDoubleCheck(HpmContext.getInstance(), HpmContext.getInstance().getSelfProfileEntity())) {
                final String df = order;
                boolean isShowDialog = PreferenceUtils.getPreference(HpmContext.getContext(), "confirm_access_location_for_prof_search", true);
                if (isShowDialog) {
                    showConfirmAccessLocationDialog((isSaveChecked, isAllow) -> {
                        // The prompt keeps showing unless the user both ticked the save box and
                        // allowed access. Ticked and denied stores true, so the prompt appears
                        // again next time.
                        PreferenceUtils.updatePreference(HpmContext.getContext(), "confirm_access_location_for_prof_search", !isSaveChecked || !isAllow);
                        if (isAllow) {
                            executeOrderSelect(df);
                        } else {
                            // On denial order "1" is never stored, so the update sends the order
                            // already on record. handleLocationOff then moves the highlight back
                            // to the last non-near tab.
                            callRequestUpdateInterestOrder();
                            handleLocationOff();
                        }
                    });
                } else {
                    executeOrderSelect(df);
                }
            } else {
                LogUtils.w("Mylog","★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName()+":orderSelectCallback_@showSimpleDialog:");
                locationErrorDialog("2");
            }

        } else {
            executeOrderSelect(order);
        }
    }

    /**
     * Returns false when no order is stored, or when location order is stored but the location
     * check fails. In the second case it shows the location error dialog, which resets the order
     * to "2".
     */
    private boolean checkOrderSelectAndGpsSetting() {
        String interestOrder = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(), InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_order");
        if (interestOrder == null) {
            return false;
        }
        if (interestOrder.equals("1") && !LocationUtils.isLocationDoubleCheck(HpmContext.getInstance(), HpmContext.getInstance().getSelfProfileEntity())) {
            locationErrorDialog("2");
            return false;
        }
        return true;
    }

    /**
     * Stores the order locally first, because the update request is built from the stored interest
     * profile.
     */
    private void executeOrderSelect(String order) {
        HpmContext.getInstance().getInterestProfileInfoHelper().updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_order", order);
        callRequestUpdateInterestOrder();
    }

    private void locationErrorDialog(String order) {
        locationErrorDialog(order, null, null);
    }

    private void locationErrorDialog(String order, String msg1, String msg2) {
        // Order "2" is stored before the dialog shows, so the update sent on dismissal always
        // carries login order, not a location order.
        HpmContext.getInstance().getInterestProfileInfoHelper().updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_order", order);

        String title  = msg1;
        String msg = msg2;
        String errorMsg= HpmContext.getInstance().getInfo_gps_msg_2_();
        // An empty title becomes null. An empty or missing message falls back to the stored GPS
        // error text.
        if (title == null || title.isEmpty()) {
            title = null;
        }
        if (msg == null || msg.isEmpty()) {
            msg= errorMsg;
        }

        showSimpleDialog(title, msg, new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int item) {
                callRequestUpdateInterestOrder();
                handleLocationOff();
            }
        });
    }

    /**
     * An unknown or missing order code leaves the highlight unchanged. Location order leaves
     * prevTab alone so a later fallback still finds the last non-near tab.
     */
    private void updateOrderTab() {
        String interestOrder = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(), InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_order");
        if (interestOrder == null) {
            return ;
        }

        if (interestOrder.equals("2")) {
            prevTab = 1;
            onSelectedView(HeaderMainTabView.LOGIN, rootView);
        } else if (interestOrder.equals("3")) {
            prevTab = 2;
            onSelectedView(HeaderMainTabView.ACCOUNT_ENTRY, rootView);
        } else if (interestOrder.equals("1")) {
            onSelectedView(HeaderMainTabView.NEAR, rootView);
        }
    }


    /**
     * Reloads the list for the current view mode. MODE_GRID is 0, MODE_GRID_BIG is 12, and any
     * other value uses the list layout.
     */
    private void updateInterestOrderSuccess() {

        super.closeDisplayLockLoading();
        updateOrderTab();
        if (viewMode_ == MODE_GRID) {
            getListProfileGrid(true);
        } else if (viewMode_ == MODE_GRID_BIG) {
            getListProfileGridBig(true);
        } else {
            getListProfileList(true);
        }
    }

    /**
     * The tab highlight already set on tap is left as it is.
     */
    private void updateInterestOrderAbort(BaseModel model) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(model);
    }

    /**
     * The display lock stays until the success or abort handler closes it.
     */
    private void callRequestUpdateInterestOrder() {

        JSONObject jsonObject = JsonUtils.getInterestUpdateJson(HpmContext.getInstance());
        showDisplayLockLoading();

        Requestor.getInstance()
                .update_interest(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_interest.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(),
                        jsonObject,
                        "H"
                ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                updateInterestOrderSuccess();
            }

            @Override
            public void onFailure(BaseModel response) {
                updateInterestOrderAbort(response);
            }
        });
    }

    private void browsProfPrepareSuccess(PrepareActionResponse response, ListProfileEntity profEntity, int pos, int viewMode) {
        super.closeLoading();
        // The flag is cleared before the result check, so a rejected prepare still lets the next
        // tap through.
        isPrepareing_ = false;
        if (super.checkPrepareOrActionResult(response)) {
            if (viewMode == MODE_GRID) {
                super.gotoOtherProfileActivityFromSearch(profEntity, pos, maxRecGird_, false);
            } else if (viewMode == MODE_GRID_BIG) {
                super.gotoOtherProfileActivityFromSearch(profEntity, pos, maxRecGirdBig_, false);
            } else {
                // Only list mode registers a return callback. It refreshes the list and then
                // unregisters itself so it fires once. Grid modes pass false and their own record
                // maximum instead.
                ActivityResultCallBack browseCbk = new ActivityResultCallBack() {
                                    @Override
                                    public void onResultCallBack(Bundle bundle) {
                                        onBrowsProfSearchListCallback();
                                        FragmentActivity ate = getActivity();
                                        if (ate instanceof MainTabActivity) {
                                            ((MainTabActivity) ate).setOtherProfBrowsCallback(null);
                                        }
                                    }
                                };
                FragmentActivity ate = getActivity();
                if (ate instanceof MainTabActivity) {
                    ((MainTabActivity) ate).setOtherProfBrowsCallback(browseCbk);
                }

                super.gotoOtherProfileActivityFromSearch(profEntity, pos, maxRecLv_, true);
            }

        }
    }

    private void browsProfPrepareAbort(BaseModel model) {
        isPrepareing_ = false;
        super.closeLoading();
        super.showSimpleErrorDialog(model);
    }

    private void onBrowsProfSearchListCallback() {
        if (listView_ != null) {
            // The refresh is posted to the list view's queue rather than run inside the
            // activity-result callback.
            listView_.post(new Runnable() {
                public void run() {
                    if (listAdapter_ != null) {
                        listAdapter_.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void callRequestBrowsProfPrepare(ListProfileEntity profEntity, int viewIndex, int viewMode) {

        // Taps arriving while a prepare request is in flight are dropped. Both the success and
        // failure paths clear the flag, so it cannot stay set after a response.
        if (isPrepareing_) {
            return;
        }
        isPrepareing_ = true;

        super.showLoading();

        Requestor.getInstance().prepare_action(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(51),
                profEntity.getMember_seq_id(),
                "",
                "prof"

        ).enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse response) {
                // Available points are stored from every successful response, even when the result
                // check below then rejects the action.
                HpmContext.getInstance().setAvailablePoint(response.available_point);
                browsProfPrepareSuccess(response, profEntity, viewIndex, viewMode);
            }

            @Override
            public void onFailure(BaseModel response) {
                browsProfPrepareAbort(response);
            }
        });
    }

    private void gotoSearchConditionEditActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), SearchConditionActivity.class);

        ActivityResultCallBack cbk = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                onSearchConditionEditCallback(bundle);
            }
        };

        intent.putExtra("disp_search_tab", true);

        // The result callback is registered only when the host is MainTabActivity. Under any other
        // host the edit screen's result is not handled here.
        FragmentActivity ate = getActivity();
        if (ate instanceof MainTabActivity) {
            ((MainTabActivity) ate).setSearchConditionEditCallback(cbk);
        }

        super.callStartActivitySlideInTransition(intent, 602);
    }

    private void onSearchConditionEditCallback(Bundle bundle) {
        // Nothing reloads unless the edit screen reports need_update. The background-update flag
        // is set before the lists are reset and refetched.
        if (bundle.getBoolean("need_update", false)) {
            updateOrderTab();
            isBackGroundUpdate_ = true;
            initLists();
            if (viewMode_ == MODE_GRID) {
                getListProfileGrid(true);
            } else if (viewMode_ == MODE_GRID_BIG) {
                getListProfileGridBig(true);
            } else {
                getListProfileList(true);
            }
        }
    }
}
