// Stand-in for com.yuyakaido.android.cardstackview (CardStackView, not served by any registry): which swipes are allowed.
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    boolean canSwipeAutomatically() {
        return this == AutomaticAndManual || this == Automatic;
    }

    boolean canSwipeManually() {
        return this == AutomaticAndManual || this == Manual;
    }
}
