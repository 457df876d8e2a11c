/*
 * Holds one Bundle, set only in the constructor and returned as that same reference by getBundle.
 */
package jp.co.elvirel.happymailapp.eventbus;

import android.os.Bundle;

public class ChangeOrderTabEvent {
    private Bundle bundle;

    public ChangeOrderTabEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
