/*
 * Handles the first step of SMS phone verification: phone-number entry and sending the code. Each
 * edit of the number field is checked (exactly 11 characters, digits only). The result drives a
 * three-state rule indicator and whether the send button is enabled. Pressing send locks the
 * screen and schedules an 11-second timeout on a main-thread Handler. It then passes the number
 * and a Firebase phone-auth callback to SmsAuthUtils.sendCode. Any callback result cancels the
 * pending timeout. onCodeSent stores the verification ID and resend token in SmsAuthUtils and
 * opens the second screen; a failure or a timeout shows a dialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import java.util.Objects
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity
import jp.co.elvirel.happymailapp.activity.SmsAuthSecondActivity
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.CustomInputEditTextView
import jp.co.elvirel.happymailapp.utils.SmsAuthUtils

class SmsAuthFirstFragment : BaseFragment() {

    /**
     * Only inflates here; the view lookups happen in onViewCreated, because initView uses
     * requireView(), which throws before a view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sms_auth_first,container,false)
    }

    /**
     * The callback must be assigned before initView installs the send listener, since reading a
     * lateinit field before assignment throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //認証コード取得
        mVerificationCallback = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Only unlocks the screen; unlike onCodeSent it does not move to the next screen.
            // Removing handler messages cancels the pending timeout, so the timeout dialog cannot
            // appear after a result.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                //ハンドラーのコールバックを除去
                mHandler.removeCallbacksAndMessages(null)
                //ローディングアニメーションを閉じる
                closeDisplayLockLoading()
            }

            override fun onVerificationFailed(e: FirebaseException) {
                //ハンドラーのコールバックを除去
                mHandler.removeCallbacksAndMessages(null)
                //ローディングアニメーションを閉じる
                closeDisplayLockLoading()
                //ダイアログ表示
                showSimpleDialog(HpmContext.getInstance().resources.getString(R.string.string_smsauth_format_err))
            }

            // Firebase has sent the SMS; the values are stored statically so the second screen can
            // read them.
            override fun onCodeSent(verificationId: String, forceResendingToken: PhoneAuthProvider.ForceResendingToken) {
                //ハンドラーのコールバックを除去
                mHandler.removeCallbacksAndMessages(null)
                //ローディングアニメーションを閉じる
                closeDisplayLockLoading()
                //SMSAUtilsに認証用のID、再試行用トークンをセット
                SmsAuthUtils.verificationId_ = verificationId
                SmsAuthUtils.resendToken_ = forceResendingToken
                //2画面目へ
                transToSmsAuthSecondActivity()
            }
        }

        initView()
    }

    private fun initView(){
        //入力時チェック
        requireView().findViewById<CustomInputEditTextView>(R.id.edit_txt_phone_number)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                //一文字でも入力されていて、数字のみで、11文字の場合、OK
                override fun afterTextChanged(s: Editable?) {
                    // Empty text goes back to Idle and disables the button. Any other text is checked and sets it.
                    if (s != null && s.isNotEmpty()) {
                        val phoneNum = s.toString()
                        // Non-empty text is validated and sets both the indicator and the button
                        // state.
                        onPhoneNumEntered(phoneNum)
                    } else {
                        onPhoneNumEnteredNothing()
                        // Empty text also disables the button, because onPhoneNumEnteredNothing
                        // only changes the indicator.
                        setSendButtonActive(false)
                    }
                }
            })

        //一文字も入力されていない状態でキーパッドが出た際、入力済みの電話番号はないので、念のためIdle状態にする
        requireView().findViewById<CustomInputEditTextView>(R.id.edit_txt_phone_number)
            .setOnKeypadStateChangeListener { keypadState: CustomInputEditTextView.KeypadState ->
                if (keypadState == CustomInputEditTextView.KeypadState.Opened && Objects.requireNonNull<Editable>(requireView().findViewById<CustomInputEditTextView>(R.id.edit_txt_phone_number).text).isEmpty()) {
                    // Requires the keypad to be open and the field empty; requireNonNull throws if
                    // the field's text is null.
                    onPhoneNumEnteredNothing()
                }
            }
        //OKアイコン、入力判定テキストも非表示状態からスタート
        requireView().findViewById<ImageView>(R.id.ic_check).visibility = View.GONE
        // The rule text starts hidden; setPhoneNumValidTxtState makes it visible on any state
        // change.
        requireView().findViewById<TextView>(R.id.txt_phone_number_rule).visibility = View.GONE
        //送信ボタン無効
        requireView().findViewById<AppCompatButton>(R.id.btn_send).isEnabled = false

        //送信ボタン押下時イベント
        requireView().findViewById<AppCompatButton>(R.id.btn_send).setOnClickListener {
            // The screen is locked before the timeout is posted, so onSmsSendTimeOuted and each
            // callback have a lock to release.
            showDisplayLockLoading()
            //タイムアウト(11秒後に処理)
            mHandler.postDelayed({ onSmsSendTimeOuted() }, SEND_TIME_OUT_MILL_SEC)
            //SMS送信
            SmsAuthUtils.sendCode(
                activity as BaseFragmentActivity,
                requireView().findViewById<CustomInputEditTextView>(R.id.edit_txt_phone_number).text.toString(),
                mVerificationCallback
            )
        }
    }

    /**
     * 11000 ms, that is 11 seconds.
     */
    private val SEND_TIME_OUT_MILL_SEC = 11000L
    /**
     * Matches one or more ASCII digits from start to end; the 11-character rule is checked
     * separately.
     */
    private val PHONE_NUMBER_REGEX = "^[0-9]+$"

    //SMS認証コード取得コールバック
    private lateinit var mVerificationCallback: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Bound to the main looper, so the timeout runs on the UI thread.
     * removeCallbacksAndMessages(null) drops every pending post from this handler.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    //0文字ならニュートラル、11文字以外、または数字以外が含まれていたらNG、それ以外はOK
    private fun checkPhoneNumValid(phoneNum: String): Boolean {
        var phoneNumValid = false
        // "09012345678" passes both checks and returns true. "0901234567" fails the length check,
        // and "0901234567a" fails the regex; both return false.
        if (phoneNum.length == 11) {
            if (phoneNum.matches(PHONE_NUMBER_REGEX.toRegex())) {
                phoneNumValid = true
            }
        }
        return phoneNumValid
    }

    //確認用テキストをニュートラルに
    private fun onPhoneNumEnteredNothing() {
        setPhoneNumValidTxtState(PhoneNumValidState.Idle)
    }

    //入力された電話番号に対して
    //11桁＆各桁が0-9までの数字であれば、OK、それ以外はNG
    private fun onPhoneNumEntered(phoneNum: String) {
        val phoneNumValid = checkPhoneNumValid(phoneNum)
        // An invalid non-empty number shows Ng, so the check icon is hidden and the rule text
        // turns red.
        setPhoneNumValidTxtState(if (phoneNumValid) PhoneNumValidState.Ok else PhoneNumValidState.Ng)

        //入力が正しければ、「次へ」ボタンを有効化
        setSendButtonActive(phoneNumValid)
    }

    //次へボタンの有効化
    private fun setSendButtonActive(active: Boolean) {
        // Blue background when enabled, gray when disabled; the enabled flag is set to match.
        val resource =
            if (active) ContextCompat.getDrawable(
                HpmContext.getContext(),
                R.drawable.shape_radius_button_blue
            ) else ContextCompat.getDrawable(HpmContext.getContext(), R.drawable.shape_radius_button_gray)
        requireView().findViewById<AppCompatButton>(R.id.btn_send).background = resource
        requireView().findViewById<AppCompatButton>(R.id.btn_send).isEnabled = active
    }
    //念のため入力チェックのON/OFFはEnum化
    private enum class PhoneNumValidState {
        /**
         * The state for an empty field: the rule text shows in gray and no check icon.
         */
        Idle, // 未入力
        Ok,
        Ng
    }
    //各状態に対して可視非可視及びテキストカラーの変更
    private fun setPhoneNumValidTxtState(state: PhoneNumValidState) {
        when (state) {
            PhoneNumValidState.Idle -> {
                // The check icon is shown only in the Ok state.
                requireView().findViewById<ImageView>(R.id.ic_check).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txt_phone_number_rule)
                    .setTextColor(resources.getColor(R.color.color_gray_2))
            }
            PhoneNumValidState.Ok -> {
                requireView().findViewById<ImageView>(R.id.ic_check).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txt_phone_number_rule)
                    .setTextColor(resources.getColor(R.color.color_blue_4))
            }
            PhoneNumValidState.Ng -> {
                requireView().findViewById<ImageView>(R.id.ic_check).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txt_phone_number_rule).setTextColor(resources.getColor(R.color.color_red))
            }
        }
        //念のためテキストは表示
        requireView().findViewById<TextView>(R.id.txt_phone_number_rule).visibility = View.VISIBLE
    }

    //タイムアウト時処理
    private fun onSmsSendTimeOuted() {
        //ローディングアニメーションOFF
        closeDisplayLockLoading()
        //ダイアログ表示
        showSimpleDialog(HpmContext.getInstance().resources.getString(R.string.string_smsauth_timeout_err))
    }

    //2つ目のアクティビティへ
    private fun transToSmsAuthSecondActivity(){
        // Starts SmsAuthSecondActivity with request code 4002 through the base class's slide-in
        // transition.
        callStartActivitySlideInTransition(Intent(HpmContext.getInstance(),
            SmsAuthSecondActivity::class.java),4002)
    }

}
