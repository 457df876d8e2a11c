/*
 * Under-review screen. It inflates its layout, wires the one Q&A button to open the Q&A activity
 * with the slide-in transition, and passes the view to ReproUtils.autoMask with this class's
 * simple name.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationQaActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * 審査中画面
 */
public class AttestationUnderReviewingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_attestation_under_reviewing, container, false);
        initView(view);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    private void initView(View view) {
        // The layout must contain btn_qa, because the lookup is used without a null check.
        final Button qaBtn = view.findViewById(R.id.btn_qa);
        qaBtn.setOnClickListener(v -> transToQAPage());
    }

    private void transToQAPage() {
        Intent i = new Intent(HpmContext.getInstance() , AttestationQaActivity.class);
        super.callStartActivitySlideInTransition(i);
    }
}
