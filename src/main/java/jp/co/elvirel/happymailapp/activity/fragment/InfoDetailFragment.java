/*
 * Shows one notice item. On every resume it sends a list_info request with the "info_seq_id"
 * argument. It then writes the first returned entry's creation time and body into two TextViews
 * found in the host activity. showLoading/closeLoading and isListRequesting_ bracket each request,
 * and a failure shows an error dialog. Header callbacks registered with a BaseFragmentActivity
 * host have empty handlers. A bitmap download helper uses the activity's loader manager, which is
 * fetched in onCreateView.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListInfoResponse;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.InfoEntity;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import retrofit2.Call;

public class InfoDetailFragment extends BaseFragment {
//===============================================================================================
//非公開フィールド変数
//===============================================================================================
    private boolean isListRequesting_ = false;
    /**
     * Taken from the host activity in onCreateView and handed to BmpDownLoadUtils by downLoadBmp.
     */
    private LoaderManager bmpLoaderManager_;

    //View
    private ImageView ivThumbnail_;

    //変数
    private String title_;
    private String upTime_;
    private String body_;

    //パラメータ
    private String infoSeqId_;

    public InfoDetailFragment() {
    }

//===============================================================================================
//オーバーライドメソッド
//===============================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The loader manager and the info_seq_id argument are read here, so both are set before
        // onResume sends the request.
        bmpLoaderManager_ = getActivity().getSupportLoaderManager();

        //from activity
        infoSeqId_ = getArguments().getString("info_seq_id");

        //ビュー作成
        View v = inflater.inflate(R.layout.fragment_info_detail, container, false);

        //部品初期化
        initControls(v);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Requests the detail on every resume; the in-flight flag blocks overlapping requests.
     */
    @Override
    public void onResume() {
        super.onResume();

        //リスト取得
        callRequestInfoDetail();
    }

    /**
     * Registers header callbacks whose handlers are empty, so header buttons do nothing while this
     * set is active. This only happens when the host is a BaseFragmentActivity.
     */
    @Override
    protected void setHeaderCallBacks() {
        CommonHeaderCallBack headCallBack = new CommonHeaderCallBack() {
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
        if(activity instanceof BaseFragmentActivity){
            ((BaseFragmentActivity)activity).setHeaderCallBackFromFragment(headCallBack);
        }
    }

//===============================================================================================
//部品制御メソッド
//===============================================================================================

    private void setImage(Bitmap bitmap) {
        //ダウンロードしたビットマップをセットする
        ivThumbnail_.setImageBitmap(bitmap);
    }

    private void downLoadBmp(String url, String tag, int id) {

        // The callback ignores the loader tag and URL and sets whatever bitmap is delivered onto
        // ivThumbnail_.
        BmpDownloadCallBack impl = new BmpDownloadCallBack() {
            @Override
            public void onResultCallBack(Bitmap bmp, String loaderTag, String bmpUrl) {
                setImage(bmp);
            }
        };

        // The tag and id are passed through to BmpDownLoadUtils together with the shared loader
        // manager.
        BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), bmpLoaderManager_, url, tag, id, impl);
    }

//===============================================================================================
//非公開メソッド
//===============================================================================================
    //Successリクエスト
    private void getInfoDetailSuccess(ListInfoResponse response) {

        //ローディングを閉じる
        super.closeLoading();

        //リクエスト中フラグを戻す
        isListRequesting_ = false;

        // Loading is closed and the flag cleared before the activity check, so both reset even
        // when the fragment has detached.
        List<InfoEntity> arrInfo = response.getArrayListInfo();

        // A detached fragment has no activity to find the views in, so the response is dropped.
        Activity activity = getActivity();
        if(activity == null){
            return;
        }

        //infoがある場合はViewに追加
        if (arrInfo.size() > 0) {

            // The views are looked up through the activity rather than this fragment's root view.
            TextView date = activity.findViewById(R.id.fragment_infodetail_tv_datetime);
            TextView body = activity.findViewById(R.id.fragment_infodetail_tv_infobody);

            // Only index 0 is used and any further entries are ignored. An empty list leaves both
            // views with their previous text.
            date.setText(arrInfo.get(0).getcreated_on());
            body.setText(arrInfo.get(0).getinfo_body());
        }
    }

    //Failureリクエスト
    private void getInfoDetailAbort(BaseModel errorModel) {

        //ローディングを閉じる
        super.closeLoading();

        //リスト展開中フラグを戻す
        isListRequesting_ = false;

        //エラーダイアログを表示する
        super.showSimpleErrorDialog(errorModel);
    }

    //リクエスト実行(GetInfoList@Request)
    private void callRequestInfoDetail() {

        // Skips the request while one is in flight, or when the sequence id is an empty string,
        // and logs it.
        if (isListRequesting_ || infoSeqId_.equals("")) {
            LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListMessage@呼ばれたけど処理中なのでやらん");
            return;
        }

        // Stays true until getInfoDetailSuccess or getInfoDetailAbort resets it.
        isListRequesting_ = true;

        //ローディングを開始する
        super.showLoading();

        //リクエストを送信する
        API.Request requestor = Requestor.getInstance();
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_info.php");
        String deviceId = HpmContext.getInstance().getHpmDeviceId();
        String sessionToken = HpmContext.getSessionToken();
        String locCode = HpmContext.getInstance().getLocationConvertString();

        // The sequence id goes in as the fourth argument, beside the device id, session token and
        // location string. The empty string and the two zeros are sent as written.
        Call<String> call = requestor.list_info(url,
                deviceId,
                sessionToken,
                infoSeqId_,                                   //infoSequenceId
                "",
                locCode,
                0,
                0);

        // Both outcomes route to helpers that close loading and clear the flag. Failure also shows
        // the error dialog.
        call.enqueue(new APIEvent<ListInfoResponse>() {
            @Override
            public void onSuccess(ListInfoResponse response) {
                getInfoDetailSuccess(response);
            }

            @Override
            public void onFailure(BaseModel response) {
                getInfoDetailAbort(response);
            }
        });
    }


    private void initControls(View root) {
    }


}
