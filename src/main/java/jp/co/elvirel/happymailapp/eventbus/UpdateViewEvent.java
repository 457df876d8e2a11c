/*
 * Pairs a string naming the current fragment with a Bundle. Both are set only in the constructor
 * and are returned as given, with no null checks.
 */
package jp.co.elvirel.happymailapp.eventbus;

import android.os.Bundle;

public class UpdateViewEvent {

    private String currentFragment;
    private Bundle bundle;

    public UpdateViewEvent(String currentFragment, Bundle bundle) {
        this.currentFragment = currentFragment;
        this.bundle = bundle;
    }

    public String getCurrentFragment() {
        return currentFragment;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
