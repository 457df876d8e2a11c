/*
 * Shows one sample sentence taken from the arguments and lets the user accept it. If
 * "intent_is_data_input" says the editor already holds text, a confirm dialog is shown first.
 * Acceptance finishes the host activity with RESULT_OK, and missing arguments finish it at once.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;

public class ConfirmUseCommentSentenceFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_use_sentence, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Without arguments there is no sentence to show, so the host activity is closed
            // before any view setup.
            requireActivity().finish();
            return;
        }
        String strSentence = bundle.getString("data_string", "");
        boolean isDataInput = bundle.getBoolean("intent_is_data_input", false);

        TextView txtSentence = view.findViewById(R.id.txt_sentence);
        txtSentence.setText(strSentence);

        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener((view1) -> {
            // The overwrite question is asked only when the caller reported existing input.
            // Otherwise the sentence is accepted immediately.
            if (isDataInput) {
                showOverwriteConfirmPopup();
            } else {
                putResultAndFinish(true);
            }
        });
    }

    private void showOverwriteConfirmPopup() {
        CommonDialogConfirmFullScreen frg = new CommonDialogConfirmFullScreen();
        Bundle bundle = new Bundle();
        bundle.putString("title_string", getString(R.string.string_use_this_example_sentence));
        bundle.putString("message_string", getString(R.string.string_confirm_overwrite_input_and_use_sentence));
        bundle.putString("intent_ok_btn_title", getString(R.string.string_yes));
        bundle.putString("intent_ng_btn_title", getString(R.string.string_no));

        frg.setArguments(bundle);
        frg.setOnSelectedListener((button_type) -> {
            // Only a button_type of 0 accepts the sentence. Any other choice leaves this screen
            // open.
            if (button_type == 0) {
                putResultAndFinish(true);
            }
        });

        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(frg,"");
        transaction.commitAllowingStateLoss();
    }

    private void putResultAndFinish(boolean ok) {
        Activity activity = requireActivity();
        // Both shown callers pass true. No intent data is set here, so this screen supplies none
        // with the result.
        activity.setResult(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }
}
