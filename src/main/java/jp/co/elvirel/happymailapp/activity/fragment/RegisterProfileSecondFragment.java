/*
 * Collects the second registration step: occupation and income (only for sex code "1"), height,
 * body style, and multi-select interests and meeting purposes, all stored in one
 * RegisterProfileDataModel. Each single-select listener parses the chosen item's val into the
 * model and then re-runs checkAllInput to switch the complete button on or off. The multi-select
 * dropdowns add or remove items on each tap, but redraw their chip grid and re-check input only
 * when the dropdown closes. Pressing complete packs interests and purposes into JSON objects and
 * sends them with the other values while a lock-loading overlay is shown. On success it opens the
 * preferences screen, and on failure it shows an error dialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.RegisterPreferencesSpecsActivity;
import jp.co.elvirel.happymailapp.adapter.DropDownMultiSelectionProfItemAdapter;
import jp.co.elvirel.happymailapp.adapter.DropDownProfItemAdapter;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomDropDownSpinner;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.model.RegisterProfileDataModel;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterProfileSecondFragment extends BaseFragment {
    private CustomDropDownSpinner mInterestDropDown;
    private CustomDropDownSpinner mPurposeDropDown;

    private GridLayout mInterestGrid;
    private GridLayout mPurposeGrid;

    private Button mCompleteBtn;

    /**
     * Selections are kept in tap order, which is the order shown in the grid and the order of the
     * int arrays stored in the model.
     */
    private final List<ProfItem> mInterestList = new ArrayList<>();
    private final List<ProfItem> mPurposeList = new ArrayList<>();
    private final RegisterProfileDataModel mRegisterData = new RegisterProfileDataModel();
    /**
     * Read once when the fragment object is built, so later changes to the shared registration
     * model are not seen here; every branch compares it with "1" or "2".
     */
    private final String mUserSex = HpmContext.getInstance().getRegisterDataModel().getSex();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_profile_second, container, false);

        initView(view);

        //Repro: register_about_you
        HpmContext context = HpmContext.getInstance();
        // The stored flag makes the analytics event fire only until it is saved; later creations
        // of this view, including recreation after rotation, skip tracking.
        boolean isShowed = PreferenceUtils.getPreference(context, "register_profile_second_showed", false);
        if (!isShowed) {
            ReproUtils.trackEvent("register_about_you");
            PreferenceUtils.updatePreference(context, "register_profile_second_showed", true);
        }

        return view;
    }

    private void initView(View view) {
        // 女性の場合、職業・収入はスキップ
        if (mUserSex.equals("2")) {
            // For code "2" the occupation and income rows are hidden, and checkAllInput does not
            // require those two values for any code other than "1".
            LinearLayout occupationLayout = view.findViewById(R.id.layout_occupation);
            LinearLayout incomeLayout = view.findViewById(R.id.layout_income);
            occupationLayout.setVisibility(View.GONE);
            incomeLayout.setVisibility(View.GONE);
        }

        // ドロップダウン初期化
        CustomDropDownSpinner dropDownOccupation = view.findViewById(R.id.dropdown_occupation);
        CustomDropDownSpinner dropDownIncome = view.findViewById(R.id.dropdown_income);
        CustomDropDownSpinner dropDownHeight = view.findViewById(R.id.dropdown_stature);
        CustomDropDownSpinner dropDownWeight = view.findViewById(R.id.dropdown_style);
        mInterestDropDown = view.findViewById(R.id.dropdown_interest);
        mPurposeDropDown = view.findViewById(R.id.dropdown_meeting_purpose);

        // ドロップダウンタップ領域初期化
        ViewGroup touchAreaOccupation = view.findViewById(R.id.touch_area_dropdown_occupation);
        ViewGroup touchAreaIncome = view.findViewById(R.id.touch_area_dropdown_income);
        ViewGroup touchAreaHeight = view.findViewById(R.id.touch_area_dropdown_stature);
        ViewGroup touchAreaWeight = view.findViewById(R.id.touch_area_dropdown_style);

        // Each touch area opens its dropdown, so a tap anywhere on the row opens the list, not
        // just a tap on the spinner.
        touchAreaOccupation.setOnClickListener(v -> dropDownOccupation.open());
        touchAreaIncome.setOnClickListener(v -> dropDownIncome.open());
        touchAreaHeight.setOnClickListener(v -> dropDownHeight.open());
        touchAreaWeight.setOnClickListener(v -> dropDownWeight.open());

        // 各ドロップダウン初期化
        if (mUserSex.equals("1")) {
            // Occupation and income adapters are attached only for code "1", which matches
            // checkAllInput requiring those two values only for that code.
            setupOccupationDropDown(dropDownOccupation);
            setupIncomeDropDown(dropDownIncome);
        }
        setupStatureDropDown(dropDownHeight);
        setupStyleDropDown(dropDownWeight);
        setupInterestDropDown(mInterestDropDown);
        setupMeetingPurposeDropDown(mPurposeDropDown);

        // 趣味
        mInterestGrid = view.findViewById(R.id.grid_layout_interest);
        mInterestGrid.setOnClickListener(v -> mInterestDropDown.open());
        // Drawing with the still-empty list puts the single "select item" placeholder cell in the
        // grid, so the grid is visible and tappable before anything is chosen.
        updateGridLayout(mInterestGrid, mInterestList);

        // 出会いの目的
        mPurposeGrid = view.findViewById(R.id.grid_layout_meeting_purpose);
        mPurposeGrid.setOnClickListener(v -> mPurposeDropDown.open());
        updateGridLayout(mPurposeGrid, mPurposeList);

        // 完了ボタン
        mCompleteBtn = view.findViewById(R.id.btn_complete);
        // The button starts disabled; only setCompleteButtonActive, called from the dropdown
        // listeners after checkAllInput passes, turns it on.
        mCompleteBtn.setEnabled(false);
        mCompleteBtn.setOnClickListener(v -> callRequestRegisterFlowAboutYou());
    }

    /**
     * 職業ドロップダウン初期化
     * @param dropDown ドロップダウンViewObject
     */
    private void setupOccupationDropDown(CustomDropDownSpinner dropDown) {
        // The adapter loads its items by profile key; each item's val must be a numeric string,
        // because the listener parses it with Integer.parseInt.
        DropDownProfItemAdapter adapter = new DropDownProfItemAdapter(getHpmContext(), "member_occupation_male");
        dropDown.setAdapter(adapter);
        dropDown.setOnSelectedItemChangedListener(selectItem -> {
            ProfItem selItem = (ProfItem) selectItem;
            // Store the parsed choice first, then re-check every field, so the button reflects the
            // new value at once.
            mRegisterData.setOccupation(Integer.parseInt(selItem.val));
            boolean isInputCompleted = checkAllInput();
            setCompleteButtonActive(isInputCompleted);
        });
    }

    /**
     * 年収ドロップダウン初期化
     * @param dropDown ドロップダウンViewObject
     */
    private void setupIncomeDropDown(CustomDropDownSpinner dropDown) {
        DropDownProfItemAdapter adapter = new DropDownProfItemAdapter(getHpmContext(), "member_income");
        dropDown.setAdapter(adapter);
        dropDown.setOnSelectedItemChangedListener(selectItem -> {
            ProfItem selItem = (ProfItem) selectItem;
            mRegisterData.setIncome(Integer.parseInt(selItem.val));
            boolean isInputCompleted = checkAllInput();
            setCompleteButtonActive(isInputCompleted);
        });
    }

    /**
     * 身長ドロップダウン初期化
     * @param dropDown ドロップダウンViewObject
     */
    private void setupStatureDropDown(CustomDropDownSpinner dropDown) {
        DropDownProfItemAdapter adapter = new DropDownProfItemAdapter(getHpmContext(), "member_height");
        dropDown.setAdapter(adapter);
        dropDown.setOnSelectedItemChangedListener(selectItem -> {
            ProfItem selItem = (ProfItem) selectItem;
            mRegisterData.setHeight(Integer.parseInt(selItem.val));
            boolean isInputCompleted = checkAllInput();
            setCompleteButtonActive(isInputCompleted);
        });
    }

    /**
     * スタイル（体型）ドロップダウン設定
     * @param dropDown ドロップダウンViewObject
     */
    private void setupStyleDropDown(CustomDropDownSpinner dropDown) {
        // Code "1" uses the male body-style list; any other code uses the female list.
        String key = mUserSex.equals("1") ? "member_weight_male" : "member_weight_female";
        DropDownProfItemAdapter adapter = new DropDownProfItemAdapter(getHpmContext(), key);
        dropDown.setAdapter(adapter);
        dropDown.setOnSelectedItemChangedListener(selectItem -> {
            ProfItem selItem = (ProfItem) selectItem;
            mRegisterData.setWeight(Integer.parseInt(selItem.val));
            boolean isInputCompleted = checkAllInput();
            setCompleteButtonActive(isInputCompleted);
        });
    }


    /**
     * 趣味ドロップダウン初期化
     * @param dropDown ドロップダウンViewObject
     */
    private void setupInterestDropDown(CustomDropDownSpinner dropDown) {
        DropDownMultiSelectionProfItemAdapter adapter = new DropDownMultiSelectionProfItemAdapter(getHpmContext(), "member_interest");
        dropDown.setAdapter(adapter);
        // A tap on an item already in the list removes it, otherwise the item is appended, so taps
        // on A, B, A leave [B]. The int array is then rebuilt from the whole list, so the model
        // always matches the list.
        dropDown.setMultiSelectionItemClickListener(index -> {
            ProfItem item = (ProfItem) dropDown.getItemAtPosition(index);
            if (mInterestList.contains(item)) {
                mInterestList.remove(item);
            } else {
                mInterestList.add(item);
            }
            int[] data = new int[mInterestList.size()];
            for (int i = 0; i < mInterestList.size(); i++) {
                data[i] = Integer.parseInt(mInterestList.get(i).val);
            }
            // The model changes on every tap, but the complete button is re-evaluated only in
            // onClosed below.
            mRegisterData.setInterest(data);
        });
        dropDown.setDropDownEventListener(new CustomDropDownSpinner.OnDropDownEventListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
                // The grid is redrawn and input re-checked only when the dropdown closes, so the
                // chips show the final selection rather than each intermediate tap.
                updateGridLayout(mInterestGrid, mInterestList);
                boolean isInputComplete = checkAllInput();
                setCompleteButtonActive(isInputComplete);
            }
        });
    }

    /**
     * 目的ドロップダウン初期化
     * @param dropDown ドロップダウンViewObject
     */
    private void setupMeetingPurposeDropDown(CustomDropDownSpinner dropDown) {
        DropDownMultiSelectionProfItemAdapter adapter = new DropDownMultiSelectionProfItemAdapter(getHpmContext(), "member_meeting_purpose");
        dropDown.setAdapter(adapter);
        // Same toggle logic as interests, applied to the purpose list and the model's meeting
        // purpose array.
        dropDown.setMultiSelectionItemClickListener(index -> {
            ProfItem item = (ProfItem) dropDown.getItemAtPosition(index);
            if (mPurposeList.contains(item)) {
                mPurposeList.remove(item);
            } else {
                mPurposeList.add(item);
            }
            int[] data = new int[mPurposeList.size()];
            for (int i = 0; i < mPurposeList.size(); i++) {
                data[i] = Integer.parseInt(mPurposeList.get(i).val);
            }
            mRegisterData.setMeetingPurpose(data);
        });
        dropDown.setDropDownEventListener(new CustomDropDownSpinner.OnDropDownEventListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
                // Redraws the purpose chips and re-checks completeness once the purpose dropdown
                // has closed.
                updateGridLayout(mPurposeGrid, mPurposeList);
                boolean isInputComplete = checkAllInput();
                setCompleteButtonActive(isInputComplete);
            }
        });
    }

    /**
     * グリッドレイアウト更新
     * @param grid グリッドレイアウトViewObject
     * @param data データリスト
     */
    private void updateGridLayout(GridLayout grid, List<ProfItem> data) {
        // The grid is rebuilt from scratch on every call, so old cells must be removed first.
        grid.removeAllViews();

        Resources resources = getResources();
        // An empty list shows one blue placeholder cell instead of nothing, so the grid keeps a
        // tappable area that opens the dropdown.
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // The position i is passed so createGridRow can set margins by column.
                FrameLayout view = (FrameLayout) createGridRow(grid, i);
                TextView txtName = view.findViewById(R.id.txt_name);
                txtName.setText(data.get(i).title);
                grid.addView(view);
            }
        } else {
            FrameLayout view = (FrameLayout) createGridRow(grid, 0);
            TextView txtName = view.findViewById(R.id.txt_name);
            txtName.setText(resources.getString(R.string.string_select_item));
            txtName.setTextColor(resources.getColor(R.color.color_blue_4));
            grid.addView(view);
        }
    }

    /**
     * グリッド行オブジェクト生成
     * @param grid グリッドレイアウト
     * @param index 順番
     * @return 作った行オブジェクト取得
     */
    private View createGridRow(GridLayout grid, int index) {
        // Cell size comes from the screen width minus a fixed 40dp padding, not from the grid's
        // measured width.
        HpmContext context = getHpmContext();
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // get density
        float density = metrics.density;
        float scaled = metrics.scaledDensity;

        // 取得項目のカラム数
        int columnCount = grid.getColumnCount();

        // inflate view
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout params are built and set explicitly below.
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.grid_prof_item, null);

        TextView txtName = view.findViewById(R.id.txt_name);
        float targetFontSizePx = 11.0f;
        // setTextSize(float) takes scaled-pixel units, so the label is 11sp.
        txtName.setTextSize(targetFontSizePx);

        // create layout param
        // 左右パディングの合計
        int paddingPx = (int) (40.0f * density);
        int screenWidth = metrics.widthPixels;
        int contentWidth = screenWidth - paddingPx;

        // 余分幅を計算
        float marginBetweenItem = 10.0f * density;
        // Example: 3 columns, density 2.0, screen 1080px gives padding 80, content 1000, margin
        // total 60, remaining 940 and item width 313; with scaledDensity 2.0 the height is 2.0 ×
        // 11 × 2.5 = 55px.
        int marginBetweenTotalPx = (int) (columnCount * marginBetweenItem);
        int remainingScreenWidth = contentWidth - marginBetweenTotalPx;

        // getColumnCount must be at least 1 here, because it is the divisor.
        int itemWidth = remainingScreenWidth / columnCount;
        int itemHeight = (int) (scaled * targetFontSizePx * 2.5);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.bottomMargin = (int) (density * 5.0f);

        // apply margin
        int modIndex = (index + 1) % columnCount;
        if (modIndex == 0) {
            layoutParams.leftMargin = (int) marginBetweenItem;
        } else if (modIndex == 1) {
            layoutParams.rightMargin = (int) marginBetweenItem;
        } else {
            int space = (int) (marginBetweenItem / 2.0f);
            layoutParams.leftMargin = space;
            layoutParams.rightMargin = space;
        }

        // apply layout param
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 全ての項目を入力されたかチェック
     * @return 入力チェック結果
     */
    private boolean checkAllInput() {
        boolean male = mUserSex.equals("1");
        // Occupation and income count as filled automatically unless the code is "1"; a numeric
        // field counts as filled when it is 0 or more.
        boolean occupation = male ? mRegisterData.getOccupation() >= 0 : true;
        boolean income = male ? mRegisterData.getIncome() >= 0 : true;

        // The non-short-circuit & calls every getter, but the result equals a chain of &&; both
        // arrays must be non-empty.
        return occupation & income
                & mRegisterData.getHeight() >= 0
                & mRegisterData.getWeight() >= 0
                & mRegisterData.getInterest().length > 0
                & mRegisterData.getMeetingPurpose().length > 0;
    }

    /**
     * 完了ボタンの状態を設定
     * @param isActive ボタンを活性化させるか
     */
    private void setCompleteButtonActive(boolean isActive) {
        HpmContext context = getHpmContext();
        // The blue background is paired with enabled and the gray background with disabled, so the
        // look always matches whether the button can be pressed.
        Drawable resource = isActive ?
                ContextCompat.getDrawable(context, R.drawable.shape_radius_button_blue)
                : ContextCompat.getDrawable(context, R.drawable.shape_radius_button_gray);
        mCompleteBtn.setBackground(resource);
        mCompleteBtn.setEnabled(isActive);
    }

    /**
     * 登録リクエスト
     */
    private void callRequestRegisterFlowAboutYou() {
        // 趣味
        JSONObject json1 = new JSONObject();
        // Each selected value becomes a key equal to its own text, so [3, 7] becomes
        // {"3":3,"7":7}; the checked JSONException is ignored, which would skip that value.
        for (int i : mRegisterData.getInterest()) {
            try {
                json1.put(String.valueOf(i), i);
            } catch (JSONException ignore) {
            }
        }
        // 出会いの目的
        JSONObject json2 = new JSONObject();
        for (int i : mRegisterData.getMeetingPurpose()) {
            try {
                json2.put(String.valueOf(i), i);
            } catch (JSONException ignore) {
            }
        }

        // Request
        EndPointUrlUtils utils = EndPointUrlUtils.INSTANCE;
        // The full URL is built from the base URL held in HpmContext plus the script name.
        String url = utils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "register_flow_about_you.php");
        // The call is queued asynchronously, so one of the callbacks runs later, after the overlay
        // below is already shown.
        Requestor.getInstance().register_flow_about_you(
                url,
                HpmContext.getInstance().getHpmDeviceId(),
                mRegisterData.getOccupation(),
                mRegisterData.getIncome(),
                mRegisterData.getHeight(),
                mRegisterData.getWeight(),
                json1, json2).enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        onRegisterSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        onRegisterFailed(response);
                    }
                });
        // The overlay blocks further taps until onRegisterSuccess or onRegisterFailed closes it.
        super.showDisplayLockLoading();
    }


    /**
     * 登録リクエスト成功時
     */
    private void onRegisterSuccess() {
        // The overlay is closed before the transition so it does not stay over the next screen.
        super.closeDisplayLockLoading();
        transToRegisterPreferencesSpecsActivity();
    }

    /**
     * 登録リクエスト失敗時
     *
     * @param response レスポンスModel
     */
    private void onRegisterFailed(BaseModel response) {
        // The overlay is closed first so that the error dialog can be used.
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(response);
    }

    /**
     * 好み条件画面へ
     */
    private void transToRegisterPreferencesSpecsActivity() {
        // The Intent is built with the application-wide HpmContext, and the base class starts it
        // with a slide-in transition.
        Intent intent = new Intent(HpmContext.getInstance(), RegisterPreferencesSpecsActivity.class);
        super.callStartActivitySlideInTransition(intent);
    }
}
