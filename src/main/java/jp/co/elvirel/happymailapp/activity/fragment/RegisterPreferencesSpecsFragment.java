/*
 * Collects the preferred age range, height range and body style for a new account, then logs the
 * user in and registers push before opening the completion screen. The dropdowns and style buttons
 * write into one preferences model, which the complete button sends to the server; the skip link
 * goes straight to login without sending it. The requests chain through callbacks: preferences,
 * then login, optionally a profile fetch, then push registration, then the completed activity. A
 * blocking loading overlay is shown as requests start, and it is closed on any failure or at the
 * end of the push step.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.crypto.spec.SecretKeySpec;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.RegisterAccountCompletedActivity;
import jp.co.elvirel.happymailapp.adapter.DropDownProfItemAdapter;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.LoginResponse;
import jp.co.elvirel.happymailapp.api.response.RegisterApnsResponse;
import jp.co.elvirel.happymailapp.api.response.ReproUserprofileResponse;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomDropDownSpinner;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.model.RegisterDataModel;
import jp.co.elvirel.happymailapp.model.RegisterPreferencesSpecsDataModel;
import jp.co.elvirel.happymailapp.utils.EncryptionUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

public class RegisterPreferencesSpecsFragment extends BaseFragment {

    /**
     * Only holder of the user's selections; the dropdown listeners and style buttons write into
     * it, and callRequestRegisterFlowPreferences reads it as it stands when the button is pressed.
     */
    private final RegisterPreferencesSpecsDataModel mRegisterData = new RegisterPreferencesSpecsDataModel();

    /**
     * Kept as fields because switchActiveHopeStyle identifies the tapped button by reference
     * comparison against these three.
     */
    private RelativeLayout mSlenderBtn, mNormalBtn, mPlumpBtn;


    //---------------------------------------------------------------------------------------
    // for life cycle
    //---------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_preferences_specs, container, false);
        initView(view);
        HpmContext hpmContext = HpmContext.getInstance();
        // The flag is persisted, so the tracking event fires only the first time this screen is
        // created, for as long as the stored preference survives.
        Boolean isRegisterPreferencesSpecsShowed = PreferenceUtils.getPreference(
                hpmContext, "register_preferences_specs_showed", false);
        if (!isRegisterPreferencesSpecsShowed) {
            // Tracked before the flag is written, so an exception here leaves the flag unset and
            // the event is tried again next time.
            ReproUtils.trackEvent("register_preferences");

            // only one time
            PreferenceUtils.updatePreference(
                    hpmContext,
                    "register_preferences_specs_showed",
                    true
            );
        }

        return view;
    }


    //---------------------------------------------------------------------------------------
    // for initialization view
    //---------------------------------------------------------------------------------------
    private void initView(View view) {
        CustomDropDownSpinner ageMinSpn = (CustomDropDownSpinner) view.findViewById(R.id.dropdown_age_min);
        CustomDropDownSpinner ageMaxSpn = (CustomDropDownSpinner) view.findViewById(R.id.dropdown_age_max);
        CustomDropDownSpinner statureMinSpn = (CustomDropDownSpinner) view.findViewById(R.id.dropdown_stature_min);
        CustomDropDownSpinner statureMaxSpn = (CustomDropDownSpinner) view.findViewById(R.id.dropdown_stature_max);
        // Adapters and listeners are attached before the touch areas below can open the spinners.
        setupAgesDropDown(ageMinSpn, ageMaxSpn);
        setupStaturesDropDown(statureMinSpn, statureMaxSpn);

        // dropdown
        ViewGroup ageMinTouchArea = (ViewGroup) view.findViewById(R.id.touch_area_dropdown_age_min);
        ViewGroup ageMaxTouchArea = (ViewGroup) view.findViewById(R.id.touch_area_dropdown_age_max);
        ViewGroup statureMinpTouchArea = (ViewGroup) view.findViewById(R.id.touch_area_dropdown_stature_min);
        ViewGroup statureMaxTouchArea = (ViewGroup) view.findViewById(R.id.touch_area_dropdown_stature_max);

        // Each larger touch area opens its spinner programmatically, so a tap anywhere in the area
        // shows the list.
        ageMinTouchArea.setOnClickListener(touchedView -> ageMinSpn.open());
        ageMaxTouchArea.setOnClickListener(touchedView -> ageMaxSpn.open());
        statureMinpTouchArea.setOnClickListener(touchedView -> statureMinSpn.open());
        statureMaxTouchArea.setOnClickListener(touchedView -> statureMaxSpn.open());

        // body style
        mSlenderBtn = (RelativeLayout) view.findViewById(R.id.btn_slender);
        mNormalBtn = (RelativeLayout) view.findViewById(R.id.btn_normal);
        mPlumpBtn = (RelativeLayout) view.findViewById(R.id.btn_plump);
        // Each listener passes its own label, so only the tapped button's text is recolored; the
        // other two buttons are left as they were.
        mSlenderBtn.setOnClickListener(touchedView -> switchActiveHopeStyle(mSlenderBtn, mSlenderBtn.findViewById(R.id.txt_slender)));
        mNormalBtn.setOnClickListener(touchedView -> switchActiveHopeStyle(mNormalBtn, mNormalBtn.findViewById(R.id.txt_normal)));
        mPlumpBtn.setOnClickListener(touchedView -> switchActiveHopeStyle(mPlumpBtn, mPlumpBtn.findViewById(R.id.txt_plump)));

        // set default normal
        switchActiveHopeStyle(mNormalBtn, mNormalBtn.findViewById(R.id.txt_normal));

        // register
        Button completeBtn = (Button) view.findViewById(R.id.btn_complete);
        // Starts the full chain: preferences request, then login, push registration and the
        // completion screen.
        completeBtn.setOnClickListener(touchedView -> callRequestRegisterFlowPreferences());

        TextView skipTxtBtn = (TextView) view.findViewById(R.id.txt_skip);
        // Skipping sends no preferences and logs in directly, so the later steps of the chain
        // still run.
        skipTxtBtn.setOnClickListener(touchedView -> callRequestLogin());
    }


    //---------------------------------------------------------------------------------------
    // for module
    //---------------------------------------------------------------------------------------
    private void setupAgesDropDown(CustomDropDownSpinner ageMinSpn, CustomDropDownSpinner ageMaxSpn) {
        // The key string picks which item list the adapter shows. The listener argument, named
        // index, is the selected item itself and is cast to ProfItem, so an item of another type
        // throws ClassCastException. Its val is copied into the model only when the selection
        // changes.
        ageMinSpn.setAdapter(new DropDownProfItemAdapter(getHpmContext(), "hope_age_low"));
        ageMinSpn.setOnSelectedItemChangedListener(index -> {
            ProfItem item = (ProfItem) index;
            mRegisterData.setHopeAgeLow(item.val);
        });

        ageMaxSpn.setAdapter(new DropDownProfItemAdapter(getHpmContext(), "hope_age_high"));
        ageMaxSpn.setOnSelectedItemChangedListener(index -> {
            ProfItem item = (ProfItem) index;
            mRegisterData.setHopeAgeHigh(item.val);
        });
    }

    /**
     * Same pattern as the age dropdowns, writing the low and high height values.
     */
    private void setupStaturesDropDown(CustomDropDownSpinner statureMinSpn, CustomDropDownSpinner statureMaxSpn) {
        statureMinSpn.setAdapter(new DropDownProfItemAdapter(getHpmContext(), "hope_height_low"));
        statureMinSpn.setOnSelectedItemChangedListener(index -> {
            ProfItem item = (ProfItem) index;
            mRegisterData.setHopeHeightLow(item.val);
        });
        statureMaxSpn.setAdapter(new DropDownProfItemAdapter(getHpmContext(), "hope_height_high"));
        statureMaxSpn.setOnSelectedItemChangedListener(index -> {
            ProfItem item = (ProfItem) index;
            mRegisterData.setHopeHeightHigh(item.val);
        });
    }


    /**
     * Maps the button to a style name, lets the model update its active state, then restyles that
     * one button from the state the model reports. The button fields must already be assigned, or
     * no comparison matches.
     */
    private void switchActiveHopeStyle(RelativeLayout hopeBtn, TextView hopeTxtView) {
        String styleName;
        if (hopeBtn == mSlenderBtn) {
            styleName = "slim";
        } else if (hopeBtn == mNormalBtn) {
            styleName = "normal";
        } else if (hopeBtn == mPlumpBtn) {
            styleName = "thick";
        } else {
            // An unknown button returns before the model or any view is touched.
            return;
        }

        mRegisterData.switchActiveHopeStyle(styleName);

        // update button format
        HpmContext hpmContext = getHpmContext();
        // The state is read back after the switch, so the button shows whatever the model decided
        // rather than assuming the tap selected it: "1" gives the blue background and white text,
        // anything else gives gray.
        boolean selected = mRegisterData.getHopeStyleActive(styleName).equals("1");
        Drawable btnBackground = selected ? ContextCompat.getDrawable(hpmContext, R.drawable.shape_radius_button_blue) : ContextCompat.getDrawable(hpmContext, R.drawable.shape_radius_button_corner_gray);
        int fontColor = selected ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_gray_2);

        hopeBtn.setBackground(btnBackground);
        hopeTxtView.setTextColor(fontColor);
    }

    //---------------------------------------------------------------------------------------
    // for api request
    //---------------------------------------------------------------------------------------
    private void callRequestRegisterFlowPreferences() {
        // Sends the model's values exactly as held, including any field no dropdown has changed.
        Requestor.getInstance().register_flow_preferences(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "register_flow_preferences.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                mRegisterData.getHopeAgeLow(),
                mRegisterData.getHopeAgeHigh(),
                mRegisterData.getHopeHeightLow(),
                mRegisterData.getHopeHeightHigh(),
                mRegisterData.getHopeStyle()
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                onRegisterSuccess();
            }

            @Override
            public void onFailure(BaseModel response) {
                onRegisterFailed(response);
            }
        });
        // The overlay is shown after enqueueing. On failure onRegisterFailed closes it; on success
        // it stays up while login runs.
        super.showDisplayLockLoading();
    }

    /**
     * callback for register api request
     */
    private void onRegisterSuccess() {
        // Continues into login without closing the overlay, so the screen stays locked across both
        // requests.
        callRequestLogin();
    }


    /**
     * Closes the overlay and shows the server's error; the selections stay in the model, so
     * pressing complete again resends them.
     */
    private void onRegisterFailed(BaseModel response) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(response);
    }

    private void transToRegisterAccountCompleteActivity() {
        super.callStartActivitySlideInTransition(new Intent(HpmContext.getInstance(), RegisterAccountCompletedActivity.class));
    }

    private void callRequestLogin() {
        // Requires the registration model to still be set, since its password is read below;
        // onLoginSuccess clears it.
        RegisterDataModel model = HpmContext.getInstance().getRegisterDataModel();

        String encodedUniquePhoneNum = HpmContext.getInstance().getUniquePhoneNo();
        boolean fromPushPopup = PreferenceUtils.getPreference(HpmContext.getInstance(), "from_pushpopup", false);
        // Takes the last four characters: a 12-character value gives characters 8 to 11. A value
        // shorter than four characters throws StringIndexOutOfBoundsException.
        String phoneNumber = encodedUniquePhoneNum.substring(encodedUniquePhoneNum.length() - 4);
        // encrypt one-time ID with the one-time key plus the last four phone digits
        String beforeEncOneTimeKey = HpmContext.getInstance().getOneTimeEncKey() + phoneNumber;
        byte[] pKeys = beforeEncOneTimeKey.getBytes();
        // AES accepts only 16-, 24- or 32-byte keys, so the one-time key's byte length plus the
        // four appended bytes must hit one of these; a 12-byte key plus 4 gives 16.
        SecretKeySpec key = new SecretKeySpec(pKeys, "AES");

        byte[] encOneTimeIdMessage = EncryptionUtils.encryptByAesEcbPkcs5Padding(HpmContext.getInstance().getOneTimeID().getBytes(), key);
        // Base64.DEFAULT wraps long output and appends a trailing newline, which becomes part of
        // the sent parameter.
        String encodedOneTimeId = Base64.encodeToString(encOneTimeIdMessage, Base64.DEFAULT);
        // adjust campaign name
        String adjustTrackerName = "none";
        AdjustAttribution attribution = Adjust.getAttribution();
        // Falls back to "none" when there is no attribution yet or its campaign is null or empty.
        if(attribution != null && attribution.campaign != null && !attribution.campaign.isEmpty()){
            adjustTrackerName = attribution.campaign;
        }
        // The timezone argument formats the current offset after "UTC", for example "UTC+0900".
        Requestor.getInstance()
                .login(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "login.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        "0",
                        "",
                        encodedUniquePhoneNum,
                        "",
                        model.getPassword(),
                        HpmContext.getInstance().getLocationConvertString(true),
                        TerminalUtils.getAppVersionForApiParameter(getContext()),
                        TerminalUtils.getDisplayDpi(getActivity().getWindowManager()),
                        HpmContext.getInstance().getLoginLogParameter(),
                        HpmContext.getInstance().getAppName(),
                        HpmContext.getInstance().getDeviceToken(),
                        Build.DEVICE,
                        Build.MODEL,
                        Build.VERSION.RELEASE,
                        HpmContext.getInstance().getDeviceIds(),
                        HpmContext.getInstance().getDevicePush(),
                        fromPushPopup ? "1" : "0",
                        "1",
                        encodedOneTimeId,
                        HpmContext.getInstance().getDih(),
                        Locale.getDefault().toString(),
                        "UTC" + new SimpleDateFormat("Z", Locale.getDefault()).format(System.currentTimeMillis()),
                        "",
                        adjustTrackerName,
                        IntegrityApiUtils.INSTANCE.getIntegrityToken())
                .enqueue(new APIEvent<LoginResponse>() {

                    @Override
                    public LoginResponse doAsyncBeforeCallback() {
                        // Runs before onSuccess and applies the login result to the shared
                        // context. The Repro user id is set only when the response carries seq_id.
                        response.successLoginWork(HpmContext.getInstance());
                        if (response.seq_id != null) {
                            ReproUtils.setUserId(response.seq_id);
                        }
                        return response;
                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        // When enableRepro is true, this goes straight to onLoginSuccess;
                        // otherwise it first fetches the Repro profile, which leads to
                        // onLoginSuccess either way.
                        if (AppConstants.enableRepro) {
                            onLoginSuccess();
                        } else {
                            callRequestReproUserProfile();
                        }
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        onLoginFailed(response);
                    }
                });
        // The log parameter is cleared only after the request arguments above have read it, so the
        // sent value is unaffected.
        super.showDisplayLockLoading();

        // clear login parameter
        HpmContext.getInstance().clearLoginLogParameter();
    }

    /**
     * Records the login, drops the registration model, then moves on to push registration. The
     * overlay is still shown here.
     */
    private void onLoginSuccess() {
        // update login info by server
        PreferenceUtils.updateLoginInfo("1");
        HpmContext.getInstance().setRegisterDataModel(null);

        callRequestRegisterPush();
    }


    /**
     * Closes the overlay and shows the error; the registration model is kept, so the skip or
     * complete button can retry login.
     */
    private void onLoginFailed(BaseModel response) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(response);
    }

    /**
     * Both outcomes continue to onLoginSuccess; only success applies the profile first, so a
     * failed fetch never blocks signup.
     */
    private void callRequestReproUserProfile() {
        Requestor.getInstance().repro_userprofile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "repro_userprofile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken()
        ).enqueue(new APIEvent<ReproUserprofileResponse>() {
            @Override
            public void onSuccess(ReproUserprofileResponse response) {
                ReproUtils.setUserProfile(response.userprofile);
                onLoginSuccess();
            }

            @Override
            public void onFailure(BaseModel response) {
                onLoginSuccess();
            }
        });
    }

    /**
     * Once push registration has completed in this process, the request is skipped and the
     * completion screen opens directly.
     */
    private void callRequestRegisterPush() {
        // check duplication
        if (HpmContext.getInstance().isRegisterPushCompleted_) {
            super.closeDisplayLockLoading();
            transToRegisterAccountCompleteActivity();
            return;
        }

        Requestor.getInstance().register_apns(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "register_apns.php"),
                HpmContext.getInstance().getAppName(),
                TerminalUtils.getAppVersionForApiParameter(HpmContext.getInstance()),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getInstance().getDeviceToken(),
                Build.DEVICE,
                Build.MODEL,
                Build.VERSION.RELEASE,
                "0",
                "0",
                "0",
                JsonUtils.getMetaData(HpmContext.getInstance())
        ).enqueue(new APIEvent<RegisterApnsResponse>() {
            // Runs before onSuccess and stores the push registration result in the shared context.
            @Override
            public RegisterApnsResponse doAsyncBeforeCallback() {
                // update info for our app
                response.successRegisterPushWork(HpmContext.getInstance());

                return response;
            }

            @Override
            public void onSuccess(RegisterApnsResponse response) {
                // Every success ends in onRegisterPushSuccess, which closes the overlay and
                // navigates.
                onRegisterPushSuccess();
            }

            @Override
            public void onFailure(BaseModel response) {
                onRegisterPushFailed();
            }
        });
    }

    /**
     * callback for register push api
     */
    private void onRegisterPushSuccess() {
        // Setting the flag makes any later callRequestRegisterPush skip the request.
        super.closeDisplayLockLoading();
        HpmContext.getInstance().isRegisterPushCompleted_ = true;

        // trans to complete activity
        transToRegisterAccountCompleteActivity();
    }

    /**
     * callback for register push api
     */
    private void onRegisterPushFailed() {
        // Only unlocks the screen: no error dialog or navigation follows, so the user stays here
        // already logged in.
        super.closeDisplayLockLoading();
    }
}
