/*
 * Turns horizontal drags on RecyclerView rows into a swipe that slides a foreground view
 * (frameResId) left to reveal a button (btnResId), and reports releases on that revealed button
 * through RvSwipeClickListener with the row's adapter position. The intercept and touch callbacks
 * both feed handleTouchEvent, a state machine over ButtonsState: a press gives DOWN, the first
 * move gives MOVE_START, further movement gives DRAG (vertical) or SWIPE (horizontal), and release
 * snaps the row open or closed or fires the click. layout_state records whether the pressed row
 * was already open at press time. Moves disable scrolling on the SwipeAbleLinearLayoutManager;
 * release, initFlags and cancelSwipe turn it back on.
 */
package jp.co.elvirel.happymailapp.customview;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RvSwipeController implements RecyclerView.OnItemTouchListener {
    final float MAX_FACTOR = 1.5f;
    /**
     * Raw-pixel distances from the press point that MOVE_START must exceed to become SWIPE (MAX_X)
     * or DRAG (MAX_Y); the vertical one is checked first.
     */
    final int MAX_X = 30;
    final int MAX_Y = 30;
    int touchSlop;
    boolean swipeMode;
    /**
     * state is the current gesture state and survives between gestures; preState is its value at
     * the previous press, consulted when a DRAG may turn back into a swipe.
     */
    RvSwipeController.ButtonsState state = RvSwipeController.ButtonsState.IDLE;
    RvSwipeController.ButtonsState preState = RvSwipeController.ButtonsState.IDLE;
    /**
     * Only ever OPEN or CLOSE: whether the pressed row's frame was already slid open when the
     * press began.
     */
    RvSwipeController.ButtonsState layout_state = RvSwipeController.ButtonsState.CLOSE;

    /**
     * touchedView is the row under the current press, clickedView the row under the previous
     * press; frame and btn are looked up inside touchedView on each press.
     */
    View touchedView, clickedView, frame, btn;
    float touchedX = 0, touchedY = 0;
    /**
     * Static, so every instance shares it; it is set on ACTION_DOWN and cleared on up, cancel and
     * both resets, and a second ACTION_DOWN while it is set is consumed without changing any
     * state.
     */
    static boolean actionDownFlag;

    SwipeAbleLinearLayoutManager manager;
    RvSwipeController.RvSwipeClickListener callBack;
    int frameResId;
    int btnResId;


    public RvSwipeController(RecyclerView view, SwipeAbleLinearLayoutManager manager, RvSwipeController.RvSwipeClickListener callBack, int frameResId, int btnResId){
        swipeMode = true;
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        this.frameResId = frameResId;
        this.btnResId = btnResId;
        touchSlop = vc.getScaledTouchSlop();
        this.manager = manager;
        this.callBack = callBack;
        actionDownFlag = false;

    }

    /**
     * Resets every gesture field and snaps the last touched row's frame to 0 immediately, with no
     * animation; cancelSwipe does the same but animates the close.
     */
    public void initFlags(){
        state = RvSwipeController.ButtonsState.IDLE;
        preState = RvSwipeController.ButtonsState.IDLE;
        layout_state = RvSwipeController.ButtonsState.CLOSE;
        touchedX = 0;
        touchedY = 0;
        manager.setScrollEnabled(true);
        actionDownFlag = false;
        if(touchedView != null){
            View v = touchedView.findViewById(frameResId);
            v.setTranslationX(0);
            touchedView = null;
        }


    }

    public void setSwipeMode(boolean mode){
        this.swipeMode = mode;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        return handleTouchEvent(recyclerView, motionEvent);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        handleTouchEvent(recyclerView, motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    private boolean handleTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent){
        // With swipe mode off nothing is consumed and no state changes, so the RecyclerView
        // handles touches normally.
        if(!swipeMode) return false;
        switch (motionEvent.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                if(actionDownFlag) return true;
                actionDownFlag = true;
                // Keeps the previous press's row before touchedView is overwritten, so the code
                // below can tell a press on the same row from a press on another row.
                clickedView = touchedView;
                preState = state;
                // Raw screen coordinates, so dx and dy during moves are not affected by the row's
                // own translation.
                touchedX = motionEvent.getRawX();
                touchedY = motionEvent.getRawY();
                touchedView = getChildView(recyclerView, motionEvent);
                // A press on no row (for example a gap) is consumed as CANCELED; on release this
                // closes the previously touched row.
                if (touchedView == null) {
                    state = RvSwipeController.ButtonsState.CANCELED;
                    return true;
                }
                frame = touchedView.findViewById(frameResId);
                btn = touchedView.findViewById(btnResId);
                // A frame shifted left by more than the touch slop counts as open. With a slop of
                // 16, a translation of -200 gives OPEN and -10 gives CLOSE.
                if(frame.getTranslationX() < -touchSlop) layout_state = RvSwipeController.ButtonsState.OPEN;
                else layout_state = RvSwipeController.ButtonsState.CLOSE;

                // If the last gesture left a row swiped or its button clicked, the press is
                // consumed: on the same row it becomes DOWN, on another row it becomes CANCELED so
                // release closes the old row. Any other non-idle state keeps its value. Otherwise
                // the state becomes DOWN and the press is passed on, so the row's children still
                // see it.
                if((clickedView != null ) && (state !=  RvSwipeController.ButtonsState.IDLE)){
                    if(state ==  RvSwipeController.ButtonsState.SWIPE){
                        if(clickedView == touchedView) state = RvSwipeController.ButtonsState.DOWN;
                        else state = RvSwipeController.ButtonsState.CANCELED;
                        return true;
                    }else if(state == RvSwipeController.ButtonsState.BTN_CLICK){
                        if(clickedView == touchedView) state = RvSwipeController.ButtonsState.DOWN;
                        else state = RvSwipeController.ButtonsState.CANCELED;
                        return true;
                        }
                }else{
                    state = RvSwipeController.ButtonsState.DOWN;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                actionDownFlag = false;
                // A release without a swipe: on a closed row nothing happens and false lets the
                // tap reach the row. On an open row, a release inside the button's on-screen
                // rectangle fires the callback and leaves the row open as BTN_CLICK; a release
                // anywhere else animates the row closed.
                if((state == RvSwipeController.ButtonsState.DOWN)||(state == RvSwipeController.ButtonsState.MOVE_START)){
                    if(layout_state  != RvSwipeController.ButtonsState.OPEN) {
                        manager.setScrollEnabled(true);
                        state = RvSwipeController.ButtonsState.IDLE;
                        return false;
                    }
                    Rect r = new Rect();
                    btn.getGlobalVisibleRect(r);
                    if(r.contains((int)motionEvent.getRawX(), (int)motionEvent.getRawY())){
                        callBack.onClick(recyclerView.getChildAdapterPosition(touchedView));
                        state = RvSwipeController.ButtonsState.BTN_CLICK;
                    }else{
                        ObjectAnimator animator = ObjectAnimator.ofFloat(frame, View.TRANSLATION_X,  0);
                        animator.setInterpolator(new DecelerateInterpolator(1.5f));
                        animator.start();
                        state = RvSwipeController.ButtonsState.IDLE;
                    }
                }
                else if(state == RvSwipeController.ButtonsState.DRAG){
                    manager.setScrollEnabled(true);
                    state = RvSwipeController.ButtonsState.IDLE;
                    return false;
                }
                else if(state == RvSwipeController.ButtonsState.SWIPE){
                    // Snap thresholds depend on the starting position. An open row must stay past
                    // 90% of the button width to remain open, while a closed row needs only 15% to
                    // snap open. With a 200 px button, closing from -170 (under 180) snaps to 0,
                    // and opening to -40 (at least 30) snaps to -200; when it snaps open the state
                    // stays SWIPE, which the next press checks.
                    float endPos = 0;
                    if(layout_state == RvSwipeController.ButtonsState.OPEN){
                        if(Math.abs(frame.getTranslationX())< btn.getWidth()*0.90f) {
                            endPos = 0;
                            state = RvSwipeController.ButtonsState.IDLE;
                        }else endPos = -btn.getWidth();
                    }else{
                        if(Math.abs(frame.getTranslationX())< btn.getWidth()*0.15f) {
                            endPos = 0;
                            state = RvSwipeController.ButtonsState.IDLE;
                        }else endPos = -btn.getWidth();
                    }

                    ObjectAnimator animator = ObjectAnimator.ofFloat(frame, View.TRANSLATION_X,  endPos);
                    animator.setInterpolator(new DecelerateInterpolator(1.5f));
                    animator.start();
                }
                else if(state == RvSwipeController.ButtonsState.CANCELED){
                    // Closes the row from the previous press, if any, after a press elsewhere.
                    if(clickedView != null){
                        View v = clickedView.findViewById(frameResId);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.TRANSLATION_X,  0);
                        animator.setInterpolator(new DecelerateInterpolator(1.5f));
                        animator.start();
                    }
                    state = RvSwipeController.ButtonsState.IDLE;
                }
                manager.setScrollEnabled(true);
                return true;
            // Lifting a secondary pointer is ignored and falls through to return false.
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Scrolling is turned off on every move before the state is checked; the branches
                // that do not swipe turn it back on.
                manager.setScrollEnabled(false);
                float dx = motionEvent.getRawX() - touchedX;
                float dy = motionEvent.getRawY() - touchedY;

                // The first move only arms the decision; dx and dy are always measured from the
                // press point.
                if(state == RvSwipeController.ButtonsState.DOWN){
                    state = RvSwipeController.ButtonsState.MOVE_START;
                    return false;
                }else if(state == RvSwipeController.ButtonsState.MOVE_START){
                    // Vertical wins ties: dy 40 with dx 50 gives DRAG. If neither limit is
                    // exceeded, the state stays MOVE_START.
                    if(Math.abs(dy) > MAX_Y){
                        state = RvSwipeController.ButtonsState.DRAG;
                        return false;
                    }else if(Math.abs(dx) > MAX_X){
                        state = RvSwipeController.ButtonsState.SWIPE;
                    }
                    return false;
                }else if(state == RvSwipeController.ButtonsState.DRAG){
                    manager.setScrollEnabled(true);
                    // A vertical drag on the same row as the previous press, when that gesture
                    // left the row swiped or clicked, is treated as a swipe again so the open row
                    // can still be moved.
                    if((touchedView == clickedView) &&(preState !=  RvSwipeController.ButtonsState.IDLE))
                    {
                        state = RvSwipeController.ButtonsState.SWIPE;
                        manager.setScrollEnabled(false);
                    }
                    return false;
                }else if(state == RvSwipeController.ButtonsState.SWIPE){
                    manager.setScrollEnabled(false);
                    float moveAmount = 0;
                    // An open row stays at -width until the finger moves right past the slop, then
                    // follows at -width + dx while that is still negative; past that, moveAmount
                    // stays 0. With width 200 and slop 16, dx 100 gives -100 and dx 190 gives 0.
                    if(layout_state == RvSwipeController.ButtonsState.OPEN){
                        if(dx < touchSlop) moveAmount = -btn.getWidth();
                        else{
                            if(-btn.getWidth()+(touchSlop+Math.abs(dx)) < 0) moveAmount = -btn.getWidth() + dx;
                        }
                        frame.setTranslationX(moveAmount);
                    }else if(layout_state == RvSwipeController.ButtonsState.CLOSE){
                        // A closed row stays at 0 until the finger moves left past the slop, then
                        // follows dx and clamps at -width. With width 200 and slop 16, dx -100
                        // gives -100 and dx -190 gives -200.
                        if(dx > -touchSlop) moveAmount = 0;
                        else{
                            if((touchSlop + Math.abs(dx) < btn.getWidth())) moveAmount = dx;
                            else moveAmount = -btn.getWidth();
                        }
                        frame.setTranslationX(moveAmount);
                    }
                    // Swipe moves are consumed, so neither the row's children nor the list scroll
                    // receive them.
                    return true;
                }else{
                    // IDLE, CANCELED and BTN_CLICK moves are not tracked; scrolling is restored
                    // and the event is passed on.
                    manager.setScrollEnabled(true);
                    return false;
                }


        }
        return false;
    }

    private View getChildView(RecyclerView recyclerView, MotionEvent motionEvent){
        // The event's coordinates are local to the RecyclerView here, unlike the raw ones used for
        // dx and dy; the result is null when no row is under the point.
        return recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
    }

    /**
     * OPEN and CLOSE are used only by layout_state; the other values are gesture states held in
     * state and preState.
     */
    enum ButtonsState {
        OPEN, CLOSE, DRAG, DOWN, SWIPE, CANCELED, IDLE, MOVE_START, BTN_CLICK
    }
    public interface RvSwipeClickListener{
        void onClick(int position);
    }

    /**
     * Same reset as initFlags, except the last touched row slides back to 0 with an animation
     * instead of jumping.
     */
    public void cancelSwipe(){
        state = ButtonsState.IDLE;
        preState = ButtonsState.IDLE;
        layout_state = ButtonsState.CLOSE;
        touchedX = 0;
        touchedY = 0;
        manager.setScrollEnabled(true);
        actionDownFlag = false;
        if(touchedView != null){
            View v = touchedView.findViewById(frameResId);
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.TRANSLATION_X,  0);
            animator.setInterpolator(new DecelerateInterpolator(1.5f));
            animator.start();
            touchedView = null;
        }

    }
}
