/*
 * A header bar that inflates a shared layout into itself and exposes setters for the title, a back
 * control, up to two right-hand image buttons, a search field and a lock overlay. Construction
 * inflates the layout and reads one boolean attribute; initControls then looks up the child views,
 * sets the right buttons and search frame to GONE and, unless that attribute is set, calls
 * refreshHeaders. refreshHeaders waits until both header frames have laid out, then checks whether
 * the measured title would run into the back frame or the right-button frame, and constrains the
 * title between them when it would. Button taps go to one CommonHeaderCallBack, and the keyboard
 * search action goes to a SimpleStringCallBack.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;

public class CommonHeaderView extends LinearLayout {

    private TextView tvTitle_;
    /**
     * Receives the same text as tvTitle_ in changeTitle; refreshHelper measures this view, not
     * tvTitle_, when testing for overlap.
     */
    private TextView tvTitleDummy_;
    private TextView tvBack_;
    private ImageButton btnRight1_ = null;
    private ImageButton btnRight2_ = null;
    private CommonHeaderCallBack headerBtnCallback_ = null;
    private SimpleStringCallBack searchCallback_ = null;
    private String tvTitleString_ = "";
    private LinearLayout frameLock_;
    private LinearLayout frameSearch_;
    private ConstraintLayout frame_;
    private ConstraintLayout frameSub_;
    private ConstraintLayout rightBtnFrame_;
    private ImageView btnBack_;
    private EditText etSearch_;
    /**
     * Read from index 0 of the CommonHeaderView styleable; when true, initControls skips
     * refreshHeaders and the owner must call it.
     */
    private boolean isManual_;
    private View rootView_;
    /**
     * Set once frame_ and frameSub_ have each had a global layout; refreshHelper runs its check
     * only when both are true, and neither flag is ever reset.
     */
    private boolean frameFlag_;
    private boolean frameSubFlag_;
    /**
     * The frame that bounds the title on the left in refreshHelper; it is a different view from
     * backFrame_, which receives the back click.
     */
    private FrameLayout backFrameVisible_;
    private LinearLayout backFrame_;

    /**
     * With no AttributeSet the styled lookup falls back to the default, so isManual_ is false here
     * and initControls ends by calling refreshHeaders.
     */
    public CommonHeaderView(Context context) {
        super(context);
        init(null);
        initControls();
    }

    /**
     * Inflation path: only inflates and reads attributes here, and the child lookups happen later
     * in onFinishInflate, so no setter may be called before that.
     */
    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Inflating with this view as the parent attaches the layout's children to this LinearLayout,
     * so rootView_ is this view itself. The TypedArray is recycled right after its single read.
     */
    public void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView_ = inflater.inflate(R.layout.common_header_view, this);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        isManual_ = ta.getBoolean(0, false);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The framework calls onFinishInflate only when this view is itself inflated from XML. If
        // it is built with the one-argument constructor, that constructor calls initControls
        // itself.
        initControls();
    }

    /**
     * Must run after init, because every lookup goes through rootView_. The title is reset from
     * tvTitleString_, which keeps its empty default in this class.
     */
    private void initControls() {
        frame_ = rootView_.findViewById(R.id.common_header_frame);
        frameSub_ = rootView_.findViewById(R.id.common_header_frame_sub);
        tvTitle_ = rootView_.findViewById(R.id.common_header_view_tv_title);
        tvTitleDummy_ = rootView_.findViewById(R.id.common_header_view_tv_title_dummy);
        tvBack_ = rootView_.findViewById(R.id.common_header_view_tv_back);
        btnRight1_ = rootView_.findViewById(R.id.common_header_view_btn_right_1);
        btnRight2_ = rootView_.findViewById(R.id.common_header_view_btn_right_2);
        btnBack_ = rootView_.findViewById(R.id.common_header_view_btn_back);
        etSearch_ = rootView_.findViewById(R.id.common_header_view_et_search);
        frameSearch_ = rootView_.findViewById(R.id.common_header_view_frame_search);
        frameLock_ = rootView_.findViewById(R.id.common_header_view_frame_lock);
        backFrameVisible_ = rootView_.findViewById(R.id.common_header_view_btn_back_fframe);
        rightBtnFrame_ = rootView_.findViewById(R.id.common_header_view_btns_right_frame);
        backFrame_ = rootView_.findViewById(R.id.common_header_view_ll_back);
        setEtSearchHandle();


        tvTitle_.setText(tvTitleString_);
        btnRight1_.setVisibility(GONE);
        btnRight2_.setVisibility(GONE);
        frameSearch_.setVisibility(GONE);

        if (!isManual_) {
            refreshHeaders();
        }
    }

    /**
     * Registers one-shot layout listeners on frameSub_ and frame_, each removing itself after its
     * first callback. Because the flags stay true afterwards, a later call runs refreshHelper from
     * each listener as it fires.
     */
    public void refreshHeaders() {
        if (frameSub_ != null) {
            frameSub_.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    frameSubFlag_ = true;
                    refreshHelper();
                    frameSub_.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        if (frame_ != null) {
            frame_.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    frameFlag_ = true;
                    refreshHelper();
                    frame_.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * The overlap test compares the unconstrained width of the dummy title with the screen
     * positions of the left and right frames. The constraint change and the visibility change are
     * both posted to the main looper, so they run after the current layout callback returns.
     */
    private void refreshHelper() {
        if (!frameFlag_ || !frameSubFlag_)
            return;

        if ((isViewOverlapping(tvTitleDummy_, backFrameVisible_))
                || (isViewOverlapping(tvTitleDummy_, rightBtnFrame_))) {
            Handler handler = new Handler(getContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each ConstraintSet clones the current constraints of frameSub_ and is
                    // applied before the next clone, so the second set starts from the left
                    // connection already in place. The result holds tvTitle_ between the back
                    // frame's right edge and the right-button frame's left edge, with zero margin.
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(frameSub_);

                    constraintSet.connect( tvTitle_.getId(), ConstraintSet.LEFT, backFrameVisible_.getId(), ConstraintSet.RIGHT,0);
                    constraintSet.applyTo(frameSub_);

                    ConstraintSet constraintSet2 = new ConstraintSet();
                    constraintSet2.clone(frameSub_);
                    constraintSet2.connect( tvTitle_.getId(), ConstraintSet.RIGHT, rightBtnFrame_.getId(), ConstraintSet.LEFT,0);
                    constraintSet2.applyTo(frameSub_);

                }
            });
        }

        Handler handler = new Handler(getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs whether or not the title was re-constrained.
                tvTitle_.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Compares only horizontal screen extents, taking each width from measure(0,0), which asks for
     * the view's unconstrained size. Example: first at x=100 with width 50 and second at x=140
     * gives 150 > 140, an overlap; first at x=200 and second at x=140 with width 50 gives 190 >
     * 200, false. Equal x values take the else branch and overlap whenever the second view has a
     * positive width.
     */
    private boolean isViewOverlapping(View firstView, View secondView) {
        int[] firstPosition = new int[2];
        int[] secondPosition = new int[2];

        firstView.measure(0,0);
        firstView.getLocationOnScreen(firstPosition);
        secondView.measure(0,0);
        secondView.getLocationOnScreen(secondPosition);

        if (firstPosition[0] < secondPosition[0]) {
            return firstPosition[0] + firstView.getMeasuredWidth() > secondPosition[0];
        } else {
            return secondPosition[0] + secondView.getMeasuredWidth() > firstPosition[0];
        }

    }

    /**
     * Passes the field's text to searchCallback_ only for the search IME action; returning false
     * leaves the action unconsumed, so the default handling still runs.
     */
    private void setEtSearchHandle() {
        etSearch_.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchCallback_ != null) {
                        searchCallback_.onResultCallBack(v.getText().toString());
                    }
                }
                return false;
            }
        });
    }


    /**
     * An empty click listener makes the lock frame clickable, so taps on it are consumed there;
     * hiding the frame removes the listener again.
     */
    public void changeHeaderLockFrameVisible(boolean isVisible) {
        if (isVisible) {
            frameLock_.setVisibility(VISIBLE);
            frameLock_.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            frameLock_.setVisibility(GONE);
            frameLock_.setOnClickListener(null);
        }
    }

    /**
     * Expects the button's drawable to be a BitmapDrawable and starts only when its bitmap reports
     * a positive density. The rotation is built on the button's next global layout so the pivot
     * uses its laid-out size: a width of 45 px gives a pivot of 22, since the halving is integer
     * division. It turns once per second at constant speed until stopAnimeRightBtn clears it.
     */
    public void startAnimeRotateRightBtn() {
        if (btnRight1_ == null) {
            return;
        }
        BitmapDrawable drawable = (BitmapDrawable) btnRight1_.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap.getDensity() > 0) {
            btnRight1_.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    float pivotX = btnRight1_.getWidth() / 2;
                    float pivotY = btnRight1_.getHeight() / 2;

                    RotateAnimation anime = new RotateAnimation(0, 360, pivotX,
                            pivotY);
                    anime.setDuration(1000);
                    anime.setInterpolator(new LinearInterpolator());
                    anime.setRepeatCount(Animation.INFINITE);

                    btnRight1_.startAnimation(anime);
                    btnRight1_.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public void stopAnimeRightBtn() {
        if (btnRight1_ == null) {
            return;
        }
        btnRight1_.clearAnimation();
    }

    /**
     * Does nothing while no callback is set. Otherwise it clears the old listeners, then routes
     * back taps through the backFrame_ container, leaving btnBack_'s own listener null. The
     * handlers read headerBtnCallback_ at click time, so a later change of callback takes effect
     * without rewiring.
     */
    public void setBtnCallBacksEvent() {
        if (headerBtnCallback_ == null) {
            return;
        }
        btnBack_.setOnClickListener(null);
        btnRight1_.setOnClickListener(null);
        btnRight2_.setOnClickListener(null);

        backFrame_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerBtnCallback_ != null) {
                    headerBtnCallback_.onBackBtnPress();
                }
            }
        });

        btnRight1_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerBtnCallback_ != null) {
                    headerBtnCallback_.onRightBtn1Press();
                }
            }
        });

        btnRight2_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerBtnCallback_ != null) {
                    headerBtnCallback_.onRightBtn2Press();
                }
            }
        });

    }

    /**
     * The callback set here receives back, right-button-1 and right-button-2 presses. Passing null
     * keeps the existing listeners, which then do nothing because they check for null.
     */
    public void setBackBtnCallBack(CommonHeaderCallBack callBack) {
        headerBtnCallback_ = callBack;
        setBtnCallBacksEvent();
    }

    public void setSearchCallback(SimpleStringCallBack callBack) {
        searchCallback_ = callBack;
    }

    /**
     * Keeps the dummy in step with the shown title so the next overlap check measures the new
     * text; that check runs only from refreshHeaders.
     */
    public void changeTitle(String title) {
        tvTitle_.setText(title);
        tvTitleDummy_.setText(title);
    }
    /**
     * Takes a color resource id, not a color value; negative ids are ignored.
     */
    public void changeTitleTextColor(int color) {
        if(color < 0){
            return;
        }
        tvTitle_.setTextColor(getResources().getColor(color));
    }

    public void changeTvBackVisible(boolean isFlag){
        if (isFlag) {
            tvBack_.setVisibility(VISIBLE);
        } else {
            tvBack_.setVisibility(GONE);
        }
    }
    public void changeBackBtnVisible(boolean isFlag) {
        if (isFlag) {
            btnBack_.setVisibility(VISIBLE);
        } else {
            btnBack_.setVisibility(GONE);
        }
    }

    public void changeEtSearchVisible(boolean isFlag) {
        if (isFlag) {
            etSearch_.setVisibility(VISIBLE);
        } else {
            etSearch_.setVisibility(GONE);
        }
    }

    /**
     * Only dims the button to half opacity; it stays enabled and clickable.
     */
    public void changebtnRight2(boolean isDisabled) {
        if (isDisabled) {
            btnRight2_.setAlpha(0.5f);
        } else {
            btnRight2_.setAlpha(1f);
        }
    }

    /**
     * Loads the image from a resource id; a rotation already started on the button keeps running
     * on the new image.
     */
    public void changeRightBtn1DrawableId(int drawableId) {
        btnRight1_.setImageDrawable(getResources().getDrawable(drawableId));
    }

    /**
     * Hiding uses INVISIBLE, so the button keeps its space; changeRightBtn1Gone removes it from
     * the layout, and button 2's setter uses GONE instead.
     */
    public void changeRightBtn1Visible(boolean isVisible) {
        if (isVisible) {
            btnRight1_.setVisibility(VISIBLE);
        } else {
            btnRight1_.setVisibility(INVISIBLE);
        }
    }

    public void changeRightBtn1Gone() { btnRight1_.setVisibility(GONE);}

    public void changeRightBtn1Enable(boolean isEnable) {
        btnRight1_.setEnabled(isEnable);
    }

    public void changeRightBtn2DrawableId(int drawableId) {
        btnRight2_.setImageDrawable(getResources().getDrawable(drawableId));
    }

    public void changeRightBtn2Visible(boolean isVisible) {
        if (isVisible) {
            btnRight2_.setVisibility(VISIBLE);
        } else {
            btnRight2_.setVisibility(GONE);
        }
    }

    public void changeRightBtn2Gone() { btnRight2_.setVisibility(GONE);}

    /**
     * Hides the left-bound frame used by refreshHelper; the back click target backFrame_ is a
     * separate view.
     */
    public void changeBackFrameGone(){backFrameVisible_.setVisibility(GONE);}
}
