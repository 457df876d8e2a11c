/*
 * Stand-in for Firebase Auth (com.google.firebase.auth): the user the app's server signed in.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
