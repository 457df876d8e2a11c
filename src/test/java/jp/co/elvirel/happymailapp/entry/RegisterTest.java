package jp.co.elvirel.happymailapp.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.RegisterAccountActivity;
import jp.co.elvirel.happymailapp.activity.RegisterAccountCompletedActivity;
import jp.co.elvirel.happymailapp.activity.RegisterPreferencesSpecsActivity;
import jp.co.elvirel.happymailapp.activity.RegisterProfileFirstActivity;
import jp.co.elvirel.happymailapp.activity.RegisterProfileSecondActivity;
import jp.co.elvirel.happymailapp.activity.SmsAuthFirstActivity;
import jp.co.elvirel.happymailapp.activity.SmsAuthSecondActivity;
import jp.co.elvirel.happymailapp.adapter.DropDownMultiSelectionProfItemAdapter;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomDropDownSpinner;
import jp.co.elvirel.happymailapp.entity.ResidenceListEntity;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import stubserver.State;
import stubserver.routes.EntryRoutes;

import java.time.Year;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A new member registers (account, SMS auth, profile, preferences) and ends logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
    /** The birth year of a member who is 35 now (born on 1 January): member_age code 12, out of the codes' number order. */
    private static final String BORN = String.valueOf(Year.now().getValue() - 35);
    private final AppDriver d = new AppDriver();

    @Test
    public void registerWithSmsAuthToMainScreen() {
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_prof", false);
        SmsAuthFirstActivity sms = toSmsAuth();
        AppDriver.type(sms, R.id.edit_txt_phone_number, "09012345678");
        AppDriver.click(sms.findViewById(R.id.btn_send));
        SmsAuthSecondActivity code = d.follow(SmsAuthSecondActivity.class, 10000);
        enterCode(code, sentCode());

        RegisterProfileFirstActivity profile = d.follow(RegisterProfileFirstActivity.class, 10000);
        AppDriver.type(profile, R.id.edit_txt_nick_name, "さくら");
        assertTrue(AppDriver.texts(profile).contains("30代半ば")); // her age bracket, preselected
        pick(profile, R.id.dropdown_residence, o -> o instanceof ResidenceListEntity && ((ResidenceListEntity) o).getresidence_name().equals("東京都"));
        AppDriver.click(profile.findViewById(R.id.btn_next));
        RegisterProfileSecondActivity about = d.follow(RegisterProfileSecondActivity.class, 10000);
        pickAt(about, R.id.dropdown_stature, 5);
        pickAt(about, R.id.dropdown_style, 2);
        pickMany(about, R.id.dropdown_interest, 1);
        pickMany(about, R.id.dropdown_meeting_purpose, 1);
        AppDriver.click(about.findViewById(R.id.btn_complete));
        RegisterPreferencesSpecsActivity prefs = d.follow(RegisterPreferencesSpecsActivity.class, 10000);
        AppDriver.click(prefs.findViewById(R.id.btn_complete));
        RegisterAccountCompletedActivity done = d.follow(RegisterAccountCompletedActivity.class, 10000);
        AppDriver.click(done.findViewById(R.id.fragment_register_account_completed_btn_start));
        d.follow(MainTabActivity.class, 10000);

        State.Member m = AppDriver.state().byDevice(HpmContext.getInstance().getHpmDeviceId());
        assertEquals("さくら", m.nickname());
        assertEquals(BORN + "0101", m.birthday);
        assertEquals("12", m.get("member_age"));
        assertEquals("1", m.get("member_sms_auth"));
        assertEquals("09012345678", m.get("member_cttel"));
    }

    /**
     * The SMS steps' checks: sending waits for an 11-digit number; a wrong code is refused and
     * told, the member stays unconfirmed, and the right code entered again passes.
     */
    @Test
    public void smsStepsWaitForFullNumberAndRefuseWrongCode() {
        SmsAuthFirstActivity sms = toSmsAuth();
        AppDriver.type(sms, R.id.edit_txt_phone_number, "0901234567");
        assertFalse(sms.findViewById(R.id.btn_send).isEnabled());
        AppDriver.type(sms, R.id.edit_txt_phone_number, "09012345678");
        AppDriver.click(sms.findViewById(R.id.btn_send));
        SmsAuthSecondActivity code = d.follow(SmsAuthSecondActivity.class, 10000);
        String sent = sentCode();
        enterCode(code, sent.equals("000000") ? "111111" : "000000");
        assertTrue(AppDriver.awaitDialog().contains(code.getString(R.string.string_smsauth_code_err)));
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        assertNotEquals("1", AppDriver.state().byDevice(HpmContext.getInstance().getHpmDeviceId()).get("member_sms_auth"));
        enterCode(code, sent);
        d.follow(RegisterProfileFirstActivity.class, 10000);
    }

    /** A password typed and then deleted again leaves the account step's register button disabled. */
    @Test
    public void deletedPasswordCannotBeRegistered() {
        RegisterAccountActivity account = accountStep();
        assertTrue(account.findViewById(R.id.btn_register).isEnabled());
        AppDriver.type(account, R.id.edit_txt_password, "");
        assertFalse(account.findViewById(R.id.btn_register).isEnabled());
    }

    /** From a fresh start through the start screen's register button and the account step to the SMS auth screen. */
    private SmsAuthFirstActivity toSmsAuth() {
        RegisterAccountActivity account = accountStep();
        AppDriver.click(account.findViewById(R.id.btn_register));
        AppDriver.awaitDialog();
        AppDriver.click(AppDriver.dialog().findViewById(R.id.dialog_register_account_confirm_btn_ok));
        return d.follow(SmsAuthFirstActivity.class, 10000);
    }

    /** From a fresh start through the start screen's register button to the account step, filled in. */
    private RegisterAccountActivity accountStep() {
        AppDriver.click(d.startFresh().findViewById(R.id.fragment_start_btn_register));
        RegisterAccountActivity account = d.follow(RegisterAccountActivity.class, 10000);
        AppDriver.click(account.findViewById(R.id.btn_sex_female));
        pick(account, R.id.dropdown_year, BORN::equals);
        pick(account, R.id.dropdown_month, "1"::equals);
        pick(account, R.id.dropdown_day, "1"::equals);
        AppDriver.type(account, R.id.edit_txt_password, "sakura2025");
        return account;
    }

    /** The code the server "sent" by SMS. */
    private static String sentCode() {
        return EntryRoutes.smsCodes(AppDriver.state()).values().iterator().next()[2];
    }

    /** Enters the code in the OTP view (it types into its last child) and taps the auth button. */
    private static void enterCode(SmsAuthSecondActivity code, String digits) {
        ViewGroup otp = code.findViewById(R.id.otp_input_sms_code);
        ((EditText) otp.getChildAt(otp.getChildCount() - 1)).setText(digits);
        AppDriver.click(code.findViewById(R.id.btn_auth));
    }

    /** Chooses the first item that matches in a drop-down, as the user's pick in its list would. */
    public static void pick(Activity a, int id, Predicate<Object> item) {
        CustomDropDownSpinner s = a.findViewById(id);
        AppDriver.waitUntil(() -> IntStream.range(0, s.getCount()).anyMatch(i -> item.test(s.getItemAtPosition(i))), 10000);
        s.setSelection(IntStream.range(0, s.getCount()).filter(i -> item.test(s.getItemAtPosition(i))).findFirst().getAsInt());
        AppDriver.settle(200);
    }

    static void pickAt(Activity a, int id, int position) {
        pick(a, id, o -> o == ((CustomDropDownSpinner) a.findViewById(id)).getItemAtPosition(position));
    }

    /** Opens a multi-selection drop-down, taps the rows and closes it. */
    static void pickMany(Activity a, int id, int... positions) {
        CustomDropDownSpinner s = a.findViewById(id);
        s.open();
        SpinnerAdapter adapter = s.getAdapter();
        for (int p : positions) AppDriver.click(adapter.getDropDownView(p, null, s));
        s.onWindowFocusChanged(true);
        AppDriver.settle(200);
    }

    /** The profile page's multi-selection drop-down, refilled after it was built, keeps one selection flag per row. */
    @Test
    public void refilledMultiSelectionSelectsItsLastRow() {
        DropDownMultiSelectionProfItemAdapter adapter = new DropDownMultiSelectionProfItemAdapter(AppDriver.app(), "member_interest");
        adapter.replaceAll(List.of(new ProfItem("映画", null, "1"), new ProfItem("音楽", null, "2")));
        adapter.setSelectedPosition(2);
        assertTrue(adapter.isPositionSelected(2));
        assertFalse(adapter.isPositionSelected(1));
    }
}
