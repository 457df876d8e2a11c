// Stand-in for com.yuyakaido.android.cardstackview (CardStackView, not served by any registry): lays out the
// top cards of the adapter as a stack and moves the top card off (swipe) or back (rewind), reporting to the
// CardStackListener. Written from the app's calls; the drag itself is handled by CardStackView.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.internal.CardStackState;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final CardStackListener listener;
    private final CardStackState state = new CardStackState();
    private final float density;

    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator overlayInterpolator = new LinearInterpolator();
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private RewindAnimationSetting rewindAnimationSetting = new RewindAnimationSetting.Builder().build();

    private int appearedPosition = -1;
    private boolean rewindPending;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
        this.density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State rvState) {
        detachAndScrapAttachedViews(recycler);
        int count = rvState.getItemCount();
        if (state.topPosition > count) {
            state.topPosition = count;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int last = Math.min(state.topPosition + visibleCount, count) - 1;
        // Added from the back card to the top card, so the top card is drawn last (in front).
        for (int position = last; position >= state.topPosition; position--) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, left, top, right, bottom);
            int depth = position - state.topPosition;
            boolean dragged = depth == 0 && state.status != CardStackState.Status.Idle;
            if (!dragged) {
                child.setTranslationX(0);
                child.setTranslationY(0);
                child.setRotation(0);
            }
            float scale = 1f - depth * (1f - scaleInterval);
            child.setScaleX(scale);
            child.setScaleY(scale);
            float shift = depth * translationInterval * density;
            switch (stackFrom) {
                case Top: child.setTranslationY(-shift); break;
                case Bottom: child.setTranslationY(shift); break;
                case Left: child.setTranslationX(-shift); break;
                case Right: child.setTranslationX(shift); break;
                default: break;
            }
        }
        View topView = getTopView();
        if (topView != null && rewindPending) {
            rewindPending = false;
            animateRewind(topView);
        } else if (topView != null && state.status == CardStackState.Status.Idle && appearedPosition != state.topPosition) {
            appearedPosition = state.topPosition;
            listener.onCardAppeared(topView, state.topPosition);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        state.status = CardStackState.Status.Idle;
        state.topPosition = position;
        appearedPosition = -1;
        requestLayout();
    }

    /** The card in front, or null when every card has been swiped. */
    View getTopView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPosition(child) == state.topPosition) {
                return child;
            }
        }
        return null;
    }

    /** Starts a swipe of the top card in the swipe animation setting's direction (CardStackView.swipe()). */
    void swipeAutomatically() {
        View topView = getTopView();
        if (topView == null || !swipeableMethod.canSwipeAutomatically() || state.status != CardStackState.Status.Idle) {
            return;
        }
        animateSwipe(topView, swipeAnimationSetting.direction, true);
    }

    /** Ends a drag: swipes the card away past the threshold in an allowed direction, else puts it back. */
    void release(View topView, Direction direction, float ratio) {
        if (ratio >= swipeThreshold && directions.contains(direction)) {
            animateSwipe(topView, direction, false);
        } else {
            topView.animate().translationX(0).translationY(0).rotation(0).setDuration(Duration.Fast.duration)
                    .withEndAction(() -> state.status = CardStackState.Status.Idle).start();
            listener.onCardCanceled();
        }
    }

    void drag(View topView, float dx, float dy) {
        if (!canScrollHorizontal) dx = 0;
        if (!canScrollVertical) dy = 0;
        state.status = CardStackState.Status.Dragging;
        topView.setTranslationX(dx);
        topView.setTranslationY(dy);
        topView.setRotation(maxDegree * dx / Math.max(1, getWidth()));
        listener.onCardDragging(directionOf(dx, dy), ratioOf(dx, dy));
    }

    Direction directionOf(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    float ratioOf(float dx, float dy) {
        float ratio = Math.max(Math.abs(dx) / Math.max(1, getWidth()), Math.abs(dy) / Math.max(1, getHeight()));
        return Math.min(ratio, 1f);
    }

    private void animateSwipe(final View topView, final Direction direction, final boolean automatic) {
        state.status = automatic ? CardStackState.Status.AutomaticSwipeAnimating : CardStackState.Status.ManualSwipeAnimating;
        float width = Math.max(getWidth(), 1) * 2f;
        float height = Math.max(getHeight(), 1) * 2f;
        float tx = direction == Direction.Left ? -width : direction == Direction.Right ? width : 0;
        float ty = direction == Direction.Top ? -height : direction == Direction.Bottom ? height : 0;
        topView.animate().translationX(tx).translationY(ty)
                .rotation(direction == Direction.Left ? -maxDegree : direction == Direction.Right ? maxDegree : 0)
                .setDuration(swipeAnimationSetting.duration).setInterpolator(swipeAnimationSetting.interpolator)
                .withEndAction(() -> {
                    state.status = automatic ? CardStackState.Status.AutomaticSwipeAnimated : CardStackState.Status.ManualSwipeAnimated;
                    int position = state.topPosition;
                    listener.onCardDisappeared(topView, position);
                    state.topPosition = position + 1;
                    listener.onCardSwiped(direction);
                    state.status = CardStackState.Status.Idle;
                    requestLayout();
                }).start();
    }

    /** Brings the last swiped card back (CardStackView.rewind()). */
    void rewind() {
        if (state.topPosition == 0 || state.status != CardStackState.Status.Idle) {
            return;
        }
        state.status = CardStackState.Status.RewindAnimating;
        state.topPosition--;
        rewindPending = true;
        requestLayout();
    }

    private void animateRewind(View topView) {
        Direction from = rewindAnimationSetting.direction;
        topView.setTranslationX(from == Direction.Left ? -getWidth() : from == Direction.Right ? getWidth() : 0);
        topView.setTranslationY(from == Direction.Top ? -getHeight() : from == Direction.Bottom ? getHeight() : 0);
        topView.animate().translationX(0).translationY(0).rotation(0)
                .setDuration(rewindAnimationSetting.duration).setInterpolator(rewindAnimationSetting.interpolator)
                .withEndAction(() -> {
                    state.status = CardStackState.Status.Idle;
                    appearedPosition = state.topPosition;
                    listener.onCardRewound();
                    listener.onCardAppeared(topView, state.topPosition);
                }).start();
    }

    boolean canDragManually() {
        return swipeableMethod.canSwipeManually() && state.status == CardStackState.Status.Idle;
    }

    public CardStackState getCardStackState() {
        return state;
    }

    public int getTopPosition() {
        return state.topPosition;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }

    public void setRewindAnimationSetting(RewindAnimationSetting rewindAnimationSetting) {
        this.rewindAnimationSetting = rewindAnimationSetting;
    }
}
