/*
 * Parses a Facebook user JSON object into string fields, each of which starts empty. The JSON
 * constructor copies id, email, first and last name, gender and birthday only when the key exists
 * and is not JSON null, and takes the location name from a nested object. Getters return the
 * stored strings and there are no setters, so the values are fixed after construction.
 */
package jp.co.elvirel.happymailapp.model;

import android.util.Log;

import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebookユーザーの属性情報のデータモデル
 */
public class FbUserInfoModel {

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null for a key
     * that is absent, null or never reached.
     */
    private String fbSnsId_ = "";
    private String fbEmail_ = "";
    private String fbFirstName_ = "";
    private String fbLastName_ = "";
    private String fbGender_ = "";
    private String fbLocationName_ = "";
    private String fbBirthday_ = "";

    /**
     * コンストラクター
     */
    public FbUserInfoModel() {

    }

    /**
     * A null argument leaves every field empty. Otherwise fields are filled in the order shown
     * until a JSONException occurs, and any fields after that point stay empty.
     */
    public FbUserInfoModel(JSONObject userJson) {
        if (null != userJson) {
            try {
                // Checking has and isNull skips both absent keys and explicit JSON null, so
                // {"email":null} leaves the email empty.
                if (userJson.has("id") && !userJson.isNull("id")) {
                    fbSnsId_ = userJson.getString("id");
                }

                if (userJson.has("email") && !userJson.isNull("email")) {
                    fbEmail_ = userJson.getString("email");
                }

                if (userJson.has("first_name") && !userJson.isNull("first_name")) {
                    fbFirstName_ = userJson.getString("first_name");
                }

                if (userJson.has("last_name") && !userJson.isNull("last_name")) {
                    fbLastName_ = userJson.getString("last_name");
                }

                if (userJson.has("gender") && !userJson.isNull("gender")) {
                    fbGender_ = userJson.getString("gender");
                }

                if (userJson.has("birthday") && !userJson.isNull("birthday")) {
                    fbBirthday_ = userJson.getString("birthday");
                }

                if (userJson.has("location") && !userJson.isNull("location")) {
                    // The location value is read as a string and parsed again, so it must be a
                    // JSON object; a plain string such as "Tokyo" throws and ends parsing.
                    JSONObject locJson = new JSONObject(userJson.getString("location"));

                    if (locJson.has("name") && !locJson.isNull("name")) {
                        fbLocationName_ = locJson.getString("name");
                    }
                }

            } catch (JSONException e) {
                // Errors are only logged with their stack trace. The object is still built,
                // keeping every field set before the error, so a bad location still leaves id
                // through birthday filled.
                LogUtils.e("Mylog", "**********************"+this.getClass().getSimpleName()+":_Exception@"+ Log.getStackTraceString(e));
            }
        }
    }

    /**
     * FacebookユーザーId取得
     * @return FacebooユーザーId
     */
    public String getFbSnsId() {
        return fbSnsId_;
    }

    /**
     * Facebookユーザーのメールを取得
     * @return Facebookユーザーのメール
     */
    public String getFbEmail() {
        return fbEmail_;
    }

    /**
     * Facebookユーザーの名前を取得
     * @return Facebookユーザーの名前
     */
    public String getFbFirstName() {
        return fbFirstName_;
    }

    /**
     * Facebookユーザーの苗字を取得
     * @return Facebookユーザーの苗字
     */
    public String getFbLastName() {
        return fbLastName_;
    }

    /**
     * Facebookユーザーの性別を取得
     * @return Facebookユーザーの性別
     */
    public String getFbGender() {
        return fbGender_;
    }

    /**
     * Facebookユーザーの所在地取得
     * @return Facebookユーザーの所在地
     */
    public String getFbLocationName() {
        return fbLocationName_;
    }

    /**
     * Facebookユーザーの誕生日を取得
     * @return Facebookユーザーの誕生日
     */
    public String getFbBirthday() {
        return fbBirthday_;
    }
}
