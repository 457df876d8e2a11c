/*
 * Stand-in for Firebase Auth (com.google.firebase.auth): a verification id with the SMS code the
 * user typed. It proves nothing by itself; FirebaseAuth hands it to the app's server.
 */
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
