/*
 * Lets the user write a self-introduction and save it to the profile. A TextWatcher keeps a
 * character counter up to date and enables the complete button only while the text is non-empty.
 * Completing copies the text into the shared self profile in HpmContext, sends the whole profile
 * as JSON to update_profile.php behind a loading lock, and on success opens MainTabActivity. Skip
 * opens MainTabActivity without saving. A sentence-list screen can be opened for a result, and its
 * returned string replaces the current text.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.CommentSentenceListActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomInputEditTextView;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

import org.json.JSONObject;

public class SetSelfIntroduceFragment extends BaseFragment {

    /**
     * Appears only in the counter label, as the denominator after the slash.
     */
    private static final int INTRODUCE_INPUT_MAX = 500;
    private CustomInputEditTextView mIntroduceEditTxt;
    private TextView mInputCounter;
    private Button mCompleteBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_self_introduce, container, false);
        initView(view);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // !Repro
        ReproUtils.trackEvent("cmnt_register_main");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the one passed in transToCommentSentenceListActivity.
        // Cancelled or other results leave the text unchanged.
        if (requestCode == RequestCodeConstants.REQUEST_COMMENT_SENTENCE_LIST && resultCode == Activity.RESULT_OK) {
            // The returned string replaces the whole text rather than being appended.
            mIntroduceEditTxt.setText(data.getStringExtra("data_string"));
        }
    }

    private void initView(View view) {
        mInputCounter = (TextView) view.findViewById(R.id.txt_counter);

        Button clearBtn = (Button) view.findViewById(R.id.btn_clear);
        clearBtn.setOnClickListener(view1 -> {
            mIntroduceEditTxt.clear();
        });

        Button useSentencesBtn = (Button) view.findViewById(R.id.btn_use_sentences);
        useSentencesBtn.setOnClickListener(view12 -> {
            transToCommentSentenceListActivity();
        });

        mIntroduceEditTxt = (CustomInputEditTextView) view.findViewById(R.id.edit_txt_self_intro);
        mIntroduceEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Length is counted in UTF-16 chars, so a character outside the Basic Multilingual
                // Plane counts as 2.
                int length = s.toString().length();
                // Example: 12 characters give "12/500" followed by the string_word resource text.
                String txtRemain = length + "/" + INTRODUCE_INPUT_MAX + getResources().getString(R.string.string_word);
                mInputCounter.setText(txtRemain);
                // The complete button follows emptiness only. One character enables it, and
                // deleting everything disables it and turns it gray again.
                setCompleteButtonActive(length > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mCompleteBtn = (Button) view.findViewById(R.id.btn_complete);
        // Starts disabled because afterTextChanged only runs once the text changes, so an
        // untouched field never enables it.
        mCompleteBtn.setEnabled(false);
        mCompleteBtn.setOnClickListener(view13 -> {
            updateProfile();
        });

        TextView skip = (TextView) view.findViewById(R.id.txt_skip);
        skip.setOnClickListener(view14 -> {
            transToMainTabActivity();
        });

    }

    /**
     * The new comment is written into the context's profile before the request is sent. The
     * in-memory profile therefore holds it whether or not the server call succeeds.
     */
    private void updateProfile() {
        ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
        String selfIntro = mIntroduceEditTxt.getEditableText().toString();
        profileEntity.setMember_comment(selfIntro);
        HpmContext.getInstance().setSelfProfile(profileEntity);
        callRequestUpdateProfile();
    }

    /**
     * Swaps between blue and gray drawables together with the enabled state, so the look always
     * matches clickability.
     */
    private void setCompleteButtonActive(boolean isActive) {
        HpmContext context = getHpmContext();
        Drawable background;
        if (isActive) {
            background = ContextCompat.getDrawable(context, R.drawable.shape_radius_button_blue);
        } else {
            background = ContextCompat.getDrawable(context, R.drawable.shape_radius_button_gray);
        }

        mCompleteBtn.setBackground(background);
        mCompleteBtn.setEnabled(isActive);
    }

    /**
     * Reads the profile back from HpmContext, so it must run after updateProfile has stored the
     * edited entity. The self sex picks which JSON builder is used.
     */
    private void callRequestUpdateProfile() {
        showDisplayLockLoading();

        JSONObject json;
        if (HpmContext.getInstance().isSelfSexMale()) {
            json = JsonUtils.getProfileUpdateJsonMale(HpmContext.getInstance().getSelfProfileEntity());
        } else {
            json = JsonUtils.getProfileUpdateJsonFemale(HpmContext.getInstance().getSelfProfileEntity());
        }
        String endPoint = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_profile.php");
        String deviceId = HpmContext.getInstance().getHpmDeviceId();
        String token = HpmContext.getSessionToken();
        String locationInfo = HpmContext.getInstance().getLocationConvertString();
        String profile = json.toString();

        Requestor.getInstance().update_profile(endPoint, deviceId, token, locationInfo, profile).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                onUpdateProfileSuccess();
            }

            @Override
            public void onFailure(BaseModel response) {
                onUpdateProfileFailed(response);
            }
        });

    }

    /**
     * Unlocks the screen before navigating, so the loading lock is not left over the departing
     * fragment.
     */
    private void onUpdateProfileSuccess() {
        super.closeDisplayLockLoading();
        transToMainTabActivity();
    }

    /**
     * The lock is closed first so the error dialog is not covered by it. The user stays on this
     * screen with the text intact.
     */
    private void onUpdateProfileFailed(BaseModel newResponse) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(newResponse);
    }

    private void transToMainTabActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
        // With CLEAR_TOP, any activities above an existing MainTabActivity in the task are
        // cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Sets the boolean extra "intent_need_get_profile" to true, on both the save and the skip
        // paths.
        intent.putExtra("intent_need_get_profile", true);

        super.gotoMainTabActivity(intent);
    }

    private void transToCommentSentenceListActivity() {
        // Tells the list screen whether the field already holds text. Whitespace-only text counts
        // as input.
        boolean isInputData = !mIntroduceEditTxt.getEditableText().toString().isEmpty();

        Intent intent = new Intent(HpmContext.getInstance(), CommentSentenceListActivity.class);
        intent.putExtra("intent_is_data_input", isInputData);
        // The result comes back through onActivityResult under REQUEST_COMMENT_SENTENCE_LIST.
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_COMMENT_SENTENCE_LIST);
    }
}
