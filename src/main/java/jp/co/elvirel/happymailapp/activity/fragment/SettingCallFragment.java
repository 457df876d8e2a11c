/*
 * Shows two switches for voice-call and video-call permission and keeps the server, the self
 * profile and preferences in step with them. Both switches start from the profile's values before
 * their listener is attached. After that, each change writes the mapped permission string to the
 * profile and to preferences, then posts a one-key JSON object to update_call_setting.php. On
 * failure, the switch is flipped back with reverting_ set. The listener then restores the profile
 * and preference values without sending another request. The header callbacks installed here do
 * nothing.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomSwitch;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingCallFragment extends BaseFragment {
    private CustomSwitch tglVoice_ = null;
    private CustomSwitch tglVideo_ = null;
    /**
     * Set only around the rollback setChecked, so the listener sees the change as a local undo
     * rather than a user edit.
     */
    private boolean reverting_ = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_call, container, false);

        initControls(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * All three header handlers are empty. They are registered only when the host activity is a
     * BaseFragmentActivity.
     */
    @Override
    protected void setHeaderCallBacks() {
        CommonHeaderCallBack mCommonHeaderCallBack = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {

            }

            @Override
            public void onRightBtn1Press() {

            }

            @Override
            public void onRightBtn2Press() {

            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(mCommonHeaderCallBack);
        }
    }

    private void initControls(View view) {
        tglVoice_ = (CustomSwitch) view.findViewById(R.id.fragment_settingpush_tgl_voice);
        tglVideo_ = (CustomSwitch) view.findViewById(R.id.fragment_settingpush_tgl_video);

        // Runs before the listeners are attached, so setting the initial states sends no request
        // and does not rewrite preferences.
        initializeTglButton();

        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                // One listener serves both switches and tells them apart by identity. Any other
                // CompoundButton is ignored.
                if (v == tglVoice_) {
                    String permissionCallVoice =getCallVoiceStatus();
                    HpmContext.getInstance().getSelfProfileEntity().setPermission_voice_call(permissionCallVoice);
                    PreferenceUtils.updatePreference(HpmContext.getInstance(), "set_permission_voice_call", permissionCallVoice);
                    // The profile and the preference are written even during a rollback. Only the
                    // network call is suppressed.
                    if (!reverting_) callRequestUpdateCallSetting("permission_voice_call", permissionCallVoice);
                } else if (v == tglVideo_) {
                    String permissionCallVideo =getCallVideoStatus();
                    HpmContext.getInstance().getSelfProfileEntity().setPermission_video_call(permissionCallVideo);
                    PreferenceUtils.updatePreference(HpmContext.getInstance(), "set_permission_video_call", permissionCallVideo);
                    if (!reverting_) callRequestUpdateCallSetting("permission_video_call", permissionCallVideo);
                }
            }
        };

        tglVoice_.setOnCheckedChangeListener(changeListener);
        tglVideo_.setOnCheckedChangeListener(changeListener);
    }

    /**
     * stringToSend is both the JSON key and the selector for which switch is rolled back on
     * failure.
     */
    private void callRequestUpdateCallSetting(final String stringToSend, final String permissionSetting) {
        showDisplayLockLoading();
        JSONObject json = new JSONObject();

        try {
            json.put(stringToSend, permissionSetting);
        } catch (JSONException e) {
        }
        // Both outcomes close the lock with the start time, the end time and 500L. A failure sets
        // the switch, the profile and the preference back to the previous value and shows the error.
        final long startTimeMillis = System.currentTimeMillis();
        HpmContext context = HpmContext.getInstance();
        String endPoint = EndPointUrlUtils.INSTANCE.getEndPointUrl(context.getUrlResponse(), "update_call_setting.php");
        String deviceId = context.getHpmDeviceId();
        String profile = json.toString();

        Requestor.getInstance().update_call_setting(endPoint, deviceId, profile).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                closeDisplayLockLoading(startTimeMillis, System.currentTimeMillis(), 500L);
            }

            @Override
            public void onFailure(BaseModel response) {
                closeDisplayLockLoading(startTimeMillis, System.currentTimeMillis(), 500L);
                // Any key other than "permission_voice_call" maps to the video switch.
                CustomSwitch toggle = "permission_voice_call".equals(stringToSend) ? tglVoice_ : tglVideo_;
                reverting_ = true;
                // Example: the user turns voice on, so permissionSetting is the "on" value.
                // isCallPermissionOn returns true, and the switch is set back to off. That change
                // fires the listener, which stores the "off" value and skips the request.
                toggle.setChecked(!isCallPermissionOn(permissionSetting));
                reverting_ = false;
                showSimpleErrorDialog(response);
            }
        });
    }


    private void initializeTglButton() {
        ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
        if (profileEntity == null) {
            // With no profile, the switches keep their layout defaults and the application is
            // restarted.
            restartApplication();
        } else {
            tglVoice_.setChecked(isCallPermissionOn(profileEntity.getPermission_voice_call()));
            tglVideo_.setChecked(isCallPermissionOn(profileEntity.getPermission_video_call()));
        }
    }

    // true: ON
    // false: OFF
    private boolean isCallPermissionOn(String permission) {
        return ApiSendParameters.isCallPermissionOn(permission);
    }

    /**
     * Maps the checked state to the string the API expects through ApiSendParameters.
     */
    private String getApiSendCallPermissionType(CustomSwitch toggle) {
        return ApiSendParameters.getCallPermissionType(toggle.isChecked());

    }

    /**
     * Reads the live switch state, not the profile value.
     */
    public String getCallVoiceStatus() {
        return getApiSendCallPermissionType(tglVoice_);
    }

    public String getCallVideoStatus() {
        return getApiSendCallPermissionType(tglVideo_);
    }
}
