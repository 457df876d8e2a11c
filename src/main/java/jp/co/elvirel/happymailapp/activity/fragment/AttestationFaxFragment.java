/*
 * Shows the fax-submission guidance screen: it inflates the layout, renders an HTML info string
 * into a text view, and scrolls the scroll view back to the top once layout has run. The sample
 * button splits a two-part key and hands both parts to the web-view call inherited from
 * BaseFragment. Header button handlers are registered with the host activity only when it is a
 * BaseFragmentActivity, and all three do nothing. The nested adapter and
 * gotoAttestationSampleActivity both read titles from sampleTitleList_, and the adapter stores the
 * first row's height in listRowHeight_.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationSampleActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * FAX送信のサンプルFragmentクラス
 */
public class AttestationFaxFragment extends BaseFragment {
    /**
     * 書類名
     */
    private String[] sampleTitleList_ = null;
    /**
     * リスト行の高さ
     */
    private int listRowHeight_ = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves adding the view to the fragment machinery,
        // which attaches whatever this method returns.
        View view = inflater.inflate(R.layout.fragment_attestation_fax, container, false);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        initControls(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setHeaderCallBacks() {
        // All three handlers are empty, so the header's back and right buttons trigger nothing
        // from this fragment once it is registered.
        CommonHeaderCallBack headerCallBack = new CommonHeaderCallBack() {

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
        // With any other host type, no callback is registered.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(headerCallBack);
        }
    }

    /**
     * コントロールの初期化
     *
     * @param view ビュー
     */
    private void initControls(View view) {
        // The string is read through the application-wide context, and Html.fromHtml turns its
        // markup into styled text before it is shown.
        String infoHtml = HpmContext.getInstance().getResources().getString(R.string.notice_verification_send_fax_info_7);
        ((TextView) view.findViewById(R.id.fragment_attestation_fax_tv_info)).setText(Html.fromHtml(infoHtml));
        view.findViewById(R.id.fragment_attestation_fax_btn_sample).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "52.23" is split on the dot, so gotoWebViewActivityWithCallWvApi receives "52"
                // and "23" as its two arguments.
                gotoAttestationCertificationSampleWebviewActivity("52.23");
            }
        });

        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.fragment_attestation_fax_sr);
        // findViewById on a view also matches the view itself, so this finds the same scroll view.
        // Posting defers the scroll until after layout, when there is content height to scroll
        // over.
        scrollView.findViewById(R.id.fragment_attestation_fax_sr).post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * 書面認証サンプル画面へ遷移
     *
     * @param linkBundleKey リンクキー
     */
    private void gotoAttestationCertificationSampleWebviewActivity(String linkBundleKey) {
        // split takes a regular expression, so the dot is escaped. A key with no dot gives a
        // one-element array and no navigation; "a.b.c" passes only "a" and "b".
        String[] bundelKeyList = linkBundleKey.split("\\.");
        if (bundelKeyList.length > 1) {
            gotoWebViewActivityWithCallWvApi(bundelKeyList[0], bundelKeyList[1]);
        }
    }

    /**
     * 補助書類Sampleに遷移
     *
     * @param sampleNo 書類NO
     */
    private void gotoAttestationSampleActivity(int sampleNo) {
        // sampleNo must be a valid index into sampleTitleList_. The title at that index and the
        // index itself both go to the sample activity.
        Intent intent = new Intent(HpmContext.getInstance(), AttestationSampleActivity.class);
        intent.putExtra("sample_title", sampleTitleList_[sampleNo]);
        intent.putExtra("sample_no", sampleNo);
        super.callStartActivitySlideInTransition(intent);
    }

    /**
     * List Adapter
     */
    private class SampleDataAdapter extends BaseAdapter {
        private LayoutInflater inflater_;
        /**
         * A single holder field is reassigned on every getView call, so it only describes the row
         * currently being bound.
         */
        private ViewHolder holder_;

        private class ViewHolder {
            private LinearLayout frameRow_;
            private TextView tvTitle_;
        }

        public SampleDataAdapter() {
            inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // A new row inflates and looks up its children once. A recycled row reuses the
                // holder stored in its tag at the end of its first binding.
                if (convertView == null) {
                    holder_ = new ViewHolder();
                    convertView = inflater_.inflate(R.layout.listrow_common_simple, parent, false);
                    holder_.frameRow_ = (LinearLayout) convertView.findViewById(R.id.listrow_common_simple_frame_row);
                    holder_.tvTitle_ = (TextView) convertView.findViewById(R.id.listrow_common_simple_tv_title);
                } else {
                    holder_ = (ViewHolder) convertView.getTag();
                }
                // position runs below getCount, which is the length of sampleTitleList_, so this
                // index stays in range.
                holder_.tvTitle_.setText(sampleTitleList_[position]);

                // Only the first bound row records its layout-param height. Later rows skip this
                // while the stored value is non-zero.
                if (listRowHeight_ == 0) {
                    listRowHeight_ = holder_.frameRow_.getLayoutParams().height;
                }

                convertView.setTag(holder_);
            } catch (Exception ex) {
                // Any failure is logged with its stack trace, and the row, possibly only partly
                // bound, is still returned.
                LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(ex));
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return sampleTitleList_.length;
        }

        /**
         * Items are not exposed through the adapter; callers read titles from sampleTitleList_
         * directly.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
