/*
 * Builds the age verification FAQ: the question text is rendered from an HTML string resource, and
 * a row is added for each document type value from Licence through Pension. Tapping a row starts
 * the sample screen with that type's number and title, using the slide-in transition and request
 * code 610.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationSampleActivity;
import jp.co.elvirel.happymailapp.constants.AttestationType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * 年齢確認のよくある質問画面: the questions and answers, then one row per document type that opens
 * its sample (request 610).
 */
public class AttestationQaFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attestation_qa, container, false);
        initView(inflater, view);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    private void initView(LayoutInflater inflater, View view) {
        // Html.fromHtml turns the resource's markup into styled text instead of showing the tags
        // as written.
        String qaHtml = HpmContext.getInstance().getResources().getString(R.string.notice_attestation_qa);
        ((TextView) view.findViewById(R.id.fragment_attestation_qa_tv_info)).setText(Html.fromHtml(qaHtml));

        LinearLayout sampleList = view.findViewById(R.id.fragment_attestation_qa_ll_sample);
        // Walks the integer values inclusively and calls getEnum on each, so every value between
        // the two ends gets a row.
        for (int no = AttestationType.Licence.getValue(); no <= AttestationType.Pension.getValue(); no++) {
            // Copied into finals for the click lambda; the row is inflated without being attached
            // and then added explicitly.
            final int sampleNo = no;
            final String title = getString(AttestationType.getEnum(no).getNameRes());
            View row = inflater.inflate(R.layout.listrow_common_simple, sampleList, false);
            ((TextView) row.findViewById(R.id.listrow_common_simple_tv_title)).setText(title);
            row.setOnClickListener(v -> gotoAttestationSampleActivity(sampleNo, title));
            sampleList.addView(row);
        }
    }

    /**
     * 書類の見本に遷移
     */
    private void gotoAttestationSampleActivity(int sampleNo, String title) {
        Intent intent = new Intent(HpmContext.getInstance(), AttestationSampleActivity.class);
        intent.putExtra("sample_title", title);
        intent.putExtra("sample_no", sampleNo);
        // The title passed here is the same string shown on the row.
        super.callStartActivitySlideInTransition(intent, 610);
    }
}
