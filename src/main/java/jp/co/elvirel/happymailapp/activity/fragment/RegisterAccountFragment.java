/*
 * Runs the first registration step, where the user picks a sex, picks a birth date from three
 * drop-downs, types a password on a custom keypad, then confirms and sends a register request.
 * Every input handler writes into the shared mRegisterData and re-runs checkAllValid. The merged
 * map of named checks that it returns drives the register button, the age notice and the two
 * password rule lines. The register button opens a confirmation dialog, and its OK stores the data
 * in HpmContext and enqueues the request behind a screen-locking loader. A successful reply leads
 * to SMS authentication or to the first profile screen, depending on s_flg, and a failure shows an
 * error dialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.RegisterProfileFirstActivity;
import jp.co.elvirel.happymailapp.activity.SmsAuthFirstActivity;
import jp.co.elvirel.happymailapp.adapter.DropDownDayAdapter;
import jp.co.elvirel.happymailapp.adapter.DropDownMonthAdapter;
import jp.co.elvirel.happymailapp.adapter.DropDownYearAdapter;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.RegisterResponse;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomDropDownSpinner;
import jp.co.elvirel.happymailapp.customview.CustomInputEditTextView;
import jp.co.elvirel.happymailapp.model.RegisterDataModel;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LinkTouchMovementMethod;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.RegisterAccountCheckUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

import org.json.JSONException;

public class RegisterAccountFragment extends BaseFragment {

    /**
     * Selectors for setRuleTxtState. The value 0 picks the first check icon and rule text, and any
     * other value picks the second pair.
     */
    private static final int RULE_TXT_NO_1 = 0;
    private static final int RULE_TXT_NO_2 = 1;

    /**
     * Single form model that every handler updates and every validity check reads. The same
     * instance is handed to HpmContext when the user confirms, and it is serialized into the
     * confirmation dialog's arguments.
     */
    private final RegisterDataModel mRegisterData = new RegisterDataModel();

    private RelativeLayout mSexMaleBtn;
    private RelativeLayout mSexFemaleBtn;

    private ImageView mPassCheck_1;
    private ImageView mPassCheck_2;

    private TextView mPassTxt_1;
    private TextView mPassTxt_2;

    private TextView mMaleTxt;
    private TextView mFemaleTxt;

    private CustomDropDownSpinner mYearDropDown;
    private CustomDropDownSpinner mMonthDropDown;
    private CustomDropDownSpinner mDayDropDown;
    private TextView mAgeAttentionTxt;
    /**
     * Stays true until the year list is opened, a month or day is picked, or
     * selectDefaultBirthDate has applied its default once. This way the first sex choice can
     * preset the year only while the user has not touched the birth date.
     */
    private boolean mNeedSelectDefaultBirthDate = true;

    private Button mRegisterButton;

    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_register_account, container, false);

        initView(view);

        HpmContext hpmContext = HpmContext.getInstance();
        // Sends the screen-shown tracking event only on the first display ever, because the
        // "register_account_showed" preference is set to true right after the event and is checked
        // on every later creation.
        if (!(PreferenceUtils.getPreference(hpmContext, "register_account_showed", false))) {
            ReproUtils.trackEvent("register_prof_main");
            PreferenceUtils.updatePreference(hpmContext, "register_account_showed", true);
        }

        return view;
    }

    /**
     * Order matters here: the drop-downs are set up before the register button exists. Their
     * listeners only touch that button after both a month and a day have been picked, which cannot
     * happen during setup.
     */
    private void initView(View view) {
        setupSexButtonViews(view);
        setupDropDownMenuViews(view);
        setupPasswordViews(view);
        setupPasswordKeypad(view);
        setPrivacyPolicyTextView((TextView) view.findViewById(R.id.txt_privacy_policy));
        setupRegisterButton(view);
    }

    private void setupSexButtonViews(View view) {
        mSexMaleBtn = view.findViewById(R.id.btn_sex_male);
        // Both sex buttons share one handler, which tells them apart by comparing the clicked view
        // with the stored fields.
        mSexMaleBtn.setOnClickListener(this::onSelectedSexChanged);
        mSexFemaleBtn = view.findViewById(R.id.btn_sex_female);
        mSexFemaleBtn.setOnClickListener(this::onSelectedSexChanged);

        mMaleTxt = view.findViewById(R.id.txt_male);
        mFemaleTxt = view.findViewById(R.id.txt_female);
    }

    /**
     * Updates the model and button looks first, so the validity check that follows sees the new
     * sex value.
     */
    private void onSelectedSexChanged(View view) {
        switchSex(view);
        setRegisterButtonActive(checkAllValid());
    }

    private void switchSex(View view) {
        String currentSex = mRegisterData.getSex();
        HpmContext hpmContext = getHpmContext();

        // Switching only happens when the value actually changes. The chosen button is also
        // disabled by setSexButtonActive, so tapping it again does nothing until the other sex is
        // picked.
        if (view == mSexMaleBtn) {
            if (!currentSex.equals("1")) {
                mRegisterData.setSex("1");
                setSexButtonActive(hpmContext, mSexMaleBtn, mMaleTxt, true);
                setSexButtonActive(hpmContext, mSexFemaleBtn, mFemaleTxt, false);
            }
        } else if (view == mSexFemaleBtn) {
            if (!currentSex.equals("2")) {
                mRegisterData.setSex("2");
                setSexButtonActive(hpmContext, mSexMaleBtn, mMaleTxt, false);
                setSexButtonActive(hpmContext, mSexFemaleBtn, mFemaleTxt, true);
            }
        }

        // Runs after every sex click, but it only acts the first time, and only while the user has
        // not chosen a birth date.
        selectDefaultBirthDate();
    }

    private void setSexButtonActive(
        Context context,
        RelativeLayout button,
        TextView txt,
        boolean active
    ) {

        // Active means selected: blue background with white text. Inactive uses a gray-cornered
        // background with gray text.
        Drawable bg = active ? ContextCompat.getDrawable(context, R.drawable.shape_radius_button_blue) :
                ContextCompat.getDrawable(context, R.drawable.shape_radius_button_corner_gray);
        int color = active ?
                ContextCompat.getColor(context, R.color.color_white) :
                ContextCompat.getColor(context, R.color.color_gray_2);

        button.setBackground(bg);
        // The selected button is disabled and the other one is enabled, so only the unselected
        // option can be clicked.
        button.setEnabled(!active);
        txt.setTextColor(color);
    }

    /**
     * Merges the sex, password and birth-date check maps into one map. Keys such as "birth_date",
     * "password_length", "password_combination" and "password_alphanumeric" are read by the
     * callers. If two maps share a key, the later putAll wins.
     */
    private Map<String, Boolean> checkAllValid() {
        Map<String, Boolean> checkResultInfo = RegisterAccountCheckUtils.checkSexValid(mRegisterData.getSex());
        checkResultInfo.putAll(RegisterAccountCheckUtils.checkPasswordValid(mRegisterData.getPassword()));
        checkResultInfo.putAll(RegisterAccountCheckUtils.checkBirthDateValid(mRegisterData.getBirthDate()));

        return checkResultInfo;
    }

    private void setRegisterButtonActive(Map<String, Boolean> checkResultInfo) {
        // The button stays active only if every value is true. For example, {sex=true,
        // birth_date=false} breaks at the false entry and leaves the button gray and disabled,
        // while an empty map keeps it active.
        boolean active = true;
        for (boolean ok : checkResultInfo.values()) {
            if (!active || !ok) {
                active = false;
                break;
            }
        }

        HpmContext hpmContext = getHpmContext();
        Drawable bg = active ? ContextCompat.getDrawable(hpmContext, R.drawable.shape_radius_button_blue) :
                ContextCompat.getDrawable(hpmContext, R.drawable.shape_radius_button_gray);
        mRegisterButton.setBackground(bg);
        mRegisterButton.setEnabled(active);
    }

    private void setupDropDownMenuViews(View view) {
        CustomDropDownSpinner yearSpinner = view.findViewById(R.id.dropdown_year);
        CustomDropDownSpinner monthSpinner = view.findViewById(R.id.dropdown_month);
        CustomDropDownSpinner daySpinner = view.findViewById(R.id.dropdown_day);

        // The fields are assigned before the setup calls, because the year, month and day
        // listeners read the other spinners through these fields.
        mYearDropDown = yearSpinner;
        mMonthDropDown = monthSpinner;
        mDayDropDown = daySpinner;

        setupYearDropDown(yearSpinner);
        setupMonthDropDown(monthSpinner);
        setupDayDropDown(daySpinner);

        ViewGroup yearDropDownTouchArea =
            view.findViewById(R.id.touch_area_dropdown_year);
        ViewGroup monthDropDownTouchArea =
            view.findViewById(R.id.touch_area_dropdown_month);
        ViewGroup dayDropDownTouchArea =
            view.findViewById(R.id.touch_area_dropdown_day);

        // Each wider touch area around a spinner opens that spinner, so taps next to the spinner
        // itself also work.
        yearDropDownTouchArea.setOnClickListener((View v) -> {
            mYearDropDown.open();
        });
        monthDropDownTouchArea.setOnClickListener((View v) -> {
            mMonthDropDown.open();
        });
        dayDropDownTouchArea.setOnClickListener((View v) -> {
            mDayDropDown.open();
        });

        mAgeAttentionTxt = view.findViewById(R.id.txt_age_attention);
        // The age notice starts hidden. onBirthDateChanged shows it only once a full date fails
        // the "birth_date" check.
        mAgeAttentionTxt.setVisibility(View.GONE);
    }

    private void setupYearDropDown(CustomDropDownSpinner dropDown) {
        HpmContext hpmContext = getHpmContext();
        DropDownYearAdapter adapter = new DropDownYearAdapter(hpmContext);
        dropDown.setAdapter(adapter);
        dropDown.setOnSelectedItemChangedListener((Object item) -> {
            // Selected items are stored as strings. The day list is rebuilt after the check
            // because the number of valid days depends on the year.
            mRegisterData.setYear((String) item);
            onBirthDateChanged();
            updateDayDropDownList();
        });
        dropDown.setDropDownEventListener(new CustomDropDownSpinner.OnDropDownEventListener() {
            @Override
            public void onOpened() {
                // Opening the year list counts as the user taking over the birth date, so a later
                // sex choice will not overwrite the year. Selecting a year by itself does not
                // clear the flag, so the preset "1990" and the default selection below do not
                // cancel the default.
                mNeedSelectDefaultBirthDate = false;
            }

            @Override
            public void onClosed() {
            }
        });
        // Presets the year. Month and day stay unselected, so the date checks and the day-list
        // rebuild stay idle until the user picks them.
        dropDown.selectItem("1990");
    }

    private void setupMonthDropDown(CustomDropDownSpinner dropDown) {
        HpmContext hpmContext = getHpmContext();
        DropDownMonthAdapter adapter = new DropDownMonthAdapter(hpmContext);
        dropDown.setAdapter(adapter);
        dropDown.setOnSelectedItemChangedListener((Object item) -> {
            mRegisterData.setMonth((String) item);
            // Picking a month cancels the automatic year default. The day list is refreshed
            // because month lengths differ.
            mNeedSelectDefaultBirthDate = false;
            onBirthDateChanged();
            updateDayDropDownList();
        });
    }

    private void setupDayDropDown(CustomDropDownSpinner dropDown) {
        HpmContext hpmContext = getHpmContext();
        DropDownDayAdapter adapter = new DropDownDayAdapter(hpmContext);
        dropDown.setAdapter(adapter);
        dropDown.setOnSelectedItemChangedListener((Object item) -> {
            mRegisterData.setDay((String) item);
            // Changing the day does not change how many days exist, so unlike the year and month
            // listeners this one does not rebuild the day list.
            mNeedSelectDefaultBirthDate = false;
            onBirthDateChanged();
        });
    }

    private void updateDayDropDownList() {
        DropDownMonthAdapter monthAdapter = (DropDownMonthAdapter) mMonthDropDown.getAdapter();
        if (!monthAdapter.isSelectedAnyItem()) {
            // 月が選択されていない場合は、日選択肢を更新しない
            return;
        }

        // Integer.parseInt needs the selected year and month to be digit strings. For example,
        // "2000" and "02" become 2000 and 2, which are passed to the day adapter to rebuild its
        // list for that month.
        int selectedYear = Integer.parseInt((String) mYearDropDown.getSelectedItem());
        int selectedMonth = Integer.parseInt((String) mMonthDropDown.getSelectedItem());
        SpinnerAdapter dayAdapter = mDayDropDown.getAdapter();
        // The type check guards the cast, so an adapter of another type simply skips the rebuild.
        if (dayAdapter instanceof DropDownDayAdapter) {
            ((DropDownDayAdapter) dayAdapter).updateDropDownListForActualDays(selectedYear, selectedMonth);
        }
    }

    private void onBirthDateChanged() {
        DropDownMonthAdapter monthAdapter = (DropDownMonthAdapter) mMonthDropDown.getAdapter();
        DropDownDayAdapter dayAdapter = (DropDownDayAdapter) mDayDropDown.getAdapter();
        if (!monthAdapter.isSelectedAnyItem() || !dayAdapter.isSelectedAnyItem()) {
            // 月または日が選択されていない場合は各種チェックを行わない
            return;
        }
        // Runs the full check even though only the date changed, because the button state depends
        // on every field.
        Map<String, Boolean> result = checkAllValid();
        // A missing "birth_date" key counts as failing, since Boolean.TRUE.equals(null) is false,
        // so the age notice is shown.
        mAgeAttentionTxt.setVisibility(
            Boolean.TRUE.equals(result.get("birth_date")) ?
                View.GONE : View.VISIBLE
        );
        setRegisterButtonActive(result);
    }

    private void setupPasswordViews(View view) {
        mPassCheck_1 = view.findViewById(R.id.ic_password_rule_1);
        mPassCheck_2 = view.findViewById(R.id.ic_password_rule_2);

        mPassTxt_1 = view.findViewById(R.id.txt_password_rule_1);
        mPassTxt_2 = view.findViewById(R.id.txt_password_rule_2);
    }

    private void setupPasswordKeypad(View parentView) {
        // Header bar shown above the custom keypad. Its close button lives inside it.
        LinearLayout cpHeader = parentView.findViewById(R.id.layout_header_keyboard); // カスタムキーボードヘッダ
        CustomInputEditTextView passwordEditView = parentView
                .findViewById(R.id.edit_txt_password);

        passwordEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is handled separately, so the rule lines go back to their neutral
                // look instead of showing red errors.
                if (s.length() > 0) {
                    onPasswordEntered(s.toString());
                } else {
                    onPasswordEnteredNothing();
                }
            }
        });

        passwordEditView.setOnKeypadStateChangeListener((state) -> {

            if (state == CustomInputEditTextView.KeypadState.Opened) {
                Editable s = passwordEditView.getText();
                // getText may be declared nullable. requireNonNull throws a NullPointerException
                // here rather than failing later at length().
                Objects.requireNonNull(s);
                if (s.length() == 0) {
                    // Opening the keypad on an empty field makes both rule lines visible in their
                    // neutral gray state before anything is typed.
                    onPasswordEnteredNothing();
                }
                cpHeader.setVisibility(View.VISIBLE);
            } else {
                // Any keypad state other than Opened hides the header bar.
                cpHeader.setVisibility(View.GONE);
            }
        });

        TextView keyboardCloseBtn = cpHeader.findViewById(R.id.txt_hide_keyboard);
        keyboardCloseBtn.setOnClickListener((v) -> {
            passwordEditView.closeKeyboard();
        });
    }

    private void onPasswordEnteredNothing() {
        // The stored password is cleared so the password checks and the register button reflect an
        // empty field.
        mRegisterData.setPassword("");
        setRuleTxtState(RULE_TXT_NO_1, PasswordValidState.Idle);
        setRuleTxtState(RULE_TXT_NO_2, PasswordValidState.Idle);
        setRegisterButtonActive(checkAllValid());
    }

    private void onPasswordEntered(String explicitNewPassword) {
        mRegisterData.setPassword(explicitNewPassword);
        Map<String, Boolean> checkResultInfo = checkAllValid();
        boolean rule1Ok = Boolean.TRUE.equals(checkResultInfo.get("password_length")) &&
                          Boolean.TRUE.equals(checkResultInfo.get("password_combination"));
        boolean rule2Ok = Boolean.TRUE.equals(checkResultInfo.get("password_alphanumeric"));

        setRuleTxtState(RULE_TXT_NO_1, rule1Ok ? PasswordValidState.Ok : PasswordValidState.Ng);
        setRuleTxtState(RULE_TXT_NO_2, rule2Ok ? PasswordValidState.Ok : PasswordValidState.Ng);
        // The map already computed is reused here, so the button and the rule lines come from the
        // same check results.
        setRegisterButtonActive(checkResultInfo);
    }

    /**
     * Display states for each password rule line: neutral gray (Idle), blue with a check icon
     * (Ok), or red without the icon (Ng).
     */
    private enum PasswordValidState {
        Idle,   // 入力なしの状態
        Ok,
        Ng,
    }

    private void setRuleTxtState(int ruleTxtType, PasswordValidState state) {
        ImageView check = ruleTxtType == RULE_TXT_NO_1 ? mPassCheck_1 : mPassCheck_2;
        TextView rule = ruleTxtType == RULE_TXT_NO_1 ? mPassTxt_1 : mPassTxt_2;

        switch (state) {
            case Idle:
                check.setVisibility(View.GONE);
                rule.setTextColor(getResources().getColor(R.color.color_gray_2));
                break;
            case Ok:
                check.setVisibility(View.VISIBLE);
                rule.setTextColor(getResources().getColor(R.color.color_blue_4));
                break;
            case Ng:
                check.setVisibility(View.GONE);
                rule.setTextColor(getResources().getColor(R.color.color_red));
                break;
        }
        // The rule text is made visible in every state, so after the first call both lines stay
        // shown.
        rule.setVisibility(View.VISIBLE);
    }

    private void selectDefaultBirthDate() {
        if (!mNeedSelectDefaultBirthDate) {
            return;
        }
        // The flag is cleared before setSelection. Any year-listener call that setSelection causes
        // therefore finds it already false, and the default is applied at most once.
        mNeedSelectDefaultBirthDate = false;

        String sex = mRegisterData.getSex();
        int fromLatestOffs;
        // Any sex other than "1" uses the offset 25.
        if (sex.equals("1")) {
            fromLatestOffs = 30;
        } else {
            fromLatestOffs = 25;
        }

        // 選択位置を更新する
        mYearDropDown.setSelection(mYearDropDown.getCount() - fromLatestOffs - 1);
    }

    private void setPrivacyPolicyTextView(TextView privacyTxt) {
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // If the web-view URL map has no "agreement" entry, the tap does nothing.
                if (!HpmContext.getInstance().getWvUrlMap().containsKey("agreement")) {
                    return;
                }

                String agreementUrl = HpmContext.getInstance().getWvUrlString("agreement");
                String toolBarTitle =
                        HpmContext.getInstance().getResources().getString(R.string.string_membership_agreement);

                // ウェブビューアクティビティ遷移
                RegisterAccountFragment.super.gotoWebViewActivity(toolBarTitle, agreementUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                // Overrides the default link colour set by super.updateDrawState, so the link text
                // is black and underlined.
                ds.setColor(Color.BLACK); // 文字色
                ds.setUnderlineText(true); // 下線
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // If the map has no "top_privacy_policy" entry, the tap does nothing.
                if (!HpmContext.getInstance().getWvUrlMap().containsKey("top_privacy_policy")) {
                    return;
                }

                String privacyPolicyUrl =
                        HpmContext.getInstance().getWvUrlString("top_privacy_policy");
                String toolBarTitle =
                        HpmContext.getInstance().getResources().getString(R.string.string_membership_privacy_policy);

                // ウェブビューアクティビティ遷移
                RegisterAccountFragment.super.gotoWebViewActivity(toolBarTitle, privacyPolicyUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(Color.BLACK); // 文字色
                ds.setUnderlineText(true); // 下線
            }
        };

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString txtFirstHalf = new SpannableString(
                getString(R.string.register_account_privacy_policy_first_half));
        SpannableString txtMembership = new SpannableString(
                getString(R.string.string_membership));
        SpannableString txtAnd = new SpannableString(
                getString(R.string.string_and));
        SpannableString txtPrivacyPolicy = new SpannableString(
                getString(R.string.string_privacy_policy));
        SpannableString txtSecondHalf = new SpannableString(
                getString(R.string.register_account_privacy_policy_second_half));

        builder.append(txtFirstHalf);
        builder.append(txtMembership);
        // The agreement link covers only the membership text, from the end of the first half to
        // the current end of the builder. For example, with a 5-char first half and a 4-char
        // membership text, the span is [5, 9). With EXCLUSIVE_EXCLUSIVE, text appended later does
        // not extend the span.
        builder.setSpan(agreementSpan, txtFirstHalf.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(txtAnd);
        builder.append(txtPrivacyPolicy);
        // The privacy link starts after the first half, the membership text and the "and" text,
        // and ends at the current end of the builder, so it covers only the privacy-policy text.
        builder.setSpan(
                privacyPolicySpan,
                txtFirstHalf.length() + txtMembership.length() + txtAnd.length(),
                builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.append(txtSecondHalf);

        privacyTxt.setText(builder);
        // Clickable spans react to touches only when the TextView has a movement method, so one is
        // set here.
        privacyTxt.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }

    private void setupRegisterButton(View view) {
        mRegisterButton = view.findViewById(R.id.btn_register);
        // Starts disabled, and setRegisterButtonActive enables it only once every check passes.
        mRegisterButton.setEnabled(false);
        mRegisterButton.setOnClickListener((v) -> {
            showRegisterConfirmDialog();
        });
    }

    private void showRegisterConfirmDialog() {
        RegisterAccountConfirmDialog dialog = new RegisterAccountConfirmDialog();
        try {
            // The dialog gets a Bundle built from the form model. If serialization fails, the
            // dialog is not shown and nothing is reported to the user.
            dialog.setArguments(JsonUtils.toBundle(mRegisterData));
        } catch (JSONException e) {
            // 処理中断
            return;
        }
        dialog.setItemSelectedListener(new RegisterAccountConfirmDialog.OnItemSelectedListener() {
            @Override
            public void onOk() {
                // 確認ダイアログの「はい」ボタン押下
                HpmContext.getInstance().setRegisterDataModel(mRegisterData);
                callRequestRegister();
            }

            @Override
            public void onCancel() {
                // 確認ダイアログの「いいえ」ボタン押下
            }
        });

        FragmentActivity activity = getActivity();
        // The dialog is not shown when the fragment has no activity.
        if (null == activity) {
            // 処理中断
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "");
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved. In that case the dialog may be lost when the state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 登録申請
     */
    private void callRequestRegister() {
        HpmContext handler = HpmContext.getInstance();

        AdjustAttribution attribution = Adjust.getAttribution();
        // Uses the attribution campaign name when Adjust has one that is non-empty, and otherwise
        // sends "none".
        String campaign = "none"; // default
        if (attribution != null && attribution.campaign != null && !attribution.campaign.isEmpty()) {
            campaign = attribution.campaign;
        }

        // Arguments are positional and the empty strings fill unused slots. The time zone is sent
        // as "UTC" followed by the RFC 822 offset (for example "UTC+0900"), and the locale as its
        // toString form (for example "ja_JP"). requireActivity throws IllegalStateException if the
        // fragment is detached.
        Requestor.getInstance().register(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(handler.getUrlResponse(), "register.php"),
                handler.getHpmDeviceId(),
                "",
                mRegisterData.getPassword(),
                mRegisterData.getBirthDate(),
                "",
                mRegisterData.getSex(),
                "",
                "",
                handler.getLocationConvertString(true),
                "",
                JsonUtils.getMetaData(handler),
                handler.getDih(),
                handler.getDeviceIds(),
                Locale.getDefault().toString(),
                "UTC" + new SimpleDateFormat("Z", Locale.getDefault()).format(System.currentTimeMillis()),
                "",
                TerminalUtils.getDisplayDpi(requireActivity().getWindowManager()),
                HpmContext.getInstance().getAppName(),
                Build.DEVICE,
                Build.MODEL,
                Build.VERSION.RELEASE,
                campaign,
                IntegrityApiUtils.INSTANCE.getIntegrityToken()
        ).enqueue(new APIEvent<RegisterResponse>() {

            @Override
            public RegisterResponse doAsyncBeforeCallback() {
                // Applies successRegisterAccountWork to the received response with the app
                // context, then returns the response for the success callback.
                response.successRegisterAccountWork(HpmContext.getInstance());
                return response;
            }


            @Override
            public void onSuccess(RegisterResponse response) {
                onRegisterSuccess(response);
            }

            @Override
            public void onFailure(BaseModel response) {
                onRegisterFailed(response);
            }
        });
        // The loader is locked after enqueueing, and both the success and failure paths close it.
        super.showDisplayLockLoading();
    }

    /**
     * 登録APIの結果をもとに登録成功時の処理を行う。
     *
     * @param response 登録API結果
     */
    private void onRegisterSuccess(RegisterResponse response) {
        super.closeDisplayLockLoading();
        // お知らせ表示フラグを無効にする。
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "need_showing_notice", false);

        // Stores the t_flg value from the response in the app context before moving on.
        HpmContext.getInstance().setUnSubscribed(response.t_flg);

        // Only s_flg equal to "1" leads to SMS authentication. A null or any other value goes to
        // profile registration.
        if (response.s_flg != null && response.s_flg.equals("1")) {
            // Sms認証画面へ遷移する
            transToSmsAuthActivity();
        } else {
            // 会員情報登録画面へ遷移する
            transToRegisterProfileFirstActivity();
        }
    }

    private void onRegisterFailed(BaseModel response) {
        super.closeDisplayLockLoading();
        // The loader is closed before the error dialog built from the failure response is shown.
        super.showSimpleErrorDialog(response);
    }

    private void transToSmsAuthActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), SmsAuthFirstActivity.class);
        // Started with a request code, so the SMS screen's result comes back to the host. The
        // profile screen below is started without one.
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SMS_AUTH);
    }

    /**
     * 会員情報登録画面へ遷移する。
     */
    private void transToRegisterProfileFirstActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), RegisterProfileFirstActivity.class);
        super.callStartActivitySlideInTransition(intent);
    }
}
