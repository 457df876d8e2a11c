/*
 * Shows the phone number kept in SmsAuthUtils and enables the check button once exactly six digits
 * are entered. A check goes through SmsAuthUtils.verifyCode; the signed-in user's uid is then
 * posted with the stored verification id to sms_result.php. On success the session is signed out
 * and the profile registration screen opens. A resend replaces the verification id and token kept
 * in SmsAuthUtils, so later checks use the new id.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity
import jp.co.elvirel.happymailapp.activity.RegisterProfileFirstActivity
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.OTPInputView
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils
import jp.co.elvirel.happymailapp.utils.SmsAuthUtils

/**
 * Second step of the authentication by sms: the code sent to the number of the first step is
 * entered, checked by the sign-in service, and the result is reported to the server.
 */
class SmsAuthSecondFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sms_auth_second, container, false)
    }

    /**
     * The resend callback is created before initView attaches the resend listener that passes it
     * on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //認証コード再送信
        mResendCallback = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // An automatic completion only closes the loading screen and signs nothing in here.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                closeDisplayLockLoading()
            }

            override fun onVerificationFailed(e: FirebaseException) {
                closeDisplayLockLoading()
                showSimpleDialog(HpmContext.getInstance().resources.getString(R.string.string_smsauth_format_err))
            }

            // The new id and token replace the stored ones, so the next check and the next resend
            // use them.
            override fun onCodeSent(verificationId: String, forceResendingToken: PhoneAuthProvider.ForceResendingToken) {
                closeDisplayLockLoading()
                SmsAuthUtils.verificationId_ = verificationId
                SmsAuthUtils.resendToken_ = forceResendingToken
            }
        }
        initView()
    }

    /**
     * Must be set in onViewCreated before the resend text can be tapped; reading it earlier
     * throws.
     */
    private lateinit var mResendCallback: PhoneAuthProvider.OnVerificationStateChangedCallbacks

    private fun initView() {
        requireView().findViewById<TextView>(R.id.txt_sms_auth_phone_number).text = SmsAuthUtils.number_
        //6桁入力で認証ボタン有効
        setAuthButtonActive(false)
        // The button is enabled only at exactly SMS_CODE_LENGTH characters, and deleting a digit
        // disables it again.
        requireView().findViewById<OTPInputView>(R.id.otp_input_sms_code).setOnInputChangedListener { input ->
            setAuthButtonActive(input.length == SMS_CODE_LENGTH)
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_auth).setOnClickListener {
            verifyCode(requireView().findViewById<OTPInputView>(R.id.otp_input_sms_code).input)
        }
        requireView().findViewById<View>(R.id.txt_resend).setOnClickListener {
            showDisplayLockLoading()
            // The host must be a BaseFragmentActivity; the cast fails otherwise.
            SmsAuthUtils.resendCode(activity as BaseFragmentActivity, mResendCallback)
        }
    }

    private fun setAuthButtonActive(active: Boolean) {
        val button = requireView().findViewById<AppCompatButton>(R.id.btn_auth)
        button.background = ContextCompat.getDrawable(HpmContext.getContext(),
            if (active) R.drawable.shape_radius_button_blue else R.drawable.shape_radius_button_gray)
        button.isEnabled = active
    }

    /**
     * A refused code shows the dialog; the code can be entered again.
     */
    private fun verifyCode(code: String) {
        showDisplayLockLoading()
        SmsAuthUtils.verifyCode(code) { task ->
            val uid = if (task.isSuccessful) task.result?.user?.uid else null
            if (uid != null) {
                // The loading screen stays shown until the server answers.
                callRequestSmsResult(uid)
            } else {
                closeDisplayLockLoading()
                showSimpleDialog(HpmContext.getInstance().resources.getString(R.string.string_smsauth_code_err))
            }
        }
    }

    private fun callRequestSmsResult(uid: String) {
        Requestor.getInstance().sms_result(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "sms_result.php"),
            HpmContext.getInstance().hpmDeviceId,
            HpmContext.getInstance().seqId,
            uid,
            SmsAuthUtils.verificationId_,
            "1"
        ).enqueue(object : APIEvent<BaseModel>() {
            override fun onSuccess(response: BaseModel) {
                closeDisplayLockLoading()
                // The session is signed out only after the server accepts the result. A server
                // error leaves it signed in and shows the error dialog.
                SmsAuthUtils.signOut()
                transToRegisterProfileFirstActivity()
            }

            override fun onFailure(baseModel: BaseModel) {
                closeDisplayLockLoading()
                showSimpleErrorDialog(baseModel)
            }
        })
    }

    //会員情報登録画面へ(戻るとSMS認証の画面も閉じる)
    private fun transToRegisterProfileFirstActivity() {
        // The intent_from_sms_auth extra tells the registration screen that it was opened from
        // here.
        val intent = Intent(HpmContext.getInstance(), RegisterProfileFirstActivity::class.java)
        intent.putExtra("intent_from_sms_auth", true)
        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_REGISTER_PROFILE)
    }

    private val SMS_CODE_LENGTH = 6
}
