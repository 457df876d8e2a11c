/*
 * Shows the attestation certificate list screen: onCreateView inflates its layout, applies
 * ReproUtils.autoMask under this class's simple name, then hands the root view to initControls.
 * setHeaderCallBacks registers a header callback with the hosting BaseFragmentActivity whose back
 * and right-button handlers all do nothing, so the header buttons have no effect on this screen.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * 認証証明書一覧
 */
public class AttestationCertificateListFragment extends BaseFragment {

    public AttestationCertificateListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState){

        // The view is inflated with attachToRoot false because the fragment framework attaches the
        // returned view to the container itself.
        View inflate = inflater.inflate(
                R.layout.fragment_attestation_certificate_list,
                container,
                false);
        // Masking is applied to the whole inflated tree before initControls runs, keyed by this
        // class's simple name.
        ReproUtils.autoMask(inflate, getClass().getSimpleName());
        initControls(inflate);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void  setHeaderCallBacks(){

        CommonHeaderCallBack headerCallBackFromFragment = new CommonHeaderCallBack() {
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

        // The cast assumes the host activity is a BaseFragmentActivity; any other host fails here
        // with a ClassCastException.
        BaseFragmentActivity activity = (BaseFragmentActivity)getActivity();
        activity.setHeaderCallBackFromFragment(headerCallBackFromFragment);
    }

    /**
     * 画面設定
     */
    private void initControls(View inflate){


    }

}
