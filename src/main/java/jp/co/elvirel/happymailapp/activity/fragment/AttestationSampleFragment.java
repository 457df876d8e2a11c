/*
 * Shows the sample image of one identity document together with its masked version, chosen by the
 * sample number in the arguments, under a title taken from the arguments or from the document
 * type.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.constants.AttestationType;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * 本人確認書類の見本画面: the sample of one document (number and title from the arguments), as it
 * is and with the parts to hide covered.
 */
public class AttestationSampleFragment extends BaseFragment {
    /**
     * Read from the arguments in onCreate; these stay 0 and empty when no arguments are given.
     */
    private int sampleNo_ = 0;
    private String sampleTitle_ = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sampleNo_ = bundle.getInt("sample_no", 0);
            sampleTitle_ = bundle.getString("sample_title", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attestation_sample, container, false);
        initView(view);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    private void initView(View view) {
        // The sample number is the document type's value; a number without a type shows the title
        // alone.
        AttestationType type = AttestationType.getEnum(sampleNo_);
        TextView titleTxt = view.findViewById(R.id.attestation_name_txt);
        // The condition reads as (title non-null and non-empty) or type Invalid, so a given title
        // always wins and an Invalid type keeps the title even when it is empty. For example, an
        // empty title with a known type shows that type's name resource.
        titleTxt.setText(sampleTitle_ != null && !sampleTitle_.isEmpty() || type == AttestationType.Invalid
                ? sampleTitle_ : getString(type.getNameRes()));
        ImageView sampleImage = view.findViewById(R.id.attestation_sample_image);
        ImageView maskImage = view.findViewById(R.id.attestation_sample_mask_image);
        // An Invalid type has no images, so both views are hidden rather than left empty.
        if (type == AttestationType.Invalid) {
            sampleImage.setVisibility(View.GONE);
            maskImage.setVisibility(View.GONE);
        } else {
            sampleImage.setImageResource(type.getSampleImgRes());
            maskImage.setImageResource(type.getMaskSampleImgRes());
        }
    }
}
