/*
 * Runs phone-number sign-in through Firebase Authentication and keeps the in-progress state in
 * shared mutable fields of this object. sendCode converts a domestic number to +81 form and starts
 * verification. resendCode reuses the stored converted number and resend token. verifyCode builds
 * a credential from verificationId_ and the entered code, then signs in through
 * signInWithPhoneAuthCredential. resendToken_ and verificationId_ are read but never assigned in
 * this object, so they must be set from outside before resending or verifying does anything
 * useful.
 */
package jp.co.elvirel.happymailapp.utils

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity

object SmsAuthUtils {
    var resendToken_: PhoneAuthProvider.ForceResendingToken? = null
    var number_ = ""
    var convertedNumber_ = ""
    var verificationId_ = ""

    fun sendCode(
        activity: BaseFragmentActivity,
        number: String,
        callback: PhoneAuthProvider.OnVerificationStateChangedCallbacks)
    {
        // Together these two substrings drop only the first character; "09012345678" gives "90"
        // and "12345678", so converted is "+819012345678". A number shorter than three characters
        // throws here.
        val number4 = number.substring(1, 3)
        val number5 = number.substring(3)
        // Domestic number converted to the +81 international form
        val converted = "+81$number4$number5"

        val optionBuildTmp = PhoneAuthOptions
            .newBuilder(FirebaseAuth.getInstance())
            .setPhoneNumber(converted)
            .setTimeout(100L, TimeUnit.SECONDS)
            .setActivity(activity)
            .setCallbacks(callback)

        // Sending the same converted number again only re-sends with the stored token; with no
        // token stored, nothing is sent at all.
        if(convertedNumber_ == converted) {
            if(resendToken_ != null) {
                PhoneAuthProvider.verifyPhoneNumber(optionBuildTmp.setForceResendingToken(resendToken_!!).build())
            }
        } else{
            // Records both forms of a new number so that resendCode targets it later.
            convertedNumber_ = converted
            number_ = number
            PhoneAuthProvider.verifyPhoneNumber(optionBuildTmp.build())
        }
    }

    fun resendCode(
        activity: BaseFragmentActivity,
        callback: PhoneAuthProvider.OnVerificationStateChangedCallbacks)
    {
        val opts = PhoneAuthOptions
            .newBuilder(FirebaseAuth.getInstance())
            .setPhoneNumber(convertedNumber_)
            .setTimeout(100L, TimeUnit.SECONDS)
            .setActivity(activity)
            .setCallbacks(callback)

        // With no stored token this call does nothing, and no callback fires.
        if(resendToken_ != null) {
            PhoneAuthProvider.verifyPhoneNumber(opts.setForceResendingToken(resendToken_!!).build())
        }
    }

    fun verifyCode(
        number: String,
        callback: OnCompleteListener<AuthResult>)
    {
        // getCredential takes the second argument as the SMS code, paired with the id stored
        // earlier.
        val cr = PhoneAuthProvider.getCredential(verificationId_, number)
        signInWithPhoneAuthCredential(cr, callback)
    }

    fun signInWithPhoneAuthCredential(
        credential: PhoneAuthCredential,
        callback: OnCompleteListener<AuthResult>
    ){
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(callback)
    }

    fun signOut() {
        FirebaseAuth.getInstance().signOut()
    }
}
