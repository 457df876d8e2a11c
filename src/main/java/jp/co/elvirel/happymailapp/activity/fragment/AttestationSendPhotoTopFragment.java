/*
 * Starts photo submission for one attestation type read from the fragment arguments. initView
 * adapts the texts and the take-photo button to that type: types with a mask image go to the mask
 * activity, and the others open the camera through the host activity. The camera path arrives in
 * onMediaCameraPhotoCallback and goes to the paint activity. The host activity then hands the
 * painted paths to onPhotoPainted, which sends Pension photos on with both paths and every other
 * type to the confirm activity.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationMaskPhotoActivity;
import jp.co.elvirel.happymailapp.activity.AttestationPhotoConfirmActivity;
import jp.co.elvirel.happymailapp.activity.AttestationSendPhotoActivity;
import jp.co.elvirel.happymailapp.activity.AttestationSendPhotoTopActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PhotoPaintActivity;
import jp.co.elvirel.happymailapp.constants.AttestationType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LinkTouchMovementMethod;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class AttestationSendPhotoTopFragment extends BaseFragment {
    /**
     * Stays Invalid until onCreate reads the arguments. onCreateView passes this value to
     * initView, and the later transitions use it, so onCreate must run first.
     */
    private AttestationType mAttestationType = AttestationType.Invalid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments must be present, because getArguments is used without a null check.
        // getEnum turns the stored int back into the enum.
        mAttestationType = AttestationType.getEnum(bundle.getInt("intent_attestation_type"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_attestation_sendphoto_top, container, false);
        initView(view, mAttestationType);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    /**
     * Returns early on a null view. Both extra descriptions are hidden first, so only the one the
     * switch picks becomes visible. Types other than Insurance and Passport show neither.
     */
    private void initView(final View v, AttestationType type) {
        if (v == null) {
            return;
        }

        TextView nameTxt = v.findViewById(R.id.attestation_name_txt);
        TextView maskDescTxt = v.findViewById(R.id.mask_desc_txt);
        ImageView sampleMaskImage = v.findViewById(R.id.attestation_sample_mask_image);
        Button takePhotoBtn = v.findViewById(R.id.take_photo_btn);
        Button selectFromFileBtn = v.findViewById(R.id.select_from_file_btn);
        TextView extDescTxt1 = v.findViewById(R.id.ext_desc_txt_1);

        // no japanese passport
        TextView extDescTxt2 = v.findViewById(R.id.ext_desc_txt_2);

        extDescTxt1.setVisibility(View.GONE);
        extDescTxt2.setVisibility(View.GONE);

        nameTxt.setText(type.getNameRes());
        sampleMaskImage.setImageResource(type.getMaskSampleImgRes());

        switch (type) {
            case Insurance:
                extDescTxt1.setText(R.string.verify_attestation_photo_insurance_desc);
                extDescTxt1.setVisibility(View.VISIBLE);
                break;
            case Passport:
                String title = getResources().getString(R.string.verify_attestation_no_japanese_passport_guide);
                String link = getResources().getString(R.string.string_click_here);

                // Builds the guide text followed by the link text, with only the link part
                // clickable. Tapping it opens the send activity with empty paths, the same as the
                // file button.
                setClickableText(extDescTxt2, title, link,
                        new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                transToSendPhotoActivity("", "");
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Draws the link in black and underlined, overriding the colour
                                // that super.updateDrawState applied.
                                ds.setColor(Color.BLACK);
                                ds.setUnderlineText(true);
                            }
                        });

                extDescTxt2.setVisibility(View.VISIBLE);
                break;
        }

        // A type has a mask image when getMaskImgRes is not -1. This decides both whether the mask
        // description shows and where the take-photo button leads.
        if(isMaskImageProvided(type)) {
            // mask image provided
            maskDescTxt.setVisibility(View.VISIBLE);
            takePhotoBtn.setOnClickListener(v1 -> transToMaskPhotoActivity(type));

        } else {
            // mask image not provided
            maskDescTxt.setVisibility(View.GONE);
            takePhotoBtn.setOnClickListener(v1 -> callCameraPhoto());
        }

        selectFromFileBtn.setOnClickListener(v1 -> transToSendPhotoActivity("", ""));
    }

    /**
     * Receives the photo's file path after callCameraPhoto and passes it straight to the paint
     * step.
     */
    @Override
    public void onMediaCameraPhotoCallback(String path) {
        transToPhotoPaintActivity(path);
    }

    private void transToMaskPhotoActivity(@NonNull AttestationType type) {
        Intent i = new Intent(HpmContext.getInstance() , AttestationMaskPhotoActivity.class);
        i.putExtra("intent_attestation_type", type.getValue());

        // Uses the request-code variant of the transition, unlike the send and confirm
        // transitions.
        super.callStartActivitySlideInTransition(i, RequestCodeConstants.REQUEST_ATTESTATION_MASK_PHOTO);
    }


    private void transToSendPhotoActivity(String paintedPath, String originPath) {
        Intent i = new Intent(HpmContext.getInstance() , AttestationSendPhotoActivity.class);

        // Both arguments must be non-null. Paths are attached only when both are non-empty, so the
        // calls with two empty strings send only the type.
        if (paintedPath.length() > 0 && originPath.length() > 0) {
            i.putExtra("path", paintedPath);
            i.putExtra("original_path", originPath);
        }

        i.putExtra("intent_attestation_type", mAttestationType.getValue());
        super.callStartActivitySlideInTransition(i);
    }

    private void transToPhotoPaintActivity(String path) {
        FragmentActivity activity = getActivity();
        // The paint result comes back through the host activity, so onPhotoPainted is registered
        // before the paint activity starts. Under any other host no callback is set, and the
        // painted photo is not passed on.
        if (activity instanceof AttestationSendPhotoTopActivity) {
            ((AttestationSendPhotoTopActivity)activity).setPhotoPaintCallback(this::onPhotoPainted);
        }

        Intent i = new Intent(HpmContext.getInstance() , PhotoPaintActivity.class);
        i.putExtra("path", path);

        super.callStartActivitySlideInTransition(i, RequestCodeConstants.REQUEST_ATTESTATION_PHOTO_PAINT);
    }

    private void transToPhotoConfirmActivity(String paintedPath) {
        Intent i = new Intent(HpmContext.getInstance(), AttestationPhotoConfirmActivity.class);
        Bundle data = new Bundle();

        data.putString("intent_attestation_photo_path", paintedPath);
        data.putInt("intent_attestation_type", mAttestationType.getValue());
        i.putExtras(data);

        super.callStartActivitySlideInTransition(i);
    }

    private void callCameraPhoto() {
        FragmentActivity a = getActivity();
        // Only a BaseFragmentActivity host can open the camera. Under any other host the button
        // does nothing.
        if (a instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) a).callCameraPhoto(false);
        }
    }

    /**
     * Reads the painted and original paths from the returned data. Nothing happens when the
     * original path is missing or the painted path is empty. Otherwise Pension sends both paths to
     * the send activity, and every other type sends only the painted path to the confirm activity.
     */
    private void onPhotoPainted(Bundle data) {
        String paintedPath = data.getString("path");
        String originPath = data.getString("original_path");
        if (originPath != null && !paintedPath.equals("")) {
            if (mAttestationType == AttestationType.Pension) {
                transToSendPhotoActivity(paintedPath, originPath);
            } else {
                transToPhotoConfirmActivity(paintedPath);
            }
       }
    }

    private boolean isMaskImageProvided(@NonNull AttestationType type) {
        return type.getMaskImgRes() != -1;
    }

    //region 共通
    private void setClickableText(TextView tv, String text, String clickPart, ClickableSpan cs) {
        // Joins text and clickPart and puts the span on the second part only. For a 10-character
        // text and a 4-character link, the span covers indices 10 to 14. It is exclusive at both
        // ends, so text inserted at its edges does not join the link.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString txtSpannable = new SpannableString(text);
        SpannableString txtClickable = new SpannableString(clickPart);

        ssb.append(txtSpannable);
        ssb.append(txtClickable);
        ssb.setSpan(cs, text.length(), text.length() + clickPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ssb);
        // A movement method is needed for the TextView to pass taps on to the ClickableSpan.
        tv.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }
    //endregion

}
