/*
 * Sample fragment that inflates fragment_setting_push and, in setHeaderCallBacks, gives the host
 * BaseFragmentActivity a header callback whose three handlers are empty. As a result, any header
 * presses the activity forwards to it do nothing.
 */
package jp.co.elvirel.happymailapp.activity.fragment.sample;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;

/**
 * サンプルフラグメント
 */
public class SampleBasicFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ---- Inflate the layout for this fragment
        View view = inflater.inflate(
                R.layout.fragment_setting_push, container, false);
        // initControls is empty, so the inflated layout is returned without any views being looked
        // up.
        initControls(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void setHeaderCallBacks() {
        //コールバックオブジェクト実装
        CommonHeaderCallBack headerCallBacsFromFragment = new CommonHeaderCallBack() {
            @Override
            public void onRightBtn1Press() {
                // サンプル：適宜実装
            }

            @Override
            public void onRightBtn2Press() {
                // サンプル：適宜実装
            }

            @Override
            public void onBackBtnPress() {
                // サンプル：適宜実装
            }
        };

        // Hosts that are not a BaseFragmentActivity get no callback, and because instanceof is
        // false for null, a detached fragment is skipped too.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)activity).setHeaderCallBackFromFragment(headerCallBacsFromFragment);
        }
    }

    private void initControls(View view){
    }

}
