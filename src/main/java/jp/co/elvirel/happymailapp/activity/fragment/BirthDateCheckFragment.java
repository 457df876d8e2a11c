/*
 * Birthdate check screen: the user picks a year, month and day from three drop-downs, and the next
 * button sends the assembled date to the birthday_check endpoint. Each drop-down listener rewrites
 * its own slice of mBirthDate, and a year or month change also refreshes the day list. On success
 * the screen moves to the nickname check when opened from login, and to the password check
 * otherwise. The server's 202 error either restarts from the start screen or logs out, chosen by
 * the same flag.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.NickNameCheckActivity;
import jp.co.elvirel.happymailapp.activity.PasswordCheckActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.adapter.DropDownDayAdapter;
import jp.co.elvirel.happymailapp.adapter.DropDownMonthAdapter;
import jp.co.elvirel.happymailapp.adapter.DropDownYearAdapter;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomDropDownSpinner;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class BirthDateCheckFragment extends BaseFragment {

    private CustomDropDownSpinner mYearDropDown;
    private CustomDropDownSpinner mMonthDropDown;
    private CustomDropDownSpinner mDayDropDown;

    /**
     * Read from the "intent_from_login" argument and false when there are no arguments; it decides
     * the title's visibility, the flag sent to the server, the next screen and how error 202 is
     * handled.
     */
    private boolean mFromLogin = false;
    /**
     * Eight digits in yyyyMMdd order; each setter replaces one slice, so the length stays eight as
     * long as the year has four characters and the month and day at most two.
     */
    private String mBirthDate = "00000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mFromLogin = bundle != null && bundle.getBoolean("intent_from_login");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_birth_date_check, container, false);
        initView(view);
        ReproUtils.autoMask(view,getClass().getSimpleName());
        return view;
    }

    private void initView(View view) {
        TextView textView = view.findViewById(R.id.txt_title_forgot_user);

        if (!mFromLogin) {
            textView.setVisibility(View.GONE);
        }

        mYearDropDown = view.findViewById(R.id.dropdown_year);
        mMonthDropDown = view.findViewById(R.id.dropdown_month);
        mDayDropDown = view.findViewById(R.id.dropdown_day);
        setupYearDropDown(mYearDropDown);
        setupMonthDropDown(mMonthDropDown);
        setupDayDropDown(mDayDropDown);

        Button btnConfirm = view.findViewById(R.id.btn_next);
        btnConfirm.setOnClickListener(v -> {
            callRequestBirthDayCheck();
        });
    }

    private void setupYearDropDown(CustomDropDownSpinner dropDownSpinner) {
        dropDownSpinner.setAdapter(new DropDownYearAdapter(getHpmContext()));
        dropDownSpinner.setOnSelectedItemChangedListener(value -> {
            setYear((String) value);
            updateDayDropDownList();
        });
    }

    private void setupMonthDropDown(CustomDropDownSpinner dropDownSpinner) {
        dropDownSpinner.setAdapter(new DropDownMonthAdapter(getHpmContext()));
        dropDownSpinner.setOnSelectedItemChangedListener(value -> {
            setMonth((String) value);
            updateDayDropDownList();
            return;
        });
    }

    private void setupDayDropDown(CustomDropDownSpinner dropDownSpinner) {
        dropDownSpinner.setAdapter(new DropDownDayAdapter(getHpmContext()));
        dropDownSpinner.setOnSelectedItemChangedListener(value -> {
            setDay((String) value);
        });
    }

    /**
     * Keeps characters 4 to 8 (month and day) and puts the year in front, e.g. "00000000" with
     * "1990" becomes "19900000".
     */
    public void setYear(String year) {
        mBirthDate = year + mBirthDate.substring(4, 6) + mBirthDate.substring(6, 8);
    }

    /**
     * Left-pads the month to two digits: "3" formats as " 3", then the space becomes "0", so
     * "19900000" becomes "19900300".
     */
    public void setMonth(String month) {
        mBirthDate = mBirthDate.substring(0, 4) + String.format("%2s", month).replace(' ', '0') + mBirthDate.substring(6, 8);
    }

    /**
     * Same padding for the day: "7" turns "19900300" into "19900307".
     */
    public void setDay(String day) {
        mBirthDate = mBirthDate.substring(0, 4) + mBirthDate.substring(4, 6) + String.format("%2s", day).replace(' ', '0');
    }

    /**
     * Skipped until some month is chosen; then the selected year and month are parsed as integers
     * and passed to the day adapter so its list can match that month.
     */
    private void updateDayDropDownList() {
        //月が選択されている場合のみ
        if (!(((DropDownMonthAdapter)mMonthDropDown.getAdapter()).isSelectedAnyItem())) {
            return;
        }

        int yyyy = Integer.parseInt((String) mYearDropDown.getSelectedItem());
        int mm = Integer.parseInt((String) mMonthDropDown.getSelectedItem());
        SpinnerAdapter adapter = mDayDropDown.getAdapter();

        if (adapter instanceof DropDownDayAdapter) {
            ((DropDownDayAdapter) adapter).updateDropDownListForActualDays(yyyy, mm);
        }
    }

    /**
     * Sends mBirthDate as it stands, so parts not yet chosen go as zeros, along with 1 or 0 for
     * whether the screen came from login.
     */
    private void callRequestBirthDayCheck() {
        API.Request request = Requestor.getInstance();
        request.birthday_check(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "birthday_check.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                mBirthDate,
                (mFromLogin ? 1 : 0)
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel res) {
                onBirthDayCheckSuccess();
            }

            @Override
            public void onFailure(BaseModel res) {
                onBirthDayCheckFailed(res);
            }
        });

        super.showDisplayLockLoading();
    }

    private void onBirthDayCheckSuccess() {
        super.closeDisplayLockLoading();
        if (mFromLogin) {
            transToNickNameCheckActivity();
        } else {
            transToPasswordCheckActivity();
        }
    }

    /**
     * The dialog's close callback acts only on error 202; after any other error the user stays on
     * this screen and can choose again.
     */
    private void onBirthDayCheckFailed(BaseModel res) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(res, it -> {
            if (res.error_no == ApiSendParameters.API_ERROR_CODE_202) {
                if (mFromLogin) {
                    transToStartActivity();
                } else {
                    super.forceLogout();
                }
            }
        });
    }

    /**
     * Resets the shared context before building the intent, then opens the start screen with
     * CLEAR_TOP and marks it as reached from logout.
     */
    private void transToStartActivity() {
        // 初回起動時と同じ状態にして起動させる
        HpmContext.getInstance().initializeHpmContext();

        Intent intent = new Intent(HpmContext.getInstance(), StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_logout", true);

        super.callStartActivitySimple(intent, RequestCodeConstants.REQUEST_START);
    }

    private void transToPasswordCheckActivity() {
        Intent intent = new Intent(HpmContext.getContext(), PasswordCheckActivity.class);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_CHANGE_PASSWORD);
    }

    /**
     * ニックネーム入力画面へ遷移させる。
     */
    private void transToNickNameCheckActivity() {
        Intent intent = new Intent(HpmContext.getContext(), NickNameCheckActivity.class);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_CHANGE_PASSWORD);
    }
}
