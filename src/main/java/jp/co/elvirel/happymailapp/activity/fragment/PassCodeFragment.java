/*
 * Runs a passcode screen whose behaviour depends on an integer mode read from the fragment
 * arguments: it checks the stored passcode, sets a new one in two passes, or clears it in
 * MODE_DELOCK. Typing into the EditText triggers a TextWatcher, which fills four mask views
 * through changeMasks. The fourth character schedules changeMode 200 ms later. changeMode compares
 * the entry with the "passcode" preference or with the first entry held in passCode_, then updates
 * the preferences and shows a dialog; it may then call finishPassCodeActivity, which hands off to
 * the host when it is a PassCodeActivity. settingMode_ is mutable: MODE_SETTING_INPUT moves itself
 * to MODE_SETTING_CONFIRM after the first four characters.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PassCodeActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class PassCodeFragment extends BaseFragment {

    /**
     * Mode values read from the "passcode_mode" argument; settingMode_ holds one of them, and
     * initControls, onResume and changeMode all switch on it.
     */
    public static final int MODE_CHECK = 0;
    public static final int MODE_SETTING_INPUT = 1;
    public static final int MODE_SETTING_CONFIRM = 2;
    public static final int MODE_DELOCK = 3;

    /**
     * Current mode. It starts from the arguments and changes from MODE_SETTING_INPUT to
     * MODE_SETTING_CONFIRM inside changeMode.
     */
    private int settingMode_;
    private EditText etPassCode_;
    private TextView tvInfo_;
    /**
     * Mask views: for an entry of length n, changeMasks puts a dot in the first n of them and
     * blanks the rest.
     */
    private TextView tvPass1_;
    private TextView tvPass2_;
    private TextView tvPass3_;
    private TextView tvPass4_;
    /**
     * First entry captured in MODE_SETTING_INPUT and compared with the second entry in
     * MODE_SETTING_CONFIRM; it stays null until the first pass completes.
     */
    private String passCode_;
    /**
     * Root frame. Its window token is used to hide the keyboard, it takes focus away from the
     * field, and its handler posts the delayed keyboard show.
     */
    private FrameLayout frameBase_;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // get mode
        Bundle bundle = getArguments();
        // getArguments must return a non-null Bundle here, or getInt throws NullPointerException;
        // a missing key yields 0, which is MODE_CHECK.
        settingMode_ = bundle.getInt("passcode_mode");

        View view = inflater.inflate(R.layout.fragment_passcode, container, false);

        ReproUtils.autoMask(view, getClass().getSimpleName());

        // initControls reads settingMode_ to pick the info text, so the mode must be set before
        // this call.
        initControls(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setHeaderCallBacks() {
        // All three handlers are empty, so header presses routed through this callback do nothing
        // while this fragment is shown.
        CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {
            }

            @Override
            public void onRightBtn1Press() {

            }

            @Override
            public void onRightBtn2Press() {

            }
        };
        // Activity取得
        FragmentActivity activity = getActivity();
        // Only a BaseFragmentActivity host receives the callback; other hosts are left untouched.
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
            // ヘッダーコールバック設定
            baseFragmentActivity.setHeaderCallBackFromFragment(callBack);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In MODE_SETTING_INPUT the keyboard is not raised on resume, and the user opens it by
        // tapping the background or a box. Every other mode raises it at once, including a confirm
        // pass resumed later.
        if (this.settingMode_ != MODE_SETTING_INPUT) {
            showKeyBoardLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and leaves the field non-focusable; showKeyBoard turns focusability
        // back on the next time it runs.
        hideKeyBoard();
    }

    private void initControls(final View view) {
        frameBase_ = view.findViewById(R.id.fragment_passcode_frame_base);
        tvInfo_ = view.findViewById(R.id.fragment_passcode_tv_info);
        // MODE_SETTING_CONFIRM has no case here, so a fragment started in that mode keeps the
        // layout's own info text.
        switch (this.settingMode_) {
            case MODE_DELOCK:
                tvInfo_.setText(HpmContext.getInstance().getResources().getString(R.string.notice_passcode_info_3));
                break;
            case MODE_SETTING_INPUT:
            case MODE_CHECK:
                tvInfo_.setText(HpmContext.getInstance().getResources().getString(R.string.notice_passcode_info_1));
                break;
        }
        tvPass1_ = view.findViewById(R.id.fragment_passcode_tv_passcode_1);
        tvPass2_ = view.findViewById(R.id.fragment_passcode_tv_passcode_2);
        tvPass3_ = view.findViewById(R.id.fragment_passcode_tv_passcode_3);
        tvPass4_ = view.findViewById(R.id.fragment_passcode_tv_passcode_4);
        etPassCode_ = view.findViewById(R.id.fragment_passcode_ed_passcode);
        // Focus drives the keyboard: gaining focus forces the soft input open for this field, and
        // losing it hides the keyboard for the field's window.
        etPassCode_.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) HpmContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        // Background taps toggle the keyboard only in the two setting modes; in MODE_CHECK and
        // MODE_DELOCK they are ignored.
        view.findViewById(R.id.fragment_passcode_background_layout).setOnClickListener(v -> {
            if(!isSettingPasscodeMode()){
                return;
            }
            toggleKeyBoard();
                }
                );
        // Tapping any of the four boxes opens the keyboard in every mode, which is the only tap
        // that reopens it in MODE_CHECK and MODE_DELOCK.
        view.findViewById(R.id.fragment_passcode_frame_passcode_1).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showKeyBoard();
                    }
                });
        view.findViewById(R.id.fragment_passcode_frame_passcode_2).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showKeyBoard();
                    }
                });
        view.findViewById(R.id.fragment_passcode_frame_passcode_3).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showKeyBoard();
                    }
                });
        view.findViewById(R.id.fragment_passcode_frame_passcode_4).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showKeyBoard();
                    }
                });
        // Only onTextChanged is used: each edit re-renders the masks from the new total length, so
        // deleting a character also removes a dot.
        etPassCode_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) changeMasks(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Returns a boxed Boolean that is true for MODE_SETTING_INPUT and MODE_SETTING_CONFIRM and
     * false for the other two modes.
     */
    private Boolean isSettingPasscodeMode() {
        return (this.settingMode_ == MODE_SETTING_INPUT || this.settingMode_ == MODE_SETTING_CONFIRM);
    }

    private void toggleKeyBoard() {
        if (etPassCode_ == null) {
            return;
        }
        // Shows the keyboard when the field lacks focus and hides it when the field has focus.
        if (!etPassCode_.hasFocus() == true) {
            showKeyBoard();
        } else {
            hideKeyBoard();
        }
    }

    /**
     * hideKeyBoard leaves the field non-focusable, and requestFocus does nothing on such a view,
     * so focusability is turned back on first. The focus gained then fires the listener that
     * forces the soft input open.
     */
    private void showKeyBoard() {
        etPassCode_.setFocusable(false);
        etPassCode_.setFocusableInTouchMode(false);
        etPassCode_.setFocusable(true);
        etPassCode_.setFocusableInTouchMode(true);
        etPassCode_.requestFocus();
    }

    /**
     * Tries at once and again 200 ms later through frameBase_'s handler, so the delayed call
     * repeats the attempt after the first one.
     */
    private void showKeyBoardLayout() {
        frameBase_.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyBoard();
            }
        }, 200);
        showKeyBoard();
    }

    private void hideKeyBoard() {
        // Hides the soft input against frameBase_'s window token with HIDE_NOT_ALWAYS. It then
        // makes the field non-focusable and moves focus to frameBase_. The field stays unfocusable
        // until showKeyBoard restores it.
        InputMethodManager inputMethodManager = (InputMethodManager) HpmContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(frameBase_.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        etPassCode_.setFocusable(false);
        etPassCode_.setFocusableInTouchMode(false);
        frameBase_.requestFocus();
    }

    private void changeMasks(int length) {
        // Example: length 3 puts dots in boxes 1 to 3 and clears box 4. Lengths above 4 fall to
        // default and leave the boxes as they were.
        switch (length) {
            case 0:
                tvPass1_.setText("");
                tvPass2_.setText("");
                tvPass3_.setText("");
                tvPass4_.setText("");
                break;
            case 1:
                tvPass1_.setText("●");
                tvPass2_.setText("");
                tvPass3_.setText("");
                tvPass4_.setText("");
                break;
            case 2:
                tvPass1_.setText("●");
                tvPass2_.setText("●");
                tvPass3_.setText("");
                tvPass4_.setText("");
                break;
            case 3:
                tvPass1_.setText("●");
                tvPass2_.setText("●");
                tvPass3_.setText("●");
                tvPass4_.setText("");
                break;
            case 4:
                tvPass1_.setText("●");
                tvPass2_.setText("●");
                tvPass3_.setText("●");
                tvPass4_.setText("●");
                // Reaching four characters sets the fourth dot, then schedules changeMode 200 ms
                // later on a Handler for the current thread's looper. changeMode reads the field
                // text when it runs, not the length seen here, and each time the length returns to
                // 4 another run is scheduled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeMode();
                    }
                }, 200);
                break;
            default:
                break;
        }
    }

    private void finishPassCodeActivity() {
        // Records this class's simple name as the stop activity name in HpmContext, even when the
        // host is not a PassCodeActivity and no hand-off follows.
        HpmContext.getInstance().setStopActivityName(this.getClass().getSimpleName());

        // Activityを取得.
        FragmentActivity activity = getActivity();
        // PassCodeActivity以外は処理しない.
        if (activity instanceof PassCodeActivity) {

            PassCodeActivity passCodeActivity = (PassCodeActivity) activity;
            passCodeActivity.finishPassCodeInputActivity();
        }
    }

    /**
     * Runs once per completed four-character entry. getActivity can be null if the fragment was
     * detached during the delay; only the MODE_SETTING_INPUT branch uses it, behind an instanceof
     * check that is false for null.
     */
    private void changeMode() {
        final FragmentActivity activity = getActivity();
        switch (settingMode_) {
            case MODE_DELOCK:
            case MODE_CHECK: {
                if (settingMode_ == MODE_DELOCK) {
                    String pass = PreferenceUtils.getPreference(HpmContext.getInstance(), "passcode", "");
                    // On a match the stored passcode is emptied and need_input_passcode is set to
                    // false. A completion dialog then finishes the activity when its callback
                    // fires, and passcode_setting is sent with the device id.
                    if (etPassCode_.getText().toString().equals(pass)) {
                        PreferenceUtils.updatePreference(HpmContext.getInstance(), "passcode", "");
                        PreferenceUtils.updatePreference(HpmContext.getInstance(), "need_input_passcode", false);

                        CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int callBackId) {
                                finishPassCodeActivity();
                            }
                        };

                        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_complete)
                                , HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_passcode_unlock)
                                , commonDialogCallBack
                        );

                        // The request is sent right after the dialog is shown and does not wait
                        // for it; both its success and failure handlers are empty, so the result
                        // changes nothing here.
                        String endPoint = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                                HpmContext.getInstance().getUrlResponse(),
                                "passcode_setting.php"
                        );
                        Requestor.getInstance().passcode_setting(
                                endPoint,
                                HpmContext.getInstance().getHpmDeviceId()
                        ).enqueue(new APIEvent<BaseModel>() {
                            @Override
                            public void onSuccess(@NonNull BaseModel response) {

                            }

                            @Override
                            public void onFailure(@NonNull BaseModel errorResponse) {

                            }
                        });
                    } else {
                        // A wrong entry shows the error and clears the field, which resets every
                        // mask through changeMasks(0), and the fragment stays open for another
                        // try.
                        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error)
                                , HpmContext.getInstance().getResources().getString(R.string.confirm_msg_failed_passcode_input)
                        );
                        etPassCode_.setText("");
                    }
                    // Runs after both a match and a mismatch in MODE_DELOCK, so the keyboard
                    // closes even when the user must retype; tapping a box reopens it.
                    hideKeyBoard();
                } else {
                    // MODE_CHECK: a match finishes at once with no dialog. A mismatch shows the
                    // error and clears the field so a new entry can start.
                    String pass = PreferenceUtils.getPreference(HpmContext.getInstance(), "passcode", "");
                    // Unlike MODE_DELOCK, this branch never calls hideKeyBoard, so the keyboard
                    // stays as it is after either outcome.
                    if (etPassCode_.getText().toString().equals(pass)) {
                        finishPassCodeActivity();
                    } else {
                        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error)
                                , HpmContext.getInstance().getResources().getString(R.string.confirm_msg_failed_passcode_input)
                        );
                        etPassCode_.setText("");
                    }
                }
            }
            break;
            case MODE_SETTING_INPUT: {
                // First pass of setting: the info text changes, and for a PassCodeActivity host
                // the header title changes too, while the mode switches so the next four
                // characters reach the confirm case.
                tvInfo_.setText(HpmContext.getInstance().getResources().getString(R.string.notice_passcode_info_2));
                // The entry must be read before setText("") empties the field, which also clears
                // the masks through changeMasks(0).
                passCode_ = etPassCode_.getText().toString();
                etPassCode_.setText("");
                settingMode_ = MODE_SETTING_CONFIRM;
                if (activity instanceof PassCodeActivity) {
                    PassCodeActivity passCodeActivity = (PassCodeActivity) activity;
                    passCodeActivity.getHeaderView().changeTitle(HpmContext.getInstance().getResources().getString(R.string.notice_passcode_info_4));
                }
            }
            break;
            case MODE_SETTING_CONFIRM: {
                // On a match the first entry becomes the stored passcode and need_input_passcode
                // is set to true. The same completion dialog and passcode_setting call as in
                // MODE_DELOCK then follow.
                if (etPassCode_.getText().toString().equals(passCode_)) {
                    PreferenceUtils.updatePreference(HpmContext.getInstance(),
                            "passcode", passCode_);
                    PreferenceUtils.updatePreference(HpmContext.getInstance(), "need_input_passcode", true);

                    CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int callBackId) {
                            finishPassCodeActivity();
                        }
                    };

                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_complete)
                            , HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_passcode_setting)
                            , commonDialogCallBack
                    );

                    String endPoint = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                            HpmContext.getInstance().getUrlResponse(),
                            "passcode_setting.php"
                    );
                    Requestor.getInstance().passcode_setting(
                            endPoint,
                            HpmContext.getInstance().getHpmDeviceId()
                    ).enqueue(new APIEvent<BaseModel>() {
                        @Override
                        public void onSuccess(@NonNull BaseModel response) {

                        }

                        @Override
                        public void onFailure(@NonNull BaseModel errorResponse) {

                        }
                    });
                } else {
                    // A mismatch does not return to the first pass: the error dialog's callback
                    // finishes the activity, and passCode_ and settingMode_ stay as they are.
                    CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int callBackId) {
                            finishPassCodeActivity();
                        }
                    };

                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error)
                            , HpmContext.getInstance().getResources().getString(R.string.confirm_msg_failed_passcode_input)
                            , commonDialogCallBack
                    );
                }
                // Closes the keyboard after either outcome of the confirm pass.
                hideKeyBoard();
            }
            break;
        }
    }
}
