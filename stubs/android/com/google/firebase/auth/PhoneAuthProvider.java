/*
 * Stand-in for Firebase Auth (com.google.firebase.auth): asks the app's server to send an SMS code
 * to the number (sms_send.php) and reports the verification id it answers, or the refusal.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

import org.json.JSONObject;

public class PhoneAuthProvider {

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static void verifyPhoneNumber(final PhoneAuthOptions options) {
        FirebaseAuth.post("sms_send.php", new String[]{"phone_no", options.phoneNumber}, new FirebaseAuth.Reply() {
            @Override
            public void onReply(JSONObject json, Exception error) {
                if (error != null) {
                    options.callbacks.onVerificationFailed(new FirebaseException(error.getMessage(), error));
                } else {
                    options.callbacks.onCodeSent(json.optString("verification_id"), new ForceResendingToken());
                }
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }
}
