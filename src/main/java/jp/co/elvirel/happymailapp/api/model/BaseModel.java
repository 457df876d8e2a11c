/*
 * Envelope fields shared by decoded responses. error_no starts at -1, so a body lacking it reads
 * as an error, and APIEvent treats 0 as success.
 */
package jp.co.elvirel.happymailapp.api.model;

/**
 * エラー情報を持つサーバーデータの基底クラス
 */
public class BaseModel extends SuperBaseModel {
    public int error_no = -1;
    public String error_msg = "";

    public BaseModel() {
        super();
    }

    public BaseModel(int error_code, String error_message) {
        super();
        this.error_no = error_code;
        this.error_msg = error_message;
    }

}
