/*
 * Fetches the user's own interest conditions from get_interest.php and stores up to three entities
 * in mResults. responseParse reads "interest" and "name_interest" with Gson. Before storing either
 * one, it replaces each null or empty range bound among sixteen low/high fields with "0".
 * "default_setting" is stored as parsed, with no defaults applied. Each section has its own guard
 * and catch, so one failure does not stop the others.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import jp.co.elvirel.happymailapp.entity.InterestDefaultSettingEntity;
import jp.co.elvirel.happymailapp.entity.InterestEntity;
import jp.co.elvirel.happymailapp.entity.NameInterestEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本人入力データ取得のリクエストクラス
 *
 */
public class GetInterestRequest extends BaseRequest {

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param b 引数
     */
    public GetInterestRequest(final Context context, final Bundle b) {
        super(context, "get_interest.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", b.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", b.getString("token")));
        // current_location and reset are sent exactly as the Bundle holds them; an absent key
        // gives a null value.
        mNameValuePairList.add(new BasicNameValuePair("current_location", b.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("reset", b.getString("reset")));
    }

    @Override
    protected void responseParse() {
        final JSONObject jsonobj = mResults.getResultResponseJson();
        final Gson gson = new Gson();
        super.addResultMap(jsonobj, "adult_flg");
        // isNull is true both for a missing key and for a JSON null. So a null "interest" leaves
        // the interest entity unset rather than storing null, unlike default_setting below, which
        // checks has() only.
        if (jsonobj.has("interest") && !jsonobj.isNull("interest")) {
            try {
                // getString hands the nested object back as JSON text, which Gson reads again into
                // an InterestEntity.
                final jp.co.elvirel.happymailapp.entity.InterestEntity entity = gson.fromJson(jsonobj.getString("interest"), InterestEntity.class);

                // Blank bounds become "0". For example, a reply with interest_age_low "" and
                // interest_age_high "35" leaves the entity with low "0" and high "35". A bound
                // absent from the JSON object is null after Gson and gets "0" the same way.
                if ((entity.getinterest_age_high() == null)
                    || entity.getinterest_age_high().equals("")) {
                    entity.setinterest_age_high("0");
                }
                if ((entity.getinterest_age_low() == null)
                    || entity.getinterest_age_low().equals("")) {
                    entity.setinterest_age_low("0");
                }
                // Height and weight bounds follow the same null-or-empty to "0" rule, pair by
                // pair.
                if ((entity.getinterest_height_low() == null)
                    || entity.getinterest_height_low().equals("")) {
                    entity.setinterest_height_low("0");
                }
                if ((entity.getinterest_height_high() == null)
                    || entity.getinterest_height_high().equals("")) {
                    entity.setinterest_height_high("0");
                }
                if ((entity.getinterest_weight_low() == null)
                    || entity.getinterest_weight_low().equals("")) {
                    entity.setinterest_weight_low("0");
                }
                if ((entity.getinterest_weight_high() == null)
                    || entity.getinterest_weight_high().equals("")) {
                    entity.setinterest_weight_high("0");
                }
                // Income bounds get the same default. After this step, a defaulted "0" cannot be
                // told apart from a "0" the server sent itself.
                if ((entity.getinterest_income_low() == null)
                    || entity.getinterest_income_low().equals("")) {
                    entity.setinterest_income_low("0");
                }
                if ((entity.getinterest_income_high() == null)
                    || entity.getinterest_income_high().equals("")) {
                    entity.setinterest_income_high("0");
                }
                // Brassiere-size bounds follow the same rule.
                if ((entity.getinterest_brassiere_size_low() == null)
                    || entity.getinterest_brassiere_size_low().equals("")) {
                    entity.setinterest_brassiere_size_low("0");
                }
                if ((entity.getinterest_brassiere_size_high() == null)
                    || entity.getinterest_brassiere_size_high().equals("")) {
                    entity.setinterest_brassiere_size_high("0");
                }
                // The three body-size measurements b, w and h each have a low and a high bound,
                // and all six are defaulted the same way.
                if ((entity.getinterest_body_size_b_low() == null)
                    || entity.getinterest_body_size_b_low().equals("")) {
                    entity.setinterest_body_size_b_low("0");
                }
                if ((entity.getinterest_body_size_b_high() == null)
                    || entity.getinterest_body_size_b_high().equals("")) {
                    entity.setinterest_body_size_b_high("0");
                }
                if ((entity.getinterest_body_size_w_low() == null)
                    || entity.getinterest_body_size_w_low().equals("")) {
                    entity.setinterest_body_size_w_low("0");
                }
                if ((entity.getinterest_body_size_w_high() == null)
                    || entity.getinterest_body_size_w_high().equals("")) {
                    entity.setinterest_body_size_w_high("0");
                }
                if ((entity.getinterest_body_size_h_low() == null)
                    || entity.getinterest_body_size_h_low().equals("")) {
                    entity.setinterest_body_size_h_low("0");
                }
                if ((entity.getinterest_body_size_h_high() == null)
                    || entity.getinterest_body_size_h_high().equals("")) {
                    entity.setinterest_body_size_h_high("0");
                }

                // The entity is stored only after all sixteen defaults are applied, so a reader of
                // this entity in mResults finds no null or empty bound.
                mResults.setInterestEntity_(entity);

            } catch (JSONException e) {
                LogUtils.e("Mylog",
                    getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
        // name_interest is handled like interest, with its own entity type and the same guard. The
        // same sixteen fields are checked in the same order, so the two blocks match one for one.
        if (jsonobj.has("name_interest") && !jsonobj.isNull("name_interest")) {
            try {
                final jp.co.elvirel.happymailapp.entity.NameInterestEntity entity = gson.fromJson(jsonobj.getString("name_interest"), NameInterestEntity.class);

                // Example: an interest_weight_high that is null after Gson becomes "0", while a
                // value such as "60" is left untouched.
                if ((entity.getinterest_age_high() == null)
                    || entity.getinterest_age_high().equals("")) {
                    entity.setinterest_age_high("0");
                }
                if ((entity.getinterest_age_low() == null)
                    || entity.getinterest_age_low().equals("")) {
                    entity.setinterest_age_low("0");
                }
                if ((entity.getinterest_height_low() == null)
                    || entity.getinterest_height_low().equals("")) {
                    entity.setinterest_height_low("0");
                }
                if ((entity.getinterest_height_high() == null)
                    || entity.getinterest_height_high().equals("")) {
                    entity.setinterest_height_high("0");
                }
                if ((entity.getinterest_weight_low() == null)
                    || entity.getinterest_weight_low().equals("")) {
                    entity.setinterest_weight_low("0");
                }
                if ((entity.getinterest_weight_high() == null)
                    || entity.getinterest_weight_high().equals("")) {
                    entity.setinterest_weight_high("0");
                }
                if ((entity.getinterest_income_low() == null)
                    || entity.getinterest_income_low().equals("")) {
                    entity.setinterest_income_low("0");
                }
                if ((entity.getinterest_income_high() == null)
                    || entity.getinterest_income_high().equals("")) {
                    entity.setinterest_income_high("0");
                }
                if ((entity.getinterest_brassiere_size_low() == null)
                    || entity.getinterest_brassiere_size_low().equals("")) {
                    entity.setinterest_brassiere_size_low("0");
                }
                if ((entity.getinterest_brassiere_size_high() == null)
                    || entity.getinterest_brassiere_size_high().equals("")) {
                    entity.setinterest_brassiere_size_high("0");
                }
                if ((entity.getinterest_body_size_b_low() == null)
                    || entity.getinterest_body_size_b_low().equals("")) {
                    entity.setinterest_body_size_b_low("0");
                }
                if ((entity.getinterest_body_size_b_high() == null)
                    || entity.getinterest_body_size_b_high().equals("")) {
                    entity.setinterest_body_size_b_high("0");
                }
                if ((entity.getinterest_body_size_w_low() == null)
                    || entity.getinterest_body_size_w_low().equals("")) {
                    entity.setinterest_body_size_w_low("0");
                }
                if ((entity.getinterest_body_size_w_high() == null)
                    || entity.getinterest_body_size_w_high().equals("")) {
                    entity.setinterest_body_size_w_high("0");
                }
                if ((entity.getinterest_body_size_h_low() == null)
                    || entity.getinterest_body_size_h_low().equals("")) {
                    entity.setinterest_body_size_h_low("0");
                }
                if ((entity.getinterest_body_size_h_high() == null)
                    || entity.getinterest_body_size_h_high().equals("")) {
                    entity.setinterest_body_size_h_high("0");
                }

                // Stored only once every bound has been defaulted.
                mResults.setNameInterestEntity_(entity);

            } catch (JSONException e) {
                LogUtils.e("Mylog",
                    getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
        // Only has() is checked here. A JSON null reaches Gson as the text "null" and is stored as
        // a null entity.
        if (jsonobj.has("default_setting")) {
            try {
                // Unlike the two interest entities, this one gets no "0" defaults.
                final InterestDefaultSettingEntity entity = gson.fromJson(jsonobj.getString("default_setting"), InterestDefaultSettingEntity.class);
                mResults.setInterestDefaultSettingEntity(entity);

            } catch (JSONException e) {
                LogUtils.e("Mylog",
                    getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
    }
}
