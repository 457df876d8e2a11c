/*
 * Runs the profile picture step of registration: it shows a guidance message and lets the user
 * upload a photo from the gallery or the camera, or skip to the comment step. onActivityCreated
 * starts two requests: the alert strings with the key register_profpict, and the user's own
 * profile. Each success sets its own flag, and checkRequestCompleted fills and reveals the message
 * only once both flags are true, whichever reply comes first. A photo picked through showMenu,
 * selectMenu and the host activity arrives in onMediaGalleyPhotoCallback or
 * onMediaCameraPhotoCallback and is sent by callRequestUploadPicture. A successful upload shows a
 * dialog that leads on to the comment step.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.io.File;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.RegisterFourthActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.AlertStringsResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.UploadPictureResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

import retrofit2.Call;

/**
 * 登録③　「プロフィール画像」
 *
 * プロフィール画像の選択・登録・登録のスキップ
 */
public class RegisterThirdFragment extends BaseFragment
{
    // アラートメッセージ表示領域
    private ConstraintLayout frameDialog_ = null;
    // 取得レスポンス保持するフィールド
    private AlertStringsResponse resultModel_ = null;
    /**
     * Title and body of the frame; only checkRequestCompleted writes text into them.
     */
    private TextView tvTilte_ = null;
    private TextView tvBody_ = null;

    // アラートメッセージの取得状態(false:未取得, true:すでに取得済み)
    private boolean getRegsterString_ = false;
    // 自分のプロフィールの取得状態 (true:成功)
    private boolean getProfileCompleted_ = false;


    /**
     * Fragmentの構成viewを生成
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return view               Fragmentの構成VIEW
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_register_third, container, false);

        ReproUtils.autoMask(view, this.getClass().getSimpleName());

        // Controls are wired before onActivityCreated starts the requests, so every handler finds
        // frameDialog_ and the text views set.
        this.initControls(view);
        return view;
    }

    /**
     * アクティビティがCreateしたとき
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(
            @Nullable Bundle savedInstanceState)
    {
        // Unlike the other steps, the Repro screen event here is sent once per creation rather
        // than on each resume.
        super.onActivityCreated(savedInstanceState);

        // Adjustに遷移通知
        AdjustEvent adjustEventNewEntry =
                new AdjustEvent(HpmContext.getInstance().getString(R.string.adjust_parame_id_new_entry));
        // Uses the same adjust_parame_id_new_entry token that the push step sends.
        Adjust.trackEvent(adjustEventNewEntry);

        // 画面遷移成功をReproに通知
        ReproUtils.trackEvent("register_pict_main");

        // プロフィール画像登録の案内メッセージの取得リクエスト
        this.callRequestGetNoticeStringPict();
        // 自分のプロフィールを取得リクエスト
        this.callRequestGetProfile();
    }

    /**
     * ヘッダーボタン アクションCallBackのクラスを生成
     */
    @Override
    protected void setHeaderCallBacks()
    {
        // All three header handlers are empty, so the header buttons do nothing here.
        CommonHeaderCallBack callBack = new CommonHeaderCallBack()
        {
            @Override
            public void onBackBtnPress()
            {

            }

            @Override
            public void onRightBtn1Press()
            {

            }

            @Override
            public void onRightBtn2Press()
            {

            }
        };

        FragmentActivity activity = this.getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callBack);
        }
    }

    /**
     * コントロールを初期化
     *
     * @param view View
     */
    private void initControls(@NonNull View view)
    {
        this.frameDialog_ = view.findViewById(R.id.fragment_register_third_frame);
        // The frame stays hidden until both the profile and the alert strings have arrived, or
        // the alert strings request has failed.
        this.frameDialog_.setVisibility(View.GONE);

        this.tvTilte_ = view.findViewById(R.id.fragment_register_third_tv_title);
        this.tvBody_ = view.findViewById(R.id.fragment_register_third_tv_body);

        View btnNonePhoto = view.findViewById(R.id.fragment_register_third_btn_none_photo);
        btnNonePhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both buttons check only the alert strings, and request them again while they
                // are missing. The profile fetch may still be pending when they are pressed.
                if (resultModel_ == null) {
                    callRequestGetNoticeStringPict();
                    return;
                }

                // プロフィール画像登録をスキップ
                gotoRegisterFourthActivity();
            }
        });

        View btnPhotoEntry = view.findViewById(R.id.fragment_register_third_btn_photo_entry);
        btnPhotoEntry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (resultModel_ == null) {
                    callRequestGetNoticeStringPict();
                    return;
                }

                // Tracked only when the message is present, so a press that only retries the fetch
                // is not recorded.
                ReproUtils.trackEvent("regist_pict_add");
                // 画像選択のメニューを表示
                showMenu();
            }
        });
    }

    /**
     * 画像選択のメニューを表示
     */
    private void showMenu()
    {
        // 画像の選択の種類を指定
        String[] menuStrings = new String[]{
                HpmContext.getInstance().getResources().getString(R.string.string_select_library),
                HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera)};

        // 種類色の指定
        int[] menuColors = new int[]{
                R.color.color_blue_1,
                R.color.color_blue_1
        };

        // 画像の選択タイトルをセット
        String titleMenu = HpmContext.getInstance().getResources().getString(R.string.notice_upload_photo);

        // 画像選択の種類を引数指定して呼び出す
        super.showMenuDialogFromBottom(new CommonDialogCallBack()
        {
            // The chosen position goes straight to selectMenu; its meaning follows the order of
            // menuStrings.
            @Override
            public void onResultCallBack(int result)
            {
                // ダイアログ選択アクションで画像選択を開始
                selectMenu(result);
            }
        }, menuStrings, menuColors, titleMenu);
    }

    /**
     * 画像選択のアクション
     *
     * @param selectedPos インデックス (0:端末ライブラリ, 1:カメラ撮影)
     */
    private void selectMenu(int selectedPos)
    {
        // Positions match menuStrings: 0 is the library entry and 1 the camera entry; any other
        // value matches neither branch and nothing happens.
        if (selectedPos == 0) {
            // 「ライブラリから選択」
            this.showCallGalleryPhoto();
        } else if (selectedPos == 1) {
            // 「カメラで撮影」
            this.showCallCameraPhoto();
        }
    }

    /**
     * 「ライブラリから選択」呼び出し
     */
    private void showCallGalleryPhoto()
    {
        FragmentActivity fragmentActivity = this.getActivity();
        // The picker is opened only when the host is a BaseFragmentActivity; otherwise the menu
        // choice has no effect.
        if (fragmentActivity instanceof BaseFragmentActivity) {
            // アクティビティのライブラリ選択を呼び出す
            ((BaseFragmentActivity) fragmentActivity).callGalleryPhoto(true);
        }
    }

    /**
     * ライブラリから選択した写真のファイルパス取得コールバック
     *
     * @param photoPath 写真のファイルパス
     */
    @Override
    public void onMediaGalleyPhotoCallback(String photoPath)
    {
        // 選択した写真をアップロード
        this.callRequestUploadPicture(photoPath);
    }

    /**
     * 「カメラで撮影」呼び出し
     */
    private void showCallCameraPhoto()
    {
        FragmentActivity fragmentActivity = this.getActivity();
        // As with the gallery, a host that is not a BaseFragmentActivity opens no camera.
        if (fragmentActivity instanceof BaseFragmentActivity) {
            // アクティビティのカメラ撮影を呼び出す
            ((BaseFragmentActivity) fragmentActivity).callCameraPhoto(true);
        }
    }

    /**
     * カメラで撮影した写真のファイルパス取得コールバック
     *
     * @param photoPath 写真のファイルパス
     */
    @Override
    public void onMediaCameraPhotoCallback(String photoPath)
    {
        // 撮影した写真をアップロード
        this.callRequestUploadPicture(photoPath);
    }

    /**
     * 成功時コールバック(プロフィール写真アップロード完了)
     */
    private void uploadPictureSuccess()
    {
        // loading dialog・インディケータを閉じる
        super.closeDisplayLockLoading();

        // 成功ダイアログ表示
        CommonDialogCallBack callBack = new CommonDialogCallBack()
        {
            @Override
            public void onResultCallBack(int pos)
            {
                // pos is ignored, so whichever button closes the success dialog, the flow moves on
                // to the comment step.
                gotoRegisterFourthActivity();
            }
        };
        String message = HpmContext.getInstance().getResources().getString(R.string.notice_register_photo_upload);
        // The dialog gets no title, only the notice_register_photo_upload message.
        showSimpleDialog(null, message, callBack);
    }

    /**
     * 失敗時コールバック(プロフィール写真アップロード失敗)
     *
     * @param error BaseModel
     */
    private void uploadPictureAbort(BaseModel error)
    {
        // loading dialog・インディケータを閉じる
        super.closeDisplayLockLoading();
        // エラーダイアログ表示
        super.showSimpleErrorDialog(error);
    }

    /**
     * APIリクエスター「プロフィール写真アップロード」リクエスト
     *
     * @param path 選択したプロフィール写真のファイルパス
     */
    private void callRequestUploadPicture(String path)
    {
        // An empty path or a missing self profile entity ends the attempt at once, through
        // uploadPictureAbort with an empty BaseModel, before any request is built. The entity must
        // be present because the picture type below is read from it.
        if (path.equals("") || HpmContext.getInstance().getSelfProfileEntity() == null) {
            this.uploadPictureAbort(new BaseModel());
            return;
        }

        // プロフィールの写真タイプを取得
        String pictype = HpmContext.getInstance().getSelfProfileEntity().getPicture_type();

        // Building the call can throw FilenameExtensionNotFoundException; the catch below reports
        // it through the same abort path.
        try {
            API.Request apiRequest = Requestor.getInstance();
            String requestUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                    HpmContext.getInstance().getUrlResponse(),
                    "upload_picture.php");

            // Parts are sent in this order: device id, session token, picture type, an empty
            // string, "0", the location string, and then the file under the part name upload_file.
            Call<String> call = apiRequest.upload_picture(
                    requestUrl,
                    RequestFile.makeRequestBody(HpmContext.getInstance().getDeviceId_2()),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getSessionToken()),
                    RequestFile.makeRequestBody(pictype),
                    RequestFile.makeRequestBody(""),
                    RequestFile.makeRequestBody("0"),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString()),
                    (new RequestFile(HpmContext.getInstance(), new File(path))).getFileMultipartBody("upload_file")
            );

            // The upload reply itself is not read; on success, uploadPictureSuccess only closes
            // the loading and shows the dialog.
            call.enqueue(new APIEvent<UploadPictureResponse>()
            {
                @Override
                public void onSuccess(UploadPictureResponse result)
                {
                    // 成功時コールバック
                    uploadPictureSuccess();
                }

                @Override
                public void onFailure(BaseModel error)
                {
                    // 失敗時コールバック
                    uploadPictureAbort(error);
                }
            });

            // loading dialog indicate
            super.showDisplayLockLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException ex) {
            // The error passes through uploadPictureAbort as a BaseModel carrying code 1001 and
            // the exception message.
            this.uploadPictureAbort(new BaseModel(1001, ex.getMessage()));
        }
    }

    /**
     * 自分のプロフィールとアラートメッセージの取得リクエストが2つとも揃ったら表示画面を変更する
     */
    private void checkRequestCompleted()
    {
        // Runs after each of the two fetches. It proceeds only once both have succeeded. If either
        // fetch fails, its flag stays false and the message is not shown.
        if (this.getProfileCompleted_ == false || this.getRegsterString_ == false) {
            return;
        }

        // loading dialog クローズ
        super.closeDisplayLockLoading();
        // アラートダイアログ表示
        this.frameDialog_.setVisibility(View.VISIBLE);

        // 取得後、表示前の整形処理
        String strComment = StringUtils.changeRegisterNoticeStrings(this.resultModel_.alert_body);

        // アラートダイアログの外観に反映
        this.tvTilte_.setText(this.resultModel_.alert_title);
        // resultModel_ is non-null here: getRegsterString_ becomes true only in
        // getNoticeStringSuccess, right before resultModel_ is assigned the reply.
        this.tvBody_.setText(Html.fromHtml(strComment));
    }

    /**
     * 成功レスポンスコールバック(自分のプロフィールを取得)
     */
    private void getProfileSuccess()
    {
        // 自分のプロフィールの取得状態 (true:成功)
        this.getProfileCompleted_ = true;
        // 2つのリクエストが揃っていれば画面表示を変更する
        this.checkRequestCompleted();
    }

    /**
     * エラーレスポンスコールバック(自分のプロフィールを取得失敗)
     *
     * @param error BaseModel
     */
    private void getProfileAbort(BaseModel error)
    {
        // loading dialog・インディケータを閉じる
        super.closeDisplayLockLoading();

        // エラーダイアログ表示
        super.showSimpleErrorDialog(error);
    }

    /**
     * APIリクエスター 自分のプロフィールを取得リクエスト
     */
    private void callRequestGetProfile()
    {
        // The lock loading is shown before the request is built, while the notice request shows it
        // only after enqueue.
        super.showDisplayLockLoading();

        String fieldListJson = StringUtils.setFieldListJson(
                JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance())
        );

        API.Request apiRequest = Requestor.getInstance();
        String requestUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                HpmContext.getInstance().getUrlResponse(),
                "get_profile.php");
        String deviceId_2 = HpmContext.getInstance().getDeviceId_2();

        // Arguments are the url, device id, session token, location string and seq id, followed by
        // the fixed values "" and "0", the field list JSON, and two empty strings.
        Call<String> call = apiRequest.get_profile(
                requestUrl,
                deviceId_2,
                HpmContext.getInstance().getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                "",
                "0",
                fieldListJson,
                "",
                ""
        );

        call.enqueue(new APIEvent<GetProfileResponse>()
        {
            // The reply held in the inherited response field is applied to HpmContext through
            // successGetProfileWork and then returned as the result.
            @Override
            public GetProfileResponse doAsyncBeforeCallback()
            {
                // レスポンスをHpmContextに反映
                response.successGetProfileWork(HpmContext.getInstance());
                return response;
            }

            // The result argument is unused; getProfileSuccess only sets its flag and runs the
            // completion check.
            @Override
            public void onSuccess(GetProfileResponse result)
            {
                // 自分のプロフィールを取得成功コールバック
                getProfileSuccess();
            }

            // After a profile failure the message frame stays hidden. The buttons check only
            // resultModel_, so they still lead on once the notice has arrived.
            @Override
            public void onFailure(BaseModel error)
            {
                // 自分のプロフィールを取得失敗コールバック
                getProfileAbort(error);
            }
        });
    }

    /**
     * 登録④　「コメント」を呼び出す
     */
    private void gotoRegisterFourthActivity()
    {
        Intent intent = new Intent(HpmContext.getInstance(), RegisterFourthActivity.class);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_REGISTER_FOURTH);
    }

    /**
     * 成功レスポンスコールバック(プロフィール画像登録の案内メッセージ)
     *
     * @param result AlertStringsResponseモデル
     */
    private void getNoticeStringSuccess(AlertStringsResponse result)
    {
        // アラートメッセージの取得状態(true:すでに取得済み)
        this.getRegsterString_ = true;

        // レスポンスを保持
        this.resultModel_ = result;

        // プロフィールと文字列取得リクエストが2つとも揃ったら、クローズダイアログしてアラートダイアログ表示する
        this.checkRequestCompleted();
    }

    /**
     * エラーレスポンスコールバック(プロフィール画像登録の案内メッセージ取得失敗)
     *
     * @param error BaseModel
     */
    private void getNoticeStringAbort(BaseModel error)
    {
        // loading dialog・インディケータを閉じる
        super.closeDisplayLockLoading();
        // A notice failure reveals the frame alongside the error dialog, and resultModel_ stays
        // null, so both buttons retry the notice request.
        this.frameDialog_.setVisibility(View.VISIBLE);
        // エラーダイアログ表示
        super.showSimpleErrorDialog(error);
    }

    /**
     * APIリクエスター プロフィール画像登録の案内メッセージの取得リクエスト
     */
    private void callRequestGetNoticeStringPict()
    {
        // リクエストURL・送信データのセット
        String requesturl = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                HpmContext.getInstance().getUrlResponse(),
                "alert_strings.php");

        String deviceId_2 = HpmContext.getInstance().getDeviceId_2();

        API.Request apiRequest = Requestor.getInstance();
        // Sends the device id, the session token and the key register_profpict to
        // alert_strings.php.
        Call<String> call = apiRequest.alert_strings(requesturl,
                deviceId_2, HpmContext.getInstance().getSessionToken(), "register_profpict");

        call.enqueue(new APIEvent<AlertStringsResponse>()
        {
            @Override
            public void onSuccess(AlertStringsResponse result)
            {
                // 成功時コールバック
                getNoticeStringSuccess(result);
            }

            @Override
            public void onFailure(BaseModel error)
            {
                // エラーコールバック
                getNoticeStringAbort(error);
            }
        });

        // A retry from a button shows the loading here too. getNoticeStringSuccess never closes it
        // itself; it closes only inside checkRequestCompleted, once the profile has also arrived.
        super.showDisplayLockLoading();
    }
}
