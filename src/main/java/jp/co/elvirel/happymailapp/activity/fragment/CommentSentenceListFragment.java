/*
 * Lists preset one-line comment sentences and forwards the chosen one to a confirmation screen.
 * onCreateView sends member_comment_ex. On success the adapter and a click listener are installed;
 * on failure an error dialog is shown. A tap stores the sentence, which getSelectedSentence
 * returns, and starts ConfirmUseCommentSentenceActivity with the sentence's 1-based number, its
 * text and the data-input flag from the arguments.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.ConfirmUseCommentSentenceActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.MemberCommentExResponse;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

/**
 * 一言コメント定型文一覧フラグメント.
 *
 */

public class CommentSentenceListFragment extends BaseFragment {

    /**
     * 一言コメント定型文リスト.
     */
    private ListView mSentenceList;

    /**
     * 選択中の定型文.
     */
    private String mSelectedSentence;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_sentence_list, container, false);

        mSentenceList = view.findViewById(R.id.list_sentence);

        // The request starts while the view is being built; the list stays empty until
        // onGetCommentExSuccess sets an adapter.
        callRequestGetMemberCommentEx();
        return view;
    }

    /**
     * Returns null until the user has tapped a sentence, then the most recently tapped one.
     */
    public String getSelectedSentence() {
        return mSelectedSentence;
    }

    /**
     * 一言コメント定型文一覧取得リクエスト.
     */
    private void callRequestGetMemberCommentEx() {
        Requestor.getInstance().member_comment_ex(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                        "member_comment_ex.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                "1").enqueue(new APIEvent<MemberCommentExResponse>() {
            @Override
            public void onSuccess(MemberCommentExResponse response) {
                onGetCommentExSuccess(response);
            }

            @Override
            public void onFailure(BaseModel responseModel) {
                onGetCommentExFailed(responseModel);
            }
        });

        super.showDisplayLockLoading();
    }

    /**
     * 一言コメント定型文一覧取得成功時の処理.
     *
     * @param response レスポンス
     */
    private void onGetCommentExSuccess(MemberCommentExResponse response) {
        super.closeDisplayLockLoading();

        // The comment_body list from the response is handed straight to the adapter, so row
        // positions match the server's order.
        SentenceListAdapter adapter = new SentenceListAdapter(getHpmContext(), response.comment_body);
        mSentenceList.setAdapter(adapter);

        mSentenceList.setOnItemClickListener((parent, view, position, id) -> {
            // The item comes from the adapter's list, so mSelectedSentence keeps the original
            // text, line breaks included, even though the row shows it without them.
            Object sentence = mSentenceList.getItemAtPosition(position);
            if(sentence != null) {
                // Positions start at 0, so the third row is sent as number 3, the same number its
                // title shows.
                mSelectedSentence = (String) sentence;
                //定型文使用確認画面へ
                transToConfirmUseCommentSentenceActivity(position + 1, mSelectedSentence);
            }
        });
    }

    /**
     * 定型文使用確認画面へ.
     *
     * @param no 定型文の番号
     * @param sentence 選択中の定型文
     */
    private void transToConfirmUseCommentSentenceActivity(int no, String sentence) {
        Bundle bundle = this.getArguments();
        // The flag falls back to false when there are no arguments or the key is absent, and is
        // passed on unchanged.
        boolean isDataInput = bundle != null && bundle.getBoolean("intent_is_data_input", false);

        Intent intent = new Intent(HpmContext.getInstance(), ConfirmUseCommentSentenceActivity.class);
        intent.putExtra("no", no);
        intent.putExtra("data_string", sentence);
        intent.putExtra("intent_is_data_input", isDataInput);
        // The request code lets the host receive the confirmation screen's result under
        // REQUEST_CONFIRM_USE_COMMENT_SENTENCE.
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_CONFIRM_USE_COMMENT_SENTENCE);
    }

    private void onGetCommentExFailed(BaseModel responseModel) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(responseModel);
    }

    /**
     * 一言コメント定型文リストアダプタ.
     */
    private static class SentenceListAdapter extends ArrayAdapter<String> {

        /**
         * Passed to ArrayAdapter, although getView inflates the same layout itself.
         */
        private static final int listRowRes = R.layout.listrow_comment_sentence;

        private final List<String> mSentences;
        private final LayoutInflater mInflater;

        public SentenceListAdapter(Context context, List<String> sentences) {
            super(context, listRowRes, sentences);
            mSentences = sentences;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View listRow = convertView;
            if (listRow == null) {
                // A row is inflated only when there is no recycled view to reuse; recycled rows
                // have their title and text overwritten below.
                listRow = mInflater.inflate(R.layout.listrow_comment_sentence, null);
            }

            TextView titleView = listRow.findViewById(R.id.title);
            // The row title is string_sentences filled with the 1-based position, so position 0
            // shows number "1".
            titleView.setText(HpmContext.getContext().getResources().getString(
                    R.string.string_sentences, String.valueOf(position + 1)));

            //改行排除
            String sentence = mSentences.get(position);
            // Both \n and \r are removed for display only, so "a\r\nb" is shown as "ab" while the
            // list keeps the original text.
            sentence = sentence.replace("\n", "").replace("\r", "");
            TextView sentenceView = listRow.findViewById(R.id.sentence);
            sentenceView.setText(sentence);

            return listRow;
        }
    }
}
