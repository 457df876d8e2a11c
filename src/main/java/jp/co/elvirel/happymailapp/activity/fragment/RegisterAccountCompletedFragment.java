/*
 * Final registration screen: the start button fetches the signed-in member's own profile, then the
 * badge count, and then opens the main tab screen. callRequestGetProfile sets isRequesting_ and
 * shows the loading lock. The profile response is stored into HpmContext in doAsyncBeforeCallback
 * before onSuccess chains to callRequestGetBadgeCount. Either badge result leads to gotoMainTab,
 * which clears the flag and lock, clears the registration activities, starts MainTabActivity and
 * finishes the host. A profile failure clears the flag and lock and shows an error, so the user
 * can tap start again.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetBadgeNumberResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.common.ActivityStack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

/**
 * アカウント登録完了画面。登録フローの最後でログイン済みになっている会員の
 * プロフィールとバッジを取得し、「はじめる」でメイン画面へ進む。
 */
public class RegisterAccountCompletedFragment extends BaseFragment {

    /**
     * Guards the whole profile, badge and screen-change chain against repeat taps; it is reset
     * only on profile failure or in gotoMainTab.
     */
    private boolean isRequesting_ = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_account_completed, container, false);
        ReproUtils.autoMask(view, this.getClass().getSimpleName());
        view.findViewById(R.id.fragment_register_account_completed_btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRequestGetProfile();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ReproUtils.trackEvent("register_completed_main");
    }

    private void callRequestGetProfile() {
        // Extra taps while a chain is running are ignored.
        if (isRequesting_) {
            return;
        }
        isRequesting_ = true;
        // Requests the member's own profile, with the field list built from
        // JsonUtils.getProfileFieldsGetSelf and sent as JSON.
        Requestor.getInstance().get_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                "", "0",
                StringUtils.setFieldListJson(JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance())),
                "", "")
                .enqueue(new APIEvent<GetProfileResponse>() {
                    @Override
                    public GetProfileResponse doAsyncBeforeCallback() {
                        // Saves the profile into HpmContext before onSuccess, so the main screen
                        // opened later reads the updated data.
                        response.successGetProfileWork(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetProfileResponse response) {
                        // The loading lock stays up through the badge request; gotoMainTab closes
                        // it.
                        callRequestGetBadgeCount();
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        // Clearing the flag lets a later tap retry from the profile request.
                        isRequesting_ = false;
                        closeDisplayLockLoading();
                        showSimpleErrorDialog(error);
                    }
                });
        // The lock goes up right after the request is enqueued and comes down in onFailure or
        // gotoMainTab.
        super.showDisplayLockLoading();
    }

    /**
     * A badge failure clears the badge entity and still opens the main screen.
     */
    private void callRequestGetBadgeCount() {
        Requestor.getInstance().get_badge_count(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_badge_number.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<GetBadgeNumberResponse>() {
                    @Override
                    public void onSuccess(GetBadgeNumberResponse response) {
                        // Stores the badge numbers so the main screen can show them at once.
                        HpmContext.getInstance().setBadgeEntity(response.number);
                        gotoMainTab();
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        HpmContext.getInstance().setBadgeEntity(null);
                        gotoMainTab();
                    }
                });
    }

    private void gotoMainTab() {
        // Reset before leaving, so the flag is clear even if this fragment stays alive.
        isRequesting_ = false;
        super.closeDisplayLockLoading();
        // 登録フローの画面(スタート画面を含む)を閉じてからメイン画面へ
        if (getActivity() != null) {
            ActivityStack.removeAndKeepHistory(getActivity(), true);
        }
        Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
        // A "data" extra rides along with the intent.
        intent.putExtra("data", "data");
        // If MainTabActivity is already in the task, the activities above it are cleared instead
        // of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.gotoMainTabActivity(intent);
        if (getActivity() != null) {
            // Finishes the host activity so back does not return to the registration flow.
            getActivity().finish();
        }
    }
}
