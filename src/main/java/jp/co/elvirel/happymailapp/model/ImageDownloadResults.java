package jp.co.elvirel.happymailapp.model;

import android.graphics.Bitmap;

import jp.co.elvirel.happymailapp.entity.ErrorEntity;

import org.json.JSONObject;

/**
 * 画像ダウンロードの結果モデル
 */
public class ImageDownloadResults {

    /**
     * Each field is set on its own; setting the flag neither clears nor fills the others.
     */
    private boolean isRequestSuccess_;
    /**
     * Null until set, as are the error and the user ID.
     */
    private JSONObject responseJson_;
    private ErrorEntity error_;
    /**
     * Null until setBitmap is called, whatever the success flag holds.
     */
    private Bitmap bitmap_ = null;
    private String memSeqId_;

    /**
     * リクエスト成功設定
     * @param isRequestSuccess リクエスト成功時はtrue
     */
    public void setIsRequestSuccess(boolean isRequestSuccess) {
        isRequestSuccess_ = isRequestSuccess;
    }

    /**
     * リクエスト成功状況取得
     * @return リクエスト成功時はtrue
     */
    public boolean isRequestSuccess() {
        return isRequestSuccess_;
    }

    /**
     * アップロード結果のJson値を取得
     * @return アップロード結果のJson値
     */
    public JSONObject getResultResponseJson() {
        return responseJson_;
    }

    /**
     * アップロード結果のJson値を設置
     * @param json アップロード結果のJson値
     */
    public void setResultResponseJson(JSONObject json) {
        responseJson_ = json;
    }

    /**
     * エラーを取得
     * @return エラー
     */
    public ErrorEntity getErrorEntity() {
        return error_;
    }

    /**
     * エラーを設置
     * @param entity エラー
     */
    public void setErrorEntity(ErrorEntity entity) {
        error_ = entity;
    }

    /**
     * 取得した画像を取得
     * @return bitmap画像
     */
    public Bitmap getBitmap() {
        return this.bitmap_;
    }

    /**
     * 取得した画像を設定
     * @param bmp bitmap画像
     */
    public void setBitmap(Bitmap bmp) {
        this.bitmap_ = bmp;
    }

    /**
     * ユーザーIDを取得
     * @return ユーザーID
     */
    public String getMemSeqId() {
        return this.memSeqId_;
    }

    /**
     * ユーザーIDを設定
     * @param memSeqId ユーザーID
     */
    public void setMemSeqId(String memSeqId) {
        this.memSeqId_ = memSeqId;
    }
}
