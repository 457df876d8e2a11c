/*
 * Shows an error layout whose inquiry button opens a web view through the base class helper
 * gotoWebViewActivityWithCallWvApi, called with two fixed string arguments.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class PasswordCheckErrorFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_check_error, container, false);
        initView(view);
        ReproUtils.autoMask(view, this.getClass().getSimpleName());
        return view;
    }

    /**
     * btn_inquiry must exist in fragment_password_check_error; otherwise findViewById returns null
     * and setting the listener throws.
     */
    private void initView(View view) {
        Button mInquiryBtn = view.findViewById(R.id.btn_inquiry);
        mInquiryBtn.setOnClickListener(v -> transToInquiryPage());
    }

    private void transToInquiryPage() {
        gotoWebViewActivityWithCallWvApi("53", "51");
    }

}
