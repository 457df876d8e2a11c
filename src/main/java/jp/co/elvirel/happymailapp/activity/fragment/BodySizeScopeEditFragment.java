/*
 * Edits a range such as height or weight as a "start/end" string. onCreateView splits the
 * "data_code" argument at the slash and puts each part in its own text view, using "0" for an
 * empty or missing part. getDataCode reads the two views back and joins them in the same format,
 * so a value read in can be handed back out unchanged. The header callbacks registered here do
 * nothing.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;

/**
 * 身長、体重を範囲で選択する画面兼フラグメント.
 *
 */

public class BodySizeScopeEditFragment extends BaseFragment {

    private String start_;
    private String end_;
    private TextView tvStart_;
    private TextView tvEnd_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //表示するデータを保持する
        if (getArguments().getString("data_code").indexOf("/") < 0) {
            // A value with no slash is taken as the start only; end stays null here and becomes
            // "0" below. For example, "160" gives start "160" and end "0".
            start_ = getArguments().getString("data_code");
        } else {
            // A limit of -1 keeps trailing empty parts, so "160/" gives ["160", ""] and end then
            // becomes "0". With more than one slash, everything after the second part is dropped.
            String[] temp = getArguments().getString("data_code").split("/", -1);
            start_ = temp[0];
            end_ = temp[1];
        }

        // A leading slash, as in "/170", leaves start empty, and it becomes "0".
        if(start_ == null || start_.equals("")){
            start_ = "0";
        }

        if(end_ == null || end_.equals("")){
            end_ = "0";
        }

        View root = inflater.inflate(R.layout.fragment_bodysize_scope_edit, container, false);
        initControls(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 共通ヘッダのコールバック設定.
     */
    @Override
    protected void setHeaderCallBacks() {
        // All three handlers are empty, so presses on the header buttons start no action while
        // this fragment owns the header.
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

        FragmentActivity activity = getActivity();
        // The callback is registered only when the host is a BaseFragmentActivity; any other host
        // is left alone.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callBack);
        }
    }

    private void initControls(View root) {
        tvStart_ = root.findViewById(R.id.fragment_bodysize_edit_start);
        tvEnd_ = root.findViewById(R.id.fragment_bodysize_edit_end);
        tvStart_.setText(start_);
        tvEnd_.setText(end_);
    }

    @Override
    public String getDataCode() {
        // An empty field counts as "0", so start "155" with an empty end returns "155/0". This
        // matches the format that onCreateView parses.
        String start = tvStart_.getText().toString().equals("") ? "0" : tvStart_.getText().toString();
        String end = tvEnd_.getText().toString().equals("") ? "0" : tvEnd_.getText().toString();
        return start + "/" + end;
    }
}
