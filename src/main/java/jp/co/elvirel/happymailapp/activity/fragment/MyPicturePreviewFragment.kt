/*
 * Shows one of the user's own pictures in a zoomable view with no actions offered. onCreateView
 * reads the picture info from the "data_json_text" argument and sets up the views, hiding every
 * action button. onResume then downloads the bitmap straight from picUrl when it is set. When only
 * picId is set, it first asks the server for the URL. Every successful path ends in setImage,
 * which places the bitmap, closes the loading indicators and clears isRequesting_. A failed URL
 * request instead goes to getPictureAbort, which also clears the flag and shows an error dialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.loader.app.LoaderManager
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.MyPicturePreviewActivity
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.GetPictureUrlResponse
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.HpmLottieView
import jp.co.elvirel.happymailapp.customview.PressableButton
import jp.co.elvirel.happymailapp.customview.PressableImageButton
import jp.co.elvirel.happymailapp.utils.BaseJsonConvertor
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils
import jp.co.elvirel.happymailapp.utils.LogUtils
import jp.co.elvirel.happymailapp.utils.ReproUtils
import uk.co.senab.photoview.PhotoView

/*
 * 自分の写真を拡大表示するフラグメントです。
 */
class MyPicturePreviewFragment : BaseFragment() {
    /** 画像. */
    private var imageView_: ImageView? = null
    /**
     * Zoomable view that receives the bitmap whenever imageView_ is not visible. Since imageView_
     * stays hidden, this is the view the picture appears in.
     */
    private var photoView_: PhotoView? = null

    /** 自分のアップロードした画像のダウンロードマネージャ（画像キャッシュ用のマネージャ）. */
    private var pictureLoaderManager_: LoaderManager? = null

    /** 送信ボタン  */
    private var btnSend: PressableImageButton? = null

    /** 送信キャンセルボタン  */
    private var btnSendCancel: PressableImageButton? = null
    /**
     * Holds the send and cancel buttons; setBtnVisibles keeps it hidden.
     */
    private var clSendLayout: ConstraintLayout? = null

    /** タイプ表示ボタン  */
    private var btnSendType_: PressableButton? = null
    /**
     * Hidden and given its default listeners in initControls; nothing else in this class touches
     * it.
     */
    private var likeLottieView_: HpmLottieView? = null

    /** 公開にするボタン */
    private var btnPublicshOn_: PressableButton? = null

    /** 非公開にするボタン */
    private var btnPublicshOff_: PressableButton? = null

    /** メイン画像に設定するボタン */
    private var btnSettingMain_: PressableButton? = null

    /** 削除する */
    private var btnDelete_: PressableButton? = null


    /**
     * Default instance until onCreateView replaces it with the converted argument; it is also
     * passed to getEntity as the second argument.
     */
    private var myPictureInfo: MyPicturePreviewActivity.MyPictureInfo = MyPicturePreviewActivity.MyPictureInfo()

    //連打BUSY
    private var isRequesting_ = false

    /*
     * フラグメント生成
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //受け取った写真情報をjsonテキストからエンティティに変換
        val dataJsonText = requireArguments().getString("data_json_text")
        // A missing argument is turned into an empty string before conversion, so getEntity never
        // receives null.
        myPictureInfo = BaseJsonConvertor.getEntity(dataJsonText?:"", myPictureInfo)
        //LoaderManagerを取得します。
        pictureLoaderManager_ = requireActivity().supportLoaderManager
        ReproUtils.trackEvent("pict_prof_main")

        LogUtils.v("Mylog",
            "★★★★★★★★★★★★★★★★★★" + this.javaClass.simpleName + ":pictUrl_@:" + myPictureInfo.picUrl)
        LogUtils.v("Mylog",
            "★★★★★★★★★★★★★★★★★★" + this.javaClass.simpleName + ":_@onCreateView:pictType_:" + myPictureInfo.type)

        /***Viewの設定  */
        val inflateView = inflater.inflate(R.layout.fragment_picture_preview, container, false)
        // initControls must run before the view is returned, because onResume and setImage rely on
        // the view fields being set.
        ReproUtils.autoMask(inflateView, this.javaClass.simpleName)
        initControls(inflateView)
        return inflateView
    }

    /*
    * コントロール関連の設定
    */
    private fun initControls(rootView: View) {
        /** 画像 */
        imageView_ = rootView.findViewById(R.id.fragment_pictureview_iv_image)
        // imageView_ stays GONE, and setImage checks its visibility, so downloaded bitmaps go to
        // photoView_.
        imageView_?.visibility = View.GONE
        imageView_?.setImageDrawable(null)
        imageView_?.setImageBitmap(null)
        photoView_ = rootView.findViewById(R.id.fragment_pictureview_pv_image)
        // Lets the user zoom in up to three times the fitted size.
        photoView_?.setMaximumScale(3.0f)
        photoView_?.visibility = View.GONE
        photoView_?.setImageDrawable(null)
        photoView_?.setImageBitmap(null)
        //送信ボタン/キャンセルボタン
        clSendLayout = rootView.findViewById(R.id.fragment_picture_preview_cl_send)
        btnSendCancel = rootView.findViewById(R.id.fragment_picture_preview_btn_cancel)
        btnSend = rootView.findViewById(R.id.fragment_picture_preview_btn_send)
        //タイプ表示ボタン
        btnSendType_ = rootView.findViewById(R.id.fragment_picture_preview_btn_send_type)
        //アニメーション
        likeLottieView_ = rootView.findViewById(R.id.fragment_picture_preview_type_animation_view)
        //アニメーション要素を隠す
        likeLottieView_?.hideView(true)
        //アニメーションイベント初期化
        likeLottieView_?.defaultListenerSettings()
        //公開ボタン
        btnPublicshOn_ = rootView.findViewById(R.id.fragment_picture_preview_btn_publish_on)
        btnPublicshOff_ = rootView.findViewById(R.id.fragment_picture_preview_btn_publish_off)
        btnSettingMain_ = rootView.findViewById(R.id.fragment_picture_preview_btn_setteing_main)
        btnDelete_ = rootView.findViewById(R.id.fragment_picture_preview_btn_delete)

        // Runs last so the VISIBLE it sets on photoView_ overrides the GONE set just above.
        setBtnVisibles()
    }

    //ボタン表示制御
    private fun setBtnVisibles() {
        //画像
        photoView_?.visibility = View.VISIBLE

        //送信ボタン系
        btnPublicshOn_?.visibility = View.GONE
        // All action buttons start hidden, and nothing in this class shows them again, so the
        // screen is view-only.
        btnPublicshOff_?.visibility = View.GONE
        btnSettingMain_?.visibility = View.GONE
        btnDelete_?.visibility = View.GONE
        clSendLayout?.visibility = View.GONE
        btnSendType_?.visibility = View.GONE
    }


    /*
    * 表示開始時イベント
    */
    override fun onResume() {
        // onResume runs every time the fragment comes back to the foreground, so the picture is
        // loaded again each time. picUrl wins over picId, and if neither is set nothing loads.
        super.onResume()
        //画像のURL
        if (null != myPictureInfo.picUrl) {
            getPictureSuccess(myPictureInfo.picUrl ?: "")
        } else if (null != myPictureInfo.picId) {
            //IDが設定されている場合は、画像URL取得
            callRequestGetPictureUrl()
        }
    }

    /**
     * 画像URL取得
     */
    private fun callRequestGetPictureUrl() {
        //この画面に戻ると呼ばれるのでフラグ処理
        if (isRequesting_){
            // A request is already in flight, so this call is dropped rather than sending a
            // duplicate.
            LogUtils.i("Mylog", this.javaClass.simpleName + ":callRequestGetPictureUrl@呼ばれたけど処理中なのでやらん")
            return
        } else {
            // Set before enqueueing; it is cleared only in setImage or getPictureAbort.
            isRequesting_ = true
        }

        // Sends the device ID, session token, member ID, picture type, picture ID and location
        // string to the get_picture_url.php endpoint.
        val request = Requestor.getInstance()
            .get_picture_url(EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse,"get_picture_url.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                myPictureInfo.memberId,
                myPictureInfo.type,
                myPictureInfo.picId,
                HpmContext.getInstance().getLocationConvertString())

        request.enqueue(object : APIEvent<GetPictureUrlResponse>() {
            // Runs before onSuccess/onFailure and calls getPictureSuccessWork only on a non-null
            // response.
            override fun doAsyncBeforeCallback(): GetPictureUrlResponse? {
                val result = super.response
                result?.getPictureSuccessWork(HpmContext.getInstance())
                // A null response is replaced by an empty GetPictureUrlResponse, so onSuccess
                // still receives an object.
                if(null == result){
                    return GetPictureUrlResponse()
                }else{
                    return result
                }
            }
            // If picture_url is missing, an empty string is passed on to the download step.
            override fun onSuccess(resultModel: GetPictureUrlResponse?) {
                //取得成功
                getPictureSuccess(resultModel?.picture_url ?: "")
            }
            // リクエスト失敗
            override fun onFailure(resultModel: BaseModel) {
                // 失敗時のエラーダイアログ表示メッセージ
                getPictureAbort(resultModel)
            }

        })
        // ローディング表示開始
        super.showLoading()
    }

    /**
     * ダウンロードした画像をセットします。
     */
    private fun setImage(bmp: Bitmap?) {
        // A null bitmap skips only the image step; the loading indicators are still closed and the
        // flag cleared, so a failed download does not leave the screen locked.
        if(null != bmp) {
            if (null != imageView_ && imageView_!!.visibility == View.VISIBLE) {
                //ImageViewを設定
                imageView_?.setImageBitmap(bmp)
            }else{
                //photoViewを設定
                photoView_?.setImageBitmap(bmp)
            }
        }
        //ローディング非操作化も解除
        super.closeDisplayLockLoading()
        //ローディング表示終了
        super.closeLoading()
        // Clearing the flag here lets the next onResume request the URL again.
        isRequesting_ = false
    }

    /**
     * 画像のダウンロードを行います。
     */
    private fun downLoadBmp(url:String,pictId:String?,taskId:Int) {
        // ローディング表示開始
        super.showLoading()
        //画像ダウンロードコールバック
        val back = BmpDownloadCallBack{ bmp, _, _ ->
            //ビットマップ設定(処理完了時)
            setImage(bmp)
        }
        // Uses the activity's LoaderManager and a task ID derived from fragmentName; the callback
        // fires setImage when the download finishes.
        BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(),pictureLoaderManager_,url,pictId,taskId,back)
    }

    /*
     * 画像URL取得成功
     */
    private fun getPictureSuccess(imageUrl: String) {
        //画像ダウンロード
        downLoadBmp(imageUrl,myPictureInfo.memberId,HpmContext.getInstance().getImageDownLoadTaskId(fragmentName))
    }

    /*
     * 画像URL取得失敗
     */
    private fun getPictureAbort(resultModel: BaseModel) {
        // Clears the flag so a later onResume can retry the URL request.
        super.closeLoading()
        //BUSYを下げる
        isRequesting_ = false
        // ダイアログページを表示
        super.showSimpleErrorDialog(resultModel)
    }
}
