/*
 * Collects the first page of profile registration: a residence drop-down, an age-band drop-down
 * and a nickname field. Each edit or selection is written into a shared data model, then all three
 * inputs are re-checked, and the result decides whether the next button is enabled and blue. The
 * residence list stays empty until a location update triggers the area-list request, whose
 * filtered result fills the drop-down. Pressing next sends the model's three values to the server
 * and, on success, moves on to the second profile screen.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.RegisterProfileSecondActivity;
import jp.co.elvirel.happymailapp.adapter.CustomDropDownAdapter;
import jp.co.elvirel.happymailapp.adapter.DropDownProfItemAdapter;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.RegisterAreaListResponse;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomDropDownSpinner;
import jp.co.elvirel.happymailapp.customview.CustomInputEditTextView;
import jp.co.elvirel.happymailapp.entity.ResidenceListEntity;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.model.RegisterProfileDataModel;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class RegisterProfileFirstFragment extends UpdateLocationFragment {

    // 入力情報Key
    private static final String KEY_INPUT_RESIDENCE = "residence";
    /**
     * The three keys form the complete key set of the map built by checkAllInput, so
     * setNextButtonActive only enables the button when all three inputs pass.
     */
    private static final String KEY_INPUT_AGE = "age";
    private static final String KEY_INPUT_NICK_NAME = "nick_name";

    // プロフィール登録情報
    private final RegisterProfileDataModel mRegisterData = new RegisterProfileDataModel();

    // Views
    private CustomDropDownSpinner mResidenceDropDown;
    /**
     * Starts disabled in initView and is re-enabled by setNextButtonActive only when every check
     * passes.
     */
    private Button mNextBtn;

    /**
     * The check icon and rule text share one visibility, driven only by whether the nickname
     * passes.
     */
    private ImageView mNickNameValidCheck;
    private TextView mNickNameValidTxt;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_register_profile_first, container, false);
        initView(view);

        // リポトラ:登録画面プロフィール登録通過数
        final HpmContext ctx = HpmContext.getInstance();
        // The preference flag makes the tracking event fire only on the first display for this
        // preference store, and later displays skip it.
        if (!PreferenceUtils.getPreference(ctx, "register_profile_first_showed", false)) {
            ReproUtils.trackEvent("register_profile_input");
            PreferenceUtils.updatePreference(ctx, "register_profile_first_showed", true);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after super so the base class setup is finished before the permission type is
        // replaced.
        super.setRequestLocationPermissionType(RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_NONE);
    }

    private void initView(View view) {
        // dragDownの設定
        mResidenceDropDown = view.findViewById(R.id.dropdown_residence);
        final CustomDropDownSpinner ageDropdown = view.findViewById(R.id.dropdown_age);
        // The residence adapter starts with an empty list and is filled later by
        // onRegisterAreaListSuccess. The age adapter is set up and preselected from the birth date
        // right away.
        setupResidenceDropDown(mResidenceDropDown);
        setupAgeDopDown(ageDropdown);

        // The wider touch areas open the spinners, so a tap outside the spinner itself still shows
        // the list.
        ViewGroup residenceTouchArea = view.findViewById(R.id.touch_area_dropdown_residence);
        ViewGroup ageTouchArea = view.findViewById(R.id.touch_area_dropdown_age);
        residenceTouchArea.setOnClickListener(v -> mResidenceDropDown.open());
        ageTouchArea.setOnClickListener(v -> ageDropdown.open());

        mNickNameValidCheck = view.findViewById(jp.co.elvirel.suteki_happy.R.id.ic_check);
        mNickNameValidTxt = view.findViewById(R.id.txt_nick_name_rule);
        mNickNameValidCheck.setVisibility(View.GONE);
        mNickNameValidTxt.setVisibility(View.GONE);

        // NickName
        LinearLayout keypadHeader = view.findViewById(R.id.layout_header_keyboard);
        CustomInputEditTextView edtNickName = view.findViewById(R.id.edit_txt_nick_name);
        edtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every keystroke stores the text and re-runs all three checks, not just the
                // nickname check, because the button state depends on the full set.
                mRegisterData.setNickName(editable.toString());
                Map<String, Boolean> checkStatus = checkAllInput();

                boolean isValidNickName = Boolean.TRUE.equals(checkStatus.get(KEY_INPUT_NICK_NAME));
                mNickNameValidCheck.setVisibility(isValidNickName ? View.VISIBLE : View.GONE);
                mNickNameValidTxt.setVisibility(isValidNickName ? View.VISIBLE : View.GONE);

                setNextButtonActive(checkStatus);
            }
        });
        // The keyboard header row is visible only while the keypad reports Opened. Its close
        // button hides the keyboard through the same field.
        edtNickName.setOnKeypadStateChangeListener(state ->
            keypadHeader.setVisibility(state == CustomInputEditTextView.KeypadState.Opened ? View.VISIBLE : View.GONE));
        TextView keyboardCloseBtn = keypadHeader.findViewById(R.id.txt_hide_keyboard);
        keyboardCloseBtn.setOnClickListener(view1 -> edtNickName.closeKeyboard());


        // 次に進むボタン
        mNextBtn = view.findViewById(R.id.btn_next);
        mNextBtn.setEnabled(false);
        // The click handler does not re-validate, because the button can only be enabled after
        // checkAllInput has passed all three inputs.
        mNextBtn.setOnClickListener(v -> callRequestRegisterFlowProfileInput());
    }

    @Override
    protected void onLocationUpdated() {
        // While the passcode lock is showing, the area list is not requested on this update.
        if (super.isShowPassCodeLock()) {
            return;
        }
        // 座標取得の完了を待って「住んでる地域」を取得
        callRequestRegisterAreaList();
    }

    @Override
    public void onConnectionSuspended(int i) {}

    /**
     * 「住んでる地域」ドロップダウンの設定
     *
     * @param dropdownSpinner ドロップダウン
     */
    private void setupResidenceDropDown(CustomDropDownSpinner dropdownSpinner) {
        // Passing false as includeEmpty means the adapter adds no empty entry. The list stays
        // empty until replaceAll is called with the server response.
        dropdownSpinner.setAdapter(new DropDownResidenceAdapter(getContext(), false));
        dropdownSpinner.setOnSelectedItemChangedListener(item -> {
            ResidenceListEntity selectedEntity = (ResidenceListEntity) item;
            // The residence code arrives as a string and is stored as an int. A non-numeric code
            // would make parseInt throw NumberFormatException.
            mRegisterData.setResidence(Integer.parseInt(selectedEntity.getresidence_code()));
            setNextButtonActive(checkAllInput());
        });
    }

    /**
     * Builds a fresh map on each call from the current model values. Residence and age pass when
     * zero or positive. The nickname passes at 1 to 20 characters, counted by String.length, so an
     * empty name or a 21-character name fails.
     */
    private Map<String, Boolean> checkAllInput() {
        String nickName = mRegisterData.getNickName();
        int ageCode = mRegisterData.getAge();
        int residenceCode = mRegisterData.getResidence();
        // 未選択は負の値
        boolean isResidenceValid = residenceCode >= 0;
        boolean isAgeValid = ageCode >= 0;
        boolean isNickNameValid = 0 < nickName.length() && nickName.length() <= 20;

        final Map<String, Boolean> checkStatus = new HashMap<>();
        checkStatus.put(KEY_INPUT_RESIDENCE, isResidenceValid);
        checkStatus.put(KEY_INPUT_AGE, isAgeValid);
        checkStatus.put(KEY_INPUT_NICK_NAME, isNickNameValid);

        return checkStatus;
    }

    private void setNextButtonActive(Map<String, Boolean> checkStatus) {
        // Once any value is false, isAllValid stays false for the rest of the loop. An empty map
        // would leave it true.
        boolean isAllValid = true;
        for (boolean valid : checkStatus.values()) {
            if (isAllValid && valid) {
                continue;
            }
            isAllValid = false;
        }

        // 次に進むボタンの表示
        final HpmContext ctx = getHpmContext();
        // The blue background goes with the enabled state and the gray one with the disabled
        // state, so the two always change together.
        Drawable nextButtonDrawable = isAllValid ?
                ContextCompat.getDrawable(ctx, R.drawable.shape_radius_button_blue) :
                ContextCompat.getDrawable(ctx, R.drawable.shape_radius_button_gray);
        mNextBtn.setBackground(nextButtonDrawable);
        mNextBtn.setEnabled(isAllValid);
    }

    /**
     * 「住んでいる地域」アダプター
     */
    private static class DropDownResidenceAdapter extends CustomDropDownAdapter<ResidenceListEntity> {
        public DropDownResidenceAdapter(Context context, boolean includeEmpty) {
            super(context, includeEmpty);
        }

        @Override
        protected List<ResidenceListEntity> generateDropDownList() {
            // Starts with no items. The real residence entries are only supplied by replaceAll
            // after the area list request.
            return new ArrayList<>();
        }

        @Override
        public String getItemText(final ResidenceListEntity entity) {
            return entity.getresidence_name();
        }
    }

    /**
     * 年齢区分ドロップダウンの設定
     *
     * @param dropdownSpinner ドロップダウン
     */
    private void setupAgeDopDown(CustomDropDownSpinner dropdownSpinner) {
        // ドロップダウンリストの作成
        dropdownSpinner.setAdapter(new DropDownProfItemAdapter(getHpmContext(), "member_age"));
        dropdownSpinner.setOnSelectedItemChangedListener(item -> {
            ProfItem profItem = (ProfItem) item;
            // The age code comes from the selected item's val string and is parsed to an int for
            // the model.
            mRegisterData.setAge(Integer.parseInt(profItem.val));
            setNextButtonActive(checkAllInput());
        });

        // 自分の生年月日から判定した年齢区分を表示する
        initSelectAgeDropDown(dropdownSpinner);
    }

    /**
     * Reads the registration birth date in yyyyMMdd form, computes the full age in years, maps it
     * to an age-band code and preselects that entry if the adapter has it.
     */
    private void initSelectAgeDropDown(CustomDropDownSpinner dropdownSpinner) {
        final HpmContext ctx = getHpmContext();
        final String birthDateText = ctx.getRegisterDataModel().getBirthDate();

        try {
            final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            final Date birthDate = df.parse(birthDateText);
            // A failed parse throws ParseException, which the catch below logs, so no entry is
            // preselected in that case.
            if (birthDate == null) return;
            final Calendar now = Calendar.getInstance(TimeZone.getDefault());

            final Calendar birthDateCal = Calendar.getInstance(TimeZone.getDefault());
            birthDateCal.clear();
            birthDateCal.setTime(birthDate);

            // 満年齢
            int yearOffset = now.get(Calendar.YEAR) - birthDateCal.get(Calendar.YEAR);
            // A birthday not yet reached this year lowers the count by one. For example, a year
            // difference of 25 with a June birthday checked in March gives 24.
            if (now.get(Calendar.MONTH) < birthDateCal.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == birthDateCal.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < birthDateCal.get(Calendar.DAY_OF_MONTH))) {
                yearOffset--;
            }
            String ageCode;
            // The bands are checked in rising order, and each branch catches ages up to its bound.
            // Ages under 20 get "1" and ages 60 and over get "10". For example, 24 falls in the
            // band returning "2", and 28 returns "3".
            if (yearOffset < 20) {
                ageCode = "1";
            } else if (yearOffset <= 24) {
                ageCode = "2";
            } else if (yearOffset <= 27) {
                ageCode = "11";
            } else if (yearOffset <= 29) {
                ageCode = "3";
            } else if (yearOffset <= 34) {
                ageCode = "4";
            } else if (yearOffset <= 37) {
                ageCode = "12";
            } else if (yearOffset <= 39) {
                ageCode = "5";
            } else if (yearOffset <= 44) {
                ageCode = "6";
            } else if (yearOffset <= 47) {
                ageCode = "13";
            } else if (yearOffset <= 49) {
                ageCode = "7";
            } else if (yearOffset <= 54) {
                ageCode = "8";
            } else if (yearOffset <= 57) {
                ageCode = "14";
            } else if (yearOffset <= 59) {
                ageCode = "9";
            } else {
                ageCode = "10";
            }
            // The cast assumes the spinner still holds the DropDownProfItemAdapter set in
            // setupAgeDopDown.
            final DropDownProfItemAdapter adapter = (DropDownProfItemAdapter) dropdownSpinner.getAdapter();
            final int selectIndex = adapter.findItemIndex(ageCode);
            // A negative index means the code is missing from the list, and the spinner then keeps
            // its default selection.
            if (selectIndex >= 0) {
                dropdownSpinner.setSelection(selectIndex);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 「住んでいる地域」一覧の取得
     */
    private void callRequestRegisterAreaList() {
        final HpmContext ctx = HpmContext.getInstance();
        // The loading lock shown here is closed by both the success handler and the failure
        // handler.
        super.showDisplayLockLoading();
        Requestor.getInstance()
            .register_area_list(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(ctx.getUrlResponse(), "register_area_list.php"),
                ctx.getHpmDeviceId(),
                ctx.getLocationConvertString(true))
            .enqueue(new APIEvent<RegisterAreaListResponse>() {
                @Override
                public void onSuccess(RegisterAreaListResponse body) {
                    onRegisterAreaListSuccess(body);
                }

                @Override
                public void onFailure(BaseModel errResponse) {
                    onRegisterAreaListFailed(errResponse);
                }
            });
    }

    private void onRegisterAreaListSuccess(RegisterAreaListResponse response) {
        // The loading lock is closed before the list is processed, so it is dismissed even if the
        // rest of this method fails.
        super.closeDisplayLockLoading();

        List<ResidenceListEntity> residenceList = response.residence_list;
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException. Entries whose country code is "1" are
        // dropped from the response list itself.
        Iterator<ResidenceListEntity> iterator = residenceList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getcountry_code().equals("1")) {
                iterator.remove();
            }
        }
        final SpinnerAdapter dropdownAdapter = mResidenceDropDown.getAdapter();
        // replaceAll is only called when the spinner still holds this fragment's residence
        // adapter.
        if (dropdownAdapter instanceof DropDownResidenceAdapter) {
            ((DropDownResidenceAdapter) dropdownAdapter).replaceAll(residenceList);
        }
    }

    private void onRegisterAreaListFailed(BaseModel errResponse) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(errResponse);
    }


    /**
     * Sends the residence, age and nickname held in mRegisterData. The screen only advances after
     * the server reports success.
     */
    private void callRequestRegisterFlowProfileInput() {
        final HpmContext ctx = HpmContext.getInstance();
        Requestor.getInstance()
            .register_flow_profile_input(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(ctx.getUrlResponse(), "register_flow_profile_input.php"),
                ctx.getHpmDeviceId(),
                mRegisterData.getResidence(),
                mRegisterData.getAge(),
                mRegisterData.getNickName())
            .enqueue(new APIEvent<BaseModel>() {
                @Override
                public void onSuccess(BaseModel body) {
                    onRegisterSuccess();
                }

                @Override
                public void onFailure(BaseModel errResponse) {
                    onRegisterFailed(errResponse);
                }
            });
        // The loading lock is shown after the request is enqueued. Both callbacks close it.
        super.showDisplayLockLoading();
    }

    private void onRegisterSuccess() {
        super.closeDisplayLockLoading();
        transToRegisterProfileSecondActivity();
    }

    private void onRegisterFailed(BaseModel errResponse) {
        super.closeDisplayLockLoading();
        // On failure the user stays on this screen with the inputs intact, so they can press next
        // again.
        super.showSimpleErrorDialog(errResponse);
    }

    private void transToRegisterProfileSecondActivity() {
        // The second screen is started with the slide-in transition from the base class.
        final Intent intent = new Intent(HpmContext.getInstance(), RegisterProfileSecondActivity.class);
        super.callStartActivitySlideInTransition(intent);
    }
}
