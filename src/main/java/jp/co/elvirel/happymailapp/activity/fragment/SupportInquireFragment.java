/*
 * Reloads the inquiry thread on every resume, fills the list, and shows the agreement text and the
 * send area according to the response. Sending checks that the text is not blank, wraps it in a
 * JSON message, and attaches it to the inquire_seq_id of the first listed entry. The single
 * isRequesting_ flag guards both the list request and the send request, so they never overlap, and
 * a tap or resume during a request is dropped. The adapter marks each entry as sent by the user or
 * by support by comparing member ids with the loaded own profile.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListInquireResponse;
import jp.co.elvirel.happymailapp.api.response.SendInquireResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.SupportInquireEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * お問い合わせ: list_inquire.php のやり取りを一覧にし、入力した本文を send_inquire.php で送る。
 * 送信に成功すると入力欄を空にして一覧を読み直す。
 */
public class SupportInquireFragment extends BaseFragment {

    /** 一度に読む件数 */
    private static final int LIST_COUNT = 50;

    private TextView tvAgreement_;
    private ListView listView_;
    private View frameSend_;
    private EditText etMessage_;

    /**
     * Filled in server order and replaced in place on each load, because the adapter reads this
     * field.
     */
    private final List<SupportInquireEntity> inquireList_ = new ArrayList<>();
    private InquireAdapter adapter_;
    /**
     * Shared by the list and send requests. It is cleared in every success and failure callback,
     * so one failed request does not block later ones.
     */
    private boolean isRequesting_ = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_support_inquire, container, false);
        tvAgreement_ = v.findViewById(R.id.fragment_support_inquire_tv_agreement);
        listView_ = v.findViewById(R.id.fragment_support_inquire_lv);
        frameSend_ = v.findViewById(R.id.fragment_support_inquire_frame_send);
        etMessage_ = v.findViewById(R.id.fragment_support_inquire_et_message);
        adapter_ = new InquireAdapter(HpmContext.getInstance());
        listView_.setAdapter(adapter_);
        v.findViewById(R.id.fragment_support_inquire_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendInquire();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen shows new replies; a resume during a
        // request is skipped by the flag.
        callRequestListInquire();
    }

    @Override
    protected void setHeaderCallBacks() {
        // Every header button gets an empty handler, so none of them does anything on this screen.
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
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(headerCallBack);
        }
    }

    private void callRequestListInquire() {
        if (isRequesting_) return;
        isRequesting_ = true;
        super.showLoading();

        Requestor.getInstance().list_inquire(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_inquire.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                0,
                LIST_COUNT
        ).enqueue(new APIEvent<ListInquireResponse>(this) {
            @Override
            public void onSuccess(ListInquireResponse response) {
                isRequesting_ = false;
                closeLoading();
                listInquireSuccess(response);
            }

            @Override
            public void onFailure(BaseModel errorInfo) {
                isRequesting_ = false;
                closeLoading();
                showSimpleErrorDialog(errorInfo);
            }
        });
    }

    private void listInquireSuccess(ListInquireResponse response) {
        inquireList_.clear();
        // A null message list leaves the list empty instead of failing.
        if (response.getArraySupportMessageList() != null) {
            inquireList_.addAll(response.getArraySupportMessageList());
        }
        adapter_.notifyDataSetChanged();

        tvAgreement_.setText(response.agreement);
        // The agreement row is hidden when the response has no agreement text.
        tvAgreement_.setVisibility(TextUtils.isEmpty(response.agreement) ? View.GONE : View.VISIBLE);
        // add_btn_flg "0": 新しい問い合わせは送れない
        frameSend_.setVisibility("0".equals(response.add_btn_flg) ? View.GONE : View.VISIBLE);
    }

    private void sendInquire() {
        final String body = etMessage_.getText().toString();
        // Blank or whitespace-only text is rejected before the busy check, so this dialog shows
        // even while a request is running.
        if (body.trim().isEmpty()) {
            showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.account_inquire_empty));
            return;
        }
        // While a request is running the tap is ignored and the typed text stays.
        if (isRequesting_) return;
        isRequesting_ = true;
        super.showDisplayLockLoading();

        // 本文は {"to_member_seq_id":"","message_subject":"","message_body":本文} の形で送る
        JSONObject message = new JSONObject();
        try {
            message.put("to_member_seq_id", "");
            message.put("message_subject", "");
            message.put("message_body", body);
        } catch (JSONException e) {
        }
        // 続きの問い合わせは最新のやり取りの inquire_seq_id に付ける
        String inquireSeqId = inquireList_.isEmpty() ? "" : inquireList_.get(0).getinquire_seq_id();

        Requestor.getInstance().send_inquire(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "send_inquire.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                inquireSeqId == null ? "" : inquireSeqId,
                message
        ).enqueue(new APIEvent<SendInquireResponse>(this) {
            @Override
            public void onSuccess(SendInquireResponse response) {
                isRequesting_ = false;
                closeDisplayLockLoading();
                // The input is cleared only on success, so text that failed to send stays for a
                // retry.
                etMessage_.setText("");
                // The flag is already cleared above, so this reload is not blocked.
                callRequestListInquire();
            }

            @Override
            public void onFailure(BaseModel errorInfo) {
                isRequesting_ = false;
                closeDisplayLockLoading();
                showSimpleErrorDialog(errorInfo);
            }
        });
    }

    /**
     * 一行: 送り手(サポートか自分)、日時、本文
     */
    private class InquireAdapter extends BaseAdapter {
        private final LayoutInflater inflater_;

        InquireAdapter(Context context) {
            inflater_ = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return inquireList_.size();
        }

        @Override
        public Object getItem(int position) {
            return inquireList_.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so every text field is set again for each position.
            if (convertView == null) {
                convertView = inflater_.inflate(R.layout.listrow_support_inquire, parent, false);
            }
            SupportInquireEntity item = inquireList_.get(position);
            ProfileEntity self = HpmContext.getInstance().getSelfProfileEntity();
            // Without a loaded own profile, every entry is shown as coming from support.
            boolean fromSelf = self != null && TextUtils.equals(item.getfrom_member_seq_id(), self.getMember_seq_id());
            ((TextView) convertView.findViewById(R.id.listrow_support_inquire_tv_name)).setText(fromSelf
                    ? item.getmember_nickname()
                    : HpmContext.getInstance().getResources().getString(R.string.account_inquire_from_support));
            ((TextView) convertView.findViewById(R.id.listrow_support_inquire_tv_date)).setText(item.getcreated_on());
            ((TextView) convertView.findViewById(R.id.listrow_support_inquire_tv_body)).setText(item.getinquire_body());
            return convertView;
        }
    }
}
