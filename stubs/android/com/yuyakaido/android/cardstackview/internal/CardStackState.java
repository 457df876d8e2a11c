// Stand-in for com.yuyakaido.android.cardstackview (CardStackView, not served by any registry): what the stack is doing now.
package com.yuyakaido.android.cardstackview.internal;

public class CardStackState {
    public enum Status {
        Idle, Dragging, RewindAnimating, AutomaticSwipeAnimating, AutomaticSwipeAnimated, ManualSwipeAnimating, ManualSwipeAnimated
    }

    public Status status = Status.Idle;
    public int topPosition = 0;

    public Status getStatus() {
        return status;
    }
}
