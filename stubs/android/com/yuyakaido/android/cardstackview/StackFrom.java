// Stand-in for com.yuyakaido.android.cardstackview (CardStackView, not served by any registry): side the cards behind peek out.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom, Left, Right
}
