/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), a sign-in service that is not served here.
 * See FirebaseAuth for what this stand-in does.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
