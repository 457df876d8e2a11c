/*
 * Edits one profile field chosen by the "data_type" extra and returns the new value to the caller
 * in the very Bundle it was launched with. onCreate reads the extras and title, prepares the
 * header (COMMENT and NAME start with a disabled right button that changeHeaderRightBtn1Enable
 * turns on), then createProfileEditFragment loads the matching editor into editFragment_. Leaving
 * goes through pressBackKeyHandle: it casts editFragment_ to the class picked for the same type,
 * writes data_code, data_string and data_string2 into bundle_, and for list and scope types lets
 * the editor send the update before finishActivity returns the Bundle. NAME instead ends in
 * nicknameCheckProc, using the flag passed to setNickNameCallBack.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.CommonListSelectorFragment;
import jp.co.elvirel.happymailapp.activity.fragment.CommonScopeSelectorFragment;
import jp.co.elvirel.happymailapp.activity.fragment.CommonTextEditFragment;
import jp.co.elvirel.happymailapp.activity.fragment.ProfileEditStarFragment;
import jp.co.elvirel.happymailapp.activity.fragment.ThreeSizeEditFragment;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.UpdateSingleProfileUtils;

/**
 * プロフ編集する
 *
 */
public class ProfileEditActivity extends BaseFragmentActivity {

    /**
     * Launching extras, used both as the editor's arguments and as the result extras, so the
     * caller gets back its own keys plus data_code, data_string, data_string2 and
     * profile_update_flg.
     */
    private Bundle bundle_;
    /**
     * String form of a profileDataRowType constant; every branch compares it with String.valueOf
     * of a constant. If the extra is missing, the first comparison throws and the catch in
     * onCreate closes the screen.
     */
    private String dataType_;
    /**
     * Written only by setNickNameCallBack and returned as profile_update_flg by nicknameCheckProc.
     */
    private boolean nickNameUpdateFlg_ = false;

    /**
     * Set by each loader; pressBackKeyHandle casts it by dataType_, so the type switch there must
     * match the one in createProfileEditFragment. It stays null if no type matched.
     */
    private Fragment editFragment_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            Intent intent = getIntent();

            bundle_ = intent.getExtras();
            dataType_ = intent.getStringExtra("data_type");
            // With no extras this throws before any layout is set, and the catch finishes the
            // activity.
            String title = bundle_.getString("title_string");

            setContentView(R.layout.activity_default);

            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            // COMMENT and NAME get a greyed, disabled right button; changeHeaderRightBtn1Enable
            // later switches both the drawable and the enabled state.
            if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.COMMENT))) {

                super.createHeader(title, true);
                super.getHeaderView().changeRightBtn1DrawableId(R.drawable.header_review_btn_out);
                super.getHeaderView().changeRightBtn1Enable(false);

            } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NAME))) {

                super.createHeader(title, true);
                super.getHeaderView().changeRightBtn1DrawableId(R.drawable.save_btn_out);
                super.getHeaderView().changeRightBtn1Enable(false);

            } else {
                super.createHeader(title, false);
            }

            createProfileEditFragment(bundle_);

        } catch (Exception e) {
            LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the current editor whatever its request code; before an editor is
        // loaded it is only handled by super.
        if (null != editFragment_) {
            editFragment_.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void createProfileEditFragment(Bundle bundle) {

        // NORMAL and MULTI share the list selector, and NAME reuses the COMMENT text editor with
        // extra options. An unknown type only logs, so no editor appears and editFragment_ stays
        // null.
        if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NORMAL)) || dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))) {
            loadEditFragmentNormalSelect(bundle);
        } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.SCOPE))) {
            loadEditFragmentScopeSelect(bundle);
        } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.THREESIZE))) {
            loadThreeSizeEditFragment(bundle);
        } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.STAR))) {
            loadEditFragmentStar(bundle);
        } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NAME))) {
            // Written into bundle_ itself, so these keys also travel back in the result extras.
            bundle.putInt("line_count", 1);
            bundle.putBoolean("edit_text_focus_on", true);
            loadStringEditFragment(bundle);
        } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.COMMENT))) {
            loadStringEditFragment(bundle);
        } else {
            LogUtils.e("Mylog",this.getClass().getSimpleName() + ":該当するタイプなし・・・@");
        }
    }

    private void loadThreeSizeEditFragment(Bundle bundle) {
        Fragment f = new ThreeSizeEditFragment();
        f.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
        editFragment_ = f;
    }

    private void loadEditFragmentScopeSelect(Bundle bundle) {
        Fragment f = new CommonScopeSelectorFragment();
        f.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
        editFragment_ = f;
    }

    private void loadStringEditFragment(Bundle bundle) {
        Fragment f = new CommonTextEditFragment();
        f.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
        editFragment_ = f;
    }

    private void loadEditFragmentStar(Bundle bundle) {
        Fragment f = new ProfileEditStarFragment();
        f.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
        editFragment_ = f;
    }

    private void loadEditFragmentNormalSelect(Bundle bundle) {

        // Falls back to an empty Bundle so the scroll flag can still be set; the editor then gets
        // only that key.
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putBoolean("intent_need_to_scroll_to_selected_item", true);
        Fragment f = new CommonListSelectorFragment();
        f.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
        editFragment_ = f;
    }

    /**
     * Stores the nickname update outcome, then runs the same path as the header save button, which
     * for NAME reaches nicknameCheckProc if backKeyHandleCheck passes.
     */
    public void setNickNameCallBack (boolean nickNameUpdateFlg) {
        this.nickNameUpdateFlg_ = nickNameUpdateFlg;
        afterPressHeaderRightBtn1();
    }

    @Override
    protected void pressHeaderRightBtn1() {
        if(mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    @Override
    protected boolean pressBackKeyHandle() {

        // Reads the edited value by type. Example: a SCOPE edit with codes "3" and "7" gives
        // data_code "3/7", with its two display strings in data_string and data_string2; THREESIZE
        // and STAR fill only data_code and leave both strings empty.
        if (super.backKeyHandleCheck()) {

            String dataCode = "";
            String dataString = "";
            String dataString2 = "";

            if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NORMAL)) || dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))) {

                dataCode = ((CommonListSelectorFragment)editFragment_).getDataCode();

                dataString = ((CommonListSelectorFragment)editFragment_).getDataString();

            } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.SCOPE))) {
                dataCode = ((CommonScopeSelectorFragment)editFragment_).getDataCode1() + "/" +  ((CommonScopeSelectorFragment)editFragment_).getDataCode2();
                dataString = ((CommonScopeSelectorFragment)editFragment_).getDataString1();
                dataString2 = ((CommonScopeSelectorFragment)editFragment_).getDataString2();

            } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.THREESIZE))) {
                dataCode = ((ThreeSizeEditFragment)editFragment_).getDataCode();

            } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.STAR))) {
                dataCode = ((ProfileEditStarFragment)editFragment_).getDataCode();

            } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NAME))) {
                // 名前の場合は別処理
                nicknameCheckProc();
                // NAME stops here because nicknameCheckProc sets the result and finishes by
                // itself.
                return true;

            } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.COMMENT))) {

                // COMMENT hands the press to the fragment and returns false without closing; with
                // no callback registered it falls through and closes with empty strings.
                if(mHeaderCallBackFromFragment_ != null) {
                    mHeaderCallBackFromFragment_.onBackBtnPress();
                    return false;
                }
            } else {
                LogUtils.e("Mylog",this.getClass().getSimpleName() + ":該当するタイプなし・・・@");
            }
            bundle_.putString("data_code", dataCode);
            bundle_.putString("data_string", dataString);
            bundle_.putString("data_string2", dataString2);

            // For list and scope types the editor must implement UpdateSingleProfileUtils; the
            // screen closes only inside its callback, after the success flag is stored. Other
            // types close at once, and this path does not set profile_update_flg for them.
            if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NORMAL)) || dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))
                    || dataType_.equals(String.valueOf(AppConstants.profileDataRowType.SCOPE)) ) {

                UpdateSingleProfileUtils updateSingleProfileUtils = (UpdateSingleProfileUtils)editFragment_;
                updateSingleProfileUtils.callRequestUpdateSingleProfile(bundle_, new SimpleBooleanCallBack() {
                    @Override
                    public void onResultCallBack(Boolean result) {
                        bundle_.putBoolean("profile_update_flg", result);
                        finishActivity();
                    }
                });

            } else {
                finishActivity();
            }
        }
        // Returns true whether or not the base-class check allowed leaving.
        return true;
    }

    /**
     * Common exit: sends bundle_ back with RESULT_OK, then plays the right-slide exit transition.
     */
    public void finishActivity() {

        Intent i = new Intent();
        i.putExtras(bundle_);
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
    }

    /**
     * Makes the header save action reuse the back-key logic, including its backKeyHandleCheck
     * gate.
     */
    public void afterPressHeaderRightBtn1() {

        pressBackKeyHandle();
    }

    /**
     * Only COMMENT and NAME react, swapping between active and greyed drawables along with the
     * enabled state; for other types the call does nothing.
     */
    public void changeHeaderRightBtn1Enable(Boolean res) {

        if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.COMMENT))) {
            if (res) {
                super.getHeaderView().changeRightBtn1DrawableId(R.drawable.header_review_btn);
            } else {
                super.getHeaderView().changeRightBtn1DrawableId(R.drawable.header_review_btn_out);
            }
            super.getHeaderView().changeRightBtn1Enable(res);
        } else if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NAME))) {
            if (res) {
                super.getHeaderView().changeRightBtn1DrawableId(R.drawable.save_btn);
            } else {
                super.getHeaderView().changeRightBtn1DrawableId(R.drawable.save_btn_out);
            }
            super.getHeaderView().changeRightBtn1Enable(res);
        }
    }

    /**
     * Writes the text editor's value and the flag from setNickNameCallBack into bundle_ and closes
     * directly, without the UpdateSingleProfileUtils request used for list and scope types. The
     * cast relies on NAME having loaded CommonTextEditFragment.
     */
    public void nicknameCheckProc() {

        String dataCode = ((CommonTextEditFragment)editFragment_).getDataCode();
        String dataString = ((CommonTextEditFragment)editFragment_).getDataCode();
        String dataString2 = "";

        bundle_.putString("data_code", dataCode);
        bundle_.putString("data_string", dataString);
        bundle_.putString("data_string2", dataString2);
        bundle_.putBoolean("profile_update_flg", nickNameUpdateFlg_);

        Intent i = new Intent();
        i.putExtras(bundle_);
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
    }

    /**
     * Lets an editor record its result and update flag in bundle_ ahead of the exit; it does not
     * close the activity.
     */
    public void putResultToBundle(String dataCode, String dataString, String dataString2, boolean updateFlg) {

        bundle_.putBoolean("profile_update_flg", updateFlg);
        bundle_.putString("data_code", dataCode);
        bundle_.putString("data_string", dataString);
        bundle_.putString("data_string2", dataString2);
    }
}
