/*
 * Converts app data to and from JSON in two styles: org.json request bodies for the API, and Gson
 * models, JSON text and Android Bundles for moving data between screens. Each request builder
 * creates a fresh JSONObject and fills fixed keys from an entity, plain arguments or the profile
 * and interest items stored behind HpmContext helpers. If a put throws JSONException, the builder
 * prints the stack trace and returns what it has built so far. The field-list methods parse the
 * stored layout definitions with Gson and join the field names with constant lists. The Bundle
 * methods chain Object to JSON text to JSONObject to Bundle, and toJson and fromBundle walk back;
 * the class has no fields, so nothing is shared between calls.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.callback.SimpleIOCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.InterestBillBoardInfo;
import jp.co.elvirel.happymailapp.model.InterestProfileInfo;
import jp.co.elvirel.happymailapp.model.MetaDataModel;
import jp.co.elvirel.happymailapp.model.MyProfileInfo;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON格式化工具类
 *
 * @Title: JsonUtils.java
 * @Description: 用于格式转换
 */
public class JsonUtils {

    /**
     * Flattens a list of single-level maps into one ordered map. A key seen again keeps its first
     * position but takes the later value: [{a:1},{b:2,a:3}] gives {a:3, b:2}. An empty list gives
     * an empty map, and a null list throws NullPointerException at the for-each.
     */
    public static Map<String, String> arrayListToStringMap(ArrayList<LinkedTreeMap<String, String>> map) {
        Map<String, String> newMap = new LinkedHashMap<>();
        for (LinkedTreeMap<String, String> item :
                map) {
            Set<String> keySet = item.keySet();
            for (Object itemKey :
                    keySet) {
                String key = itemKey.toString();
                // A plain put, so a repeated key overwrites silently and there is no error.
                newMap.put(key, item.get(key));
            }
        }
        return newMap;
    }

    /**
     * Copies the three MetaDataModel values under the keys m1, m2 and m3. A null model throws
     * NullPointerException before the try can help, because the catch handles only JSONException.
     */
    public static JSONObject getMemberMetaJson(MetaDataModel metaDataModel) {
        JSONObject metaJson = new JSONObject();
        try {
            metaJson.put("m1", metaDataModel.getM1());
            metaJson.put("m2", metaDataModel.getM2());
            metaJson.put("m3", metaDataModel.getM3());
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getMemberMetaJson@" + Log.getStackTraceString(e));
        }
        return metaJson;
    }

    /**
     * 将MetaData转换成JsonString
     *
     * @param context
     * @return
     */
    public static String getMetaData(Context context) {
        // Fills the model with the Android ID from TerminalUtils, then the platform's Build.BRAND
        // and Build.MODEL, and serialises it with getMemberMetaJson. The result is JSON text, not
        // a JSONObject.
        MetaDataModel metaDataModel = new MetaDataModel();
        metaDataModel.setM1(TerminalUtils.getAndroidID(context));
        metaDataModel.setM2(Build.BRAND);
        metaDataModel.setM3(Build.MODEL);
        return getMemberMetaJson(metaDataModel).toString();
    }

    /**
     * 将固定格式的三个ID转换成JSON格式
     *
     * @param adid
     * @param android_id
     * @param gps_adid
     * @return
     */
    public static JSONObject getDeviceIdsJson(String adid, String android_id, String gps_adid) {
        // Builds a two-level object: {"android":{"adid":…,"android_id":…,"gps_adid":…}}. All three
        // IDs sit in the inner object.
        JSONObject inner = new JSONObject();
        JSONObject outer = new JSONObject();
        try {
            inner.put("adid", adid);
            inner.put("android_id", android_id);
            inner.put("gps_adid", gps_adid);
            // The inner object is put into the outer one only after all three IDs are set. A
            // failure on an ID therefore returns an empty outer object, not a partly filled one.
            outer.put("android", inner);
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getDeviceIdsJson@" + Log.getStackTraceString(e));
        }

        return outer;
    }

    /**
     * 将发送Memo参数转换成JSON格式
     *
     * @param id
     * @param str
     * @return
     */
    public static JSONObject getSendMemoJson(String id, String str) {
        // Two keys: the recipient's sequence ID and the memo text. A null argument leaves its key
        // out, because org.json's put removes the key for a null value.
        JSONObject sendMemoJson = new JSONObject();
        try {
            sendMemoJson.put("to_member_seq_id", id);
            sendMemoJson.put("body", str);
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + "getSendMemoJson@" + Log.getStackTraceString(e));
        }
        return sendMemoJson;
    }

    /**
     * Sends the whole male profile in one object, with every key fixed and read from a
     * ProfileEntity getter. Where a getter returns a null reference, org.json drops that key
     * rather than storing null, so the server sees it as absent. The key names, including
     * spellings such as member_smorking_status, are the wire format, so keep them as written.
     */
    public static JSONObject getProfileUpdateJsonMale(ProfileEntity entity) {
        JSONObject profileUpdateJson = new JSONObject();
        try {
            profileUpdateJson.put("member_nickname", entity.getMember_nickname());
            profileUpdateJson.put("member_sex", entity.getMember_sex());
            profileUpdateJson.put("member_age", entity.getMember_age());
            profileUpdateJson.put("member_residence", entity.getMember_residence());
            profileUpdateJson.put("member_area", entity.getMember_area());
            profileUpdateJson.put("member_city", entity.getMember_city());
            profileUpdateJson.put("member_blood_type", entity.getMember_blood_type());
            profileUpdateJson.put("member_constellation", entity.getMember_constellation());
            profileUpdateJson.put("member_height", entity.getMember_height());
            profileUpdateJson.put("member_weight", entity.getMember_weight());
            profileUpdateJson.put("member_weight_male", entity.getMember_weight_male());
            profileUpdateJson.put("member_weight_female", entity.getMember_weight_female());
            profileUpdateJson.put("member_looks_male", entity.getMember_looks_male());
            profileUpdateJson.put("member_occupation_male", entity.getMember_occupation_male());
            profileUpdateJson.put("member_income", entity.getMember_income());
            profileUpdateJson.put("member_interesting_age_high", entity.getMember_interesting_age_high());
            profileUpdateJson.put("member_interesting_age_low", entity.getMember_interesting_age_low());
            profileUpdateJson.put("member_favorite_style_high", entity.getMember_favorite_style_high());
            profileUpdateJson.put("member_favorite_style_low", entity.getMember_favorite_style_low());
            profileUpdateJson.put("member_marital_status", entity.getMember_marital_status());
            profileUpdateJson.put("member_children", entity.getMember_children());
            profileUpdateJson.put("member_smorking_status", entity.getMember_smorking_status());
            profileUpdateJson.put("member_drinking_status", entity.getMember_drinking_status());
            profileUpdateJson.put("member_have_car", entity.getMember_have_car());
            profileUpdateJson.put("member_interest", entity.getMember_interest());
            profileUpdateJson.put("member_meeting_purpose", entity.getMemberMeetingPurpose());

            // The male grade set begins with member_cool_grade. The female builder sends
            // member_lovely_grade in that place, and the nine keys after it are the same in both
            // builders.
            profileUpdateJson.put("member_cool_grade", entity.getMember_cool_grade());
            profileUpdateJson.put("member_sexy_grade", entity.getMember_sexy_grade());
            profileUpdateJson.put("member_smart_grade", entity.getMember_smart_grade());
            profileUpdateJson.put("member_clever_grade", entity.getMember_clever_grade());
            profileUpdateJson.put("member_style_grade", entity.getMember_style_grade());
            profileUpdateJson.put("member_rich_grade", entity.getMember_rich_grade());
            profileUpdateJson.put("member_kindness_grade", entity.getMember_kindness_grade());
            profileUpdateJson.put("member_lewd_grade", entity.getMember_lewd_grade());
            profileUpdateJson.put("member_sadist_grade", entity.getMember_sadist_grade());
            profileUpdateJson.put("member_masochist_grade", entity.getMember_masochist_grade());

            profileUpdateJson.put("disclose_location", entity.getDisclose_location());
            profileUpdateJson.put("disclose_profile", entity.getDisclose_profile());
            profileUpdateJson.put("disclose_ashiato", entity.getDisclose_ashiato());
            profileUpdateJson.put("disclose_caricatur", entity.getDisclose_caricatur());

            profileUpdateJson.put("notify_device_push", entity.getNotify_device_push());
            profileUpdateJson.put("notify_message", entity.getNotify_message());
            profileUpdateJson.put("notify_footprint", entity.getNotify_footprint());
            profileUpdateJson.put("notify_good", entity.getNotify_good());
            profileUpdateJson.put("notify_announcement", entity.getNotify_announcement());
            profileUpdateJson.put("notify_type", entity.getNotify_type());
            profileUpdateJson.put("notify_matching", entity.getNotify_matching());
            profileUpdateJson.put("notify_inquire", entity.getNotify_inquire());
            profileUpdateJson.put("notify_pause", entity.getNotify_pause());
            profileUpdateJson.put("notify_sound", entity.getNotify_sound());
            profileUpdateJson.put("notify_vibration", entity.getNotify_vibration());
            profileUpdateJson.put("notify_disp_content", entity.getNotify_disp_content());
            profileUpdateJson.put("notify_disp_on", entity.getNotify_disp_on());
            profileUpdateJson.put("notify_disp_off", entity.getNotify_disp_off());
            profileUpdateJson.put("notify_pause_msg", entity.getNotify_pause_msg());
            profileUpdateJson.put("notify_gofun", entity.getNotify_gofun());

            profileUpdateJson.put("permission_voice_call", entity.getPermission_voice_call());
            profileUpdateJson.put("permission_video_call", entity.getPermission_video_call());

            profileUpdateJson.put("member_comment", entity.getMember_comment());
            profileUpdateJson.put("member_auto_login", entity.getMember_auto_login());
            profileUpdateJson.put("font_size", entity.getFont_size());

            profileUpdateJson.put("member_personality", entity.getMember_personality());
            profileUpdateJson.put("member_birth_area", entity.getMember_birth_area());
            profileUpdateJson.put("member_housemate", entity.getMember_housemate());
            profileUpdateJson.put("member_brother_male", entity.getMember_brother_male());
            profileUpdateJson.put("member_hope_before_meet", entity.getMember_hope_before_meet());
            profileUpdateJson.put("member_first_date_cost", entity.getMember_first_date_cost());

            profileUpdateJson.put("hope_age_low", entity.getHope_age_low());
            profileUpdateJson.put("hope_age_high", entity.getHope_age_high());
            profileUpdateJson.put("hope_height_low", entity.getHope_height_low());
            profileUpdateJson.put("hope_height_high", entity.getHope_height_high());
            profileUpdateJson.put("hope_style_low", entity.getHope_style_low());
            profileUpdateJson.put("hope_style_high", entity.getHope_style_high());
            profileUpdateJson.put("hope_style_low_male", entity.getHope_style_low_male());
            profileUpdateJson.put("hope_style_low_female", entity.getHope_style_low_female());
            profileUpdateJson.put("hope_style_high_male", entity.getHope_style_high_male());
            profileUpdateJson.put("hope_style_high_female", entity.getHope_style_high_female());
            profileUpdateJson.put("hope_child", entity.getHope_child());
            profileUpdateJson.put("hope_male_style", entity.getHope_male_style());
            profileUpdateJson.put("hope_female_style", entity.getHope_female_style());
            profileUpdateJson.put("hope_smoke", entity.getHope_smoke());
            profileUpdateJson.put("hope_liquor", entity.getHope_liquor());
            profileUpdateJson.put("hope_car", entity.getHope_car());
            profileUpdateJson.put("hope_blood", entity.getHope_blood());
            profileUpdateJson.put("hope_constellation", entity.getHope_constellation());

            profileUpdateJson.put("member_education", entity.getMember_education());
            profileUpdateJson.put("member_holiday", entity.getMember_holiday());

        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getProfileUpdateJsonMale@" + Log.getStackTraceString(e));
        }


        return profileUpdateJson;
    }

    /**
     * Same key set and grouping as the male builder, apart from the look, occupation and body
     * keys. Here member_looks_female and member_occupation_female replace the male variants, and
     * body size b, w, h and member_brassiere_size are added. Keys shared by both builders must be
     * kept in step when either one is edited.
     */
    public static JSONObject getProfileUpdateJsonFemale(ProfileEntity entity) {
        JSONObject profileUpdateJson = new JSONObject();
        try {
            profileUpdateJson.put("member_nickname", entity.getMember_nickname());
            profileUpdateJson.put("member_age", entity.getMember_age());
            profileUpdateJson.put("member_sex", entity.getMember_sex());
            profileUpdateJson.put("member_residence", entity.getMember_residence());
            profileUpdateJson.put("member_area", entity.getMember_area());
            profileUpdateJson.put("member_city", entity.getMember_city());
            profileUpdateJson.put("member_blood_type", entity.getMember_blood_type());
            profileUpdateJson.put("member_constellation", entity.getMember_constellation());
            profileUpdateJson.put("member_height", entity.getMember_height());
            profileUpdateJson.put("member_weight", entity.getMember_weight());
            profileUpdateJson.put("member_weight_male", entity.getMember_weight_male());
            profileUpdateJson.put("member_weight_female", entity.getMember_weight_female());
            // Only the female builder sends these body-measurement and brassiere-size keys.
            profileUpdateJson.put("member_body_size_b", entity.getMember_body_size_b());
            profileUpdateJson.put("member_body_size_w", entity.getMember_body_size_w());
            profileUpdateJson.put("member_body_size_h", entity.getMember_body_size_h());
            profileUpdateJson.put("member_brassiere_size", entity.getMember_brassiere_size());
            profileUpdateJson.put("member_looks_female", entity.getMember_looks_female());
            profileUpdateJson.put("member_occupation_female", entity.getMember_occupation_female());
            profileUpdateJson.put("member_income", entity.getMember_income());
            profileUpdateJson.put("member_interesting_age_high", entity.getMember_interesting_age_high());
            profileUpdateJson.put("member_interesting_age_low", entity.getMember_interesting_age_low());
            profileUpdateJson.put("member_favorite_style_high", entity.getMember_favorite_style_high());
            profileUpdateJson.put("member_favorite_style_low", entity.getMember_favorite_style_low());
            profileUpdateJson.put("member_marital_status", entity.getMember_marital_status());
            profileUpdateJson.put("member_children", entity.getMember_children());
            profileUpdateJson.put("member_smorking_status", entity.getMember_smorking_status());
            profileUpdateJson.put("member_drinking_status", entity.getMember_drinking_status());
            profileUpdateJson.put("member_have_car", entity.getMember_have_car());
            profileUpdateJson.put("member_interest", entity.getMember_interest());
            profileUpdateJson.put("member_meeting_purpose", entity.getMemberMeetingPurpose());

            // The female builder starts the grade set with lovely_grade, where the male builder
            // starts it with cool_grade.
            profileUpdateJson.put("member_lovely_grade", entity.getMember_lovely_grade());
            profileUpdateJson.put("member_sexy_grade", entity.getMember_sexy_grade());
            profileUpdateJson.put("member_smart_grade", entity.getMember_smart_grade());
            profileUpdateJson.put("member_clever_grade", entity.getMember_clever_grade());
            profileUpdateJson.put("member_style_grade", entity.getMember_style_grade());
            profileUpdateJson.put("member_rich_grade", entity.getMember_rich_grade());
            profileUpdateJson.put("member_kindness_grade", entity.getMember_kindness_grade());
            profileUpdateJson.put("member_lewd_grade", entity.getMember_lewd_grade());
            profileUpdateJson.put("member_sadist_grade", entity.getMember_sadist_grade());
            profileUpdateJson.put("member_masochist_grade", entity.getMember_masochist_grade());

            profileUpdateJson.put("disclose_location", entity.getDisclose_location());
            profileUpdateJson.put("disclose_profile", entity.getDisclose_profile());
            profileUpdateJson.put("disclose_ashiato", entity.getDisclose_ashiato());
            profileUpdateJson.put("disclose_caricatur", entity.getDisclose_caricatur());

            profileUpdateJson.put("notify_device_push", entity.getNotify_device_push());
            profileUpdateJson.put("notify_message", entity.getNotify_message());
            profileUpdateJson.put("notify_footprint", entity.getNotify_footprint());
            profileUpdateJson.put("notify_good", entity.getNotify_good());
            profileUpdateJson.put("notify_announcement", entity.getNotify_announcement());
            profileUpdateJson.put("notify_type", entity.getNotify_type());
            profileUpdateJson.put("notify_matching", entity.getNotify_matching());
            profileUpdateJson.put("notify_inquire", entity.getNotify_inquire());
            profileUpdateJson.put("notify_pause", entity.getNotify_pause());
            profileUpdateJson.put("notify_sound", entity.getNotify_sound());
            profileUpdateJson.put("notify_vibration", entity.getNotify_vibration());
            profileUpdateJson.put("notify_disp_content", entity.getNotify_disp_content());
            profileUpdateJson.put("notify_disp_on", entity.getNotify_disp_on());
            profileUpdateJson.put("notify_disp_off", entity.getNotify_disp_off());
            profileUpdateJson.put("notify_pause_msg", entity.getNotify_pause_msg());
            profileUpdateJson.put("notify_gofun", entity.getNotify_gofun());

            profileUpdateJson.put("permission_voice_call", entity.getPermission_voice_call());
            profileUpdateJson.put("permission_video_call", entity.getPermission_video_call());

            profileUpdateJson.put("member_comment", entity.getMember_comment());
            profileUpdateJson.put("member_auto_login", entity.getMember_auto_login());
            profileUpdateJson.put("font_size", entity.getFont_size());

            profileUpdateJson.put("member_personality", entity.getMember_personality());
            profileUpdateJson.put("member_birth_area", entity.getMember_birth_area());
            profileUpdateJson.put("member_housemate", entity.getMember_housemate());
            profileUpdateJson.put("member_brother_male", entity.getMember_brother_male());
            profileUpdateJson.put("member_hope_before_meet", entity.getMember_hope_before_meet());
            profileUpdateJson.put("member_first_date_cost", entity.getMember_first_date_cost());

            profileUpdateJson.put("hope_age_low", entity.getHope_age_low());
            profileUpdateJson.put("hope_age_high", entity.getHope_age_high());
            profileUpdateJson.put("hope_height_low", entity.getHope_height_low());
            profileUpdateJson.put("hope_height_high", entity.getHope_height_high());
            profileUpdateJson.put("hope_style_low", entity.getHope_style_low());
            profileUpdateJson.put("hope_style_high", entity.getHope_style_high());
            profileUpdateJson.put("hope_style_low_male", entity.getHope_style_low_male());
            profileUpdateJson.put("hope_style_low_female", entity.getHope_style_low_female());
            profileUpdateJson.put("hope_style_high_male", entity.getHope_style_high_male());
            profileUpdateJson.put("hope_style_high_female", entity.getHope_style_high_female());
            profileUpdateJson.put("hope_child", entity.getHope_child());
            profileUpdateJson.put("hope_male_style", entity.getHope_male_style());
            profileUpdateJson.put("hope_female_style", entity.getHope_female_style());
            profileUpdateJson.put("hope_smoke", entity.getHope_smoke());
            profileUpdateJson.put("hope_liquor", entity.getHope_liquor());
            profileUpdateJson.put("hope_car", entity.getHope_car());
            profileUpdateJson.put("hope_blood", entity.getHope_blood());
            profileUpdateJson.put("hope_constellation", entity.getHope_constellation());

            profileUpdateJson.put("member_education", entity.getMember_education());
            profileUpdateJson.put("member_holiday", entity.getMember_holiday());

        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getProfileUpdateJsonFemale@" + Log.getStackTraceString(e));
        }


        return profileUpdateJson;
    }

    /**
     * Collects every field name that a profile screen for another member could need. It uses the
     * male and female layouts together, so the list covers both, and the constants in
     * ApiSendParameters.PROFILEFIELDS_GET_OTHER are added at the end. Duplicates are removed and
     * first-seen order is kept.
     */
    public static String[] getProfileFieldsGetOther(HpmContext hpmContext, boolean isSexMale, String member_seq_id) {
        List<String> strArrayList = new ArrayList<>();

        // addAll appends the female layouts to the list object that getAllLayoutList returned for
        // the male type. Male items are therefore read first, which sets the order of names in the
        // result.
        List<ProfLayoutInfo> profItemList = hpmContext.getProfLayoutInfoHelper().getAllLayoutList(
                ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE);
        profItemList.addAll(hpmContext.getProfLayoutInfoHelper().getAllLayoutList(
                ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE));
        for (ProfLayoutInfo info : profItemList) {
            // Each layout's content is JSON text holding an array of ProfItem. Malformed text
            // makes Gson throw JsonSyntaxException, which is not caught here. A null item would
            // throw NullPointerException at toString.
            ProfItem[] profItems = new Gson().fromJson(info.content.toString(), ProfItem[].class);
            for (ProfItem profItem : profItems) {
                // An item is treated as a list of field names when Gson has produced a List for it;
                // otherwise its text is added as one name.
                if (profItem.item instanceof List) {
                    List<String> strings = (List<String>) profItem.item;
                    for (String item : strings) {
                        strArrayList.add(item);
                    }
                } else {
                    strArrayList.add(profItem.item.toString());
                }
            }
        }

        // The constant names go after the layout names, so a name found in both keeps its position
        // from the layout.
        for (String item : ApiSendParameters.PROFILEFIELDS_GET_OTHER) {
            strArrayList.add(item);
        }

        // The raw LinkedHashSet keeps the first occurrence of each name in insertion order. For
        // example, layout names [nick, age, area, nick] plus constants [id, age] become [nick,
        // age, area, id].
        Set set = new LinkedHashSet(strArrayList);

        return (String[]) set.toArray(new String[set.size()]);
    }


    /**
     * Builds the field list for the user's own profile. The layout set is chosen by the user's
     * sex, and the constants in ApiSendParameters.PROFILEFIELDS_GET_SELF follow.
     */
    public static String[] getProfileFieldsGetSelf(HpmContext hpmContext) {
        List<String> strArrayList = new ArrayList<>();
        // Only one of the two own-profile layout sets is read, unlike the other-member lists,
        // which merge male and female.
        ProfLayoutInfoHelper.PROF_LAYOUT_TYPE type = hpmContext.isSelfSexMale() ?
                ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_MALE :
                ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_FEMALE;

        for (ProfLayoutInfo info : hpmContext.getProfLayoutInfoHelper().getAllLayoutList(type)) {
            ProfItem[] profItems = new Gson().fromJson(info.content.toString(), ProfItem[].class);
            for (ProfItem profItem : profItems) {
                if (profItem.item instanceof List) {
                    List<String> strings = (List<String>) profItem.item;
                    for (String item : strings) {
                        strArrayList.add(item);
                    }
                } else {
                    strArrayList.add(profItem.item.toString());
                }
            }
        }

        // No de-duplication happens here. A name found in a layout and in the constants appears
        // twice in the returned array.
        for (String item : ApiSendParameters.PROFILEFIELDS_GET_SELF) {
            strArrayList.add(item);
        }

        return strArrayList.toArray(new String[strArrayList.size()]);
    }

    /**
     * Turns every stored profile item that has a value into one property-to-string entry. If two
     * items share a property, the later one overwrites the earlier.
     */
    public static JSONObject getProfileUpdateJson(HpmContext hpmContext) {
        JSONObject profileUpdateJson = new JSONObject();
        try {
            List<MyProfileInfo> list = hpmContext.getMyProfileInfoHelper().getMyProfileListAll(MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM);
            for (int i = 0; i < list.size(); i++) {
                // A null value means the item is left out of the request, so the server gets no
                // key for it rather than an explicit null.
                if (null != list.get(i).value) {
                    profileUpdateJson.put(list.get(i).property.toString(), list.get(i).value.toString());
                }
            }
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getProfileUpdateJson@" + Log.getStackTraceString(e));
        }
        return profileUpdateJson;
    }

    /**
     * Like getProfileUpdateJson, but it keeps only the stored items whose property equals the
     * first or second entry of params. Entries after the second are ignored. For example, params
     * [member_age, member_area] gives at most those two keys, each present only if its stored
     * value is not null.
     */
    public static JSONObject getProfileUpdateSingleJson(HpmContext hpmContext, List<String> params) {

        JSONObject json = new JSONObject();

        String key1 = null;
        String key2 = null;

        // Only indices 0 and 1 are read. With one entry, key2 stays null. With an empty list, key1
        // also stays null, equals never matches, and the result is empty.
        for (int n = 0; n < params.size(); n++) {
            if (n == 0) {
                key1 = params.get(n);
            } else if (n == 1) {
                key2 = params.get(n);
            }
        }

        try {
            List<MyProfileInfo> list = hpmContext.getMyProfileInfoHelper().getMyProfileListAll(MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM);
            for (int i = 0; i < list.size(); i++) {
                if (null == list.get(i).value) {
                    continue;
                }
                // property.equals is called on the stored item, so a null key1 simply never
                // matches. key2 is checked for null explicitly before its comparison.
                if (list.get(i).property.equals(key1)) {
                    json.put(list.get(i).property.toString(), list.get(i).value.toString());
                } else if (key2 != null && list.get(i).property.equals(key2)) {
                    json.put(list.get(i).property.toString(), list.get(i).value.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;

    }

    /**
     * Sends the whole stored profile, but first replaces four values with the settings-screen
     * choices taken from the Bundle. The mapping is disclose_location from publish_location,
     * disclose_profile from publish_profile, disclose_ashiato from setting_footmark, and
     * member_auto_login from auto_login.
     */
    public static JSONObject getProfileUpdateJsonFromSetting(HpmContext hpmContext, Bundle bundle) {

        JSONObject profileUpdateJson = new JSONObject();

        try {
            List<MyProfileInfo> list =
                    hpmContext.getMyProfileInfoHelper().getMyProfileListAll(MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM);
            for (int i = 0; i < list.size(); i++) {
                MyProfileInfo info = list.get(i);
                // The new value is assigned into the MyProfileInfo object that the helper
                // returned, so anything else holding that object sees the change.
                if ("disclose_location".equals(info.property)) {
                    info.value = bundle.getString("publish_location");
                } else if ("disclose_profile".equals(info.property)) {
                    info.value = bundle.getString("publish_profile");
                } else if ("disclose_ashiato".equals(info.property)) {
                    info.value = bundle.getString("setting_footmark");
                } else if ("member_auto_login".equals(info.property)) {
                    info.value = bundle.getString("auto_login");
                }
                // Bundle.getString returns null for a missing key. A setting absent from the
                // Bundle therefore clears the stored value here, and that property is omitted from
                // the request rather than sent with its old value.
                if (null != info.value) {
                    profileUpdateJson.put(info.property.toString(), info.value.toString());
                }
            }
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getProfileUpdateJsonFromSetting@" + Log.getStackTraceString(e));
        }
        return profileUpdateJson;
    }


    /**
     * Sends every stored interest-profile item with a non-null value, using the same
     * property-to-string rule as getProfileUpdateJson.
     */
    public static JSONObject getInterestUpdateJson(HpmContext hpmContext) {
        JSONObject interestUpdateJson = new JSONObject();
        try {
            List<InterestProfileInfo> list =
                    hpmContext.getInterestProfileInfoHelper().getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM);
            for (int i = 0; i < list.size(); i++) {
                if (null != list.get(i).value) {
                    interestUpdateJson.put(list.get(i).property.toString(), list.get(i).value.toString());
                }
            }
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getInterestUpdateJson@" + Log.getStackTraceString(e));
        }
        return interestUpdateJson;
    }


    /**
     * Same property-to-string rule, but for the interest items kept by the billboard helper.
     */
    public static JSONObject getBoardInterestUpdateJson(HpmContext hpmContext) {
        JSONObject interestUpdateJson = new JSONObject();
        try {
            List<InterestBillBoardInfo> list =
                    hpmContext.getInterestBillBoardInfoHelper().getInterestBillBoardListAll(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM);
            for (int i = 0; i < list.size(); i++) {
                if (null != list.get(i).value) {
                    interestUpdateJson.put(list.get(i).property.toString(), list.get(i).value.toString());
                }
            }
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getBoardInterestUpdateJson@" + Log.getStackTraceString(e));
        }
        return interestUpdateJson;
    }

    /**
     * Fills twelve billboard keys from twelve strings matched by position, with genre, subject and
     * body first. Callers must follow this order, which differs from
     * getWriteBillBoardJsonNewEntry. Null arguments leave their keys out.
     */
    public static JSONObject getWriteBillBoardJsonUpdate(String genre, String subject, String body, String area, String transferSettings, String forwardingNumber,
                                                         String forwardingCarrier, String soundFlg, String mealEat, String mealShop, String mealPeople, String mealPay) {
        JSONObject writeBillBoardJson = new JSONObject();
        try {
            writeBillBoardJson.put("billboard_genre", genre);
            writeBillBoardJson.put("billboard_subject", subject);
            writeBillBoardJson.put("billboard_body", body);
            writeBillBoardJson.put("billboard_area", area);
            writeBillBoardJson.put("billboard_transfer_settings", transferSettings);
            writeBillBoardJson.put("billboard_forwarding_number", forwardingNumber);
            writeBillBoardJson.put("billboard_forwarding_carrier", forwardingCarrier);
            writeBillBoardJson.put("billboard_sound_flg", soundFlg);
            writeBillBoardJson.put("billboard_meal_eat", mealEat);
            writeBillBoardJson.put("billboard_meal_shop", mealShop);
            writeBillBoardJson.put("billboard_meal_people", mealPeople);
            writeBillBoardJson.put("billboard_meal_pay", mealPay);
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getWriteBillBoardJsonNewEntry@" + Log.getStackTraceString(e));
        }
        return writeBillBoardJson;
    }

    /**
     * The fifteen strings are placed by position: subject, body and genre come first.
     * receptionCount to positionDiff fill reception_count, position_settings and position_diff, which the
     * update variant does not send. A null argument leaves its key out, because org.json's put
     * removes the mapping for a null value.
     */
    public static JSONObject getWriteBillBoardJsonNewEntry(String subject, String body, String genre, String area, String transferSettings, String forwardingNumber,
                                                           String forwardingCarrier, String receptionCount, String positionSettings, String positionDiff, String soundFlg,
                                                           String mealEat, String mealShop, String mealPeople, String mealPay) {
        JSONObject writeBillBoardJson = new JSONObject();
        // All puts share one try, so a JSONException at any key skips the keys after it and
        // returns the partial object.
        try {
            writeBillBoardJson.put("billboard_subject", subject);
            writeBillBoardJson.put("billboard_body", body);
            writeBillBoardJson.put("billboard_genre", genre);
            writeBillBoardJson.put("billboard_area", area);
            writeBillBoardJson.put("billboard_transfer_settings", transferSettings);
            writeBillBoardJson.put("billboard_forwarding_number", forwardingNumber);
            writeBillBoardJson.put("billboard_forwarding_carrier", forwardingCarrier);
            writeBillBoardJson.put("billboard_reception_count", receptionCount);
            writeBillBoardJson.put("billboard_position_settings", positionSettings);
            writeBillBoardJson.put("billboard_position_diff", positionDiff);
            writeBillBoardJson.put("billboard_sound_flg", soundFlg);
            writeBillBoardJson.put("billboard_meal_eat", mealEat);
            writeBillBoardJson.put("billboard_meal_shop", mealShop);
            writeBillBoardJson.put("billboard_meal_people", mealPeople);
            writeBillBoardJson.put("billboard_meal_pay", mealPay);
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getWriteBillBoardJsonNewEntry@" + Log.getStackTraceString(e));
        }
        return writeBillBoardJson;
    }

    /**
     * @param messageDetailEntity
     * @return JSONObject
     * @Description: 发送消息参数转换为JsonObject格式，用于请求API
     */
    public static JSONObject getSendMessageJson(MessageDetailEntity messageDetailEntity, boolean isSendGreet, boolean isSendNext) {
        // Builds the send-message body from the entity's sender, recipient, text and attachment
        // fields. A null attachment getter drops that key rather than sending null.
        JSONObject jsonObject = new JSONObject();
        try {
            // The wire keys differ from the entity's field names: from_member_seq_id is sent as
            // my_seq_id and to_member_seq_id as to_seq_id.
            jsonObject.put("my_seq_id", messageDetailEntity.getfrom_member_seq_id());
            jsonObject.put("to_seq_id", messageDetailEntity.getto_member_seq_id());
            jsonObject.put("message_body", messageDetailEntity.getmessage_body());
            jsonObject.put("attached_photo", messageDetailEntity.getattached_photo());
            jsonObject.put("attached_movie", messageDetailEntity.getattached_movie());
            jsonObject.put("attached_stamp", messageDetailEntity.getattached_stamp());
            jsonObject.put("attached_location", messageDetailEntity.getattached_location());
            jsonObject.put("attached_sound", messageDetailEntity.getattached_sound());
            jsonObject.put("attached_fixed_phrase", messageDetailEntity.getattached_fixed_phrase());

            // billboard_id is included only when isSendGreet is true, and fixword_no only when
            // isSendNext is true. Both flags can be set at once, adding both keys.
            if (isSendGreet) {
                jsonObject.put("billboard_id", messageDetailEntity.getbillboard_id());
            }

            if (isSendNext) {
                jsonObject.put("fixword_no", messageDetailEntity.getfixword_no());
            }
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getSendMessageJson_@" + Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    /**
     * @return JSONObject
     * @Description: 发送问询参数转换为JsonObject格式，用于请求API
     */
    public static JSONObject getSendInquireJson(String toMemberSeqId, String messageSubject, String messageBody) {
        // The recipient key is always written as an empty string. Subject and body are copied as
        // given, and a null one is dropped.
        JSONObject inquireJson = new JSONObject();
        try {
            inquireJson.put("to_member_seq_id", "");
            inquireJson.put("message_subject", messageSubject);
            inquireJson.put("message_body", messageBody);
        } catch (JSONException e) {
            LogUtils.e("Mylog", "**********************" + ":getSendInquireJson_@" + Log.getStackTraceString(e));
        }
        return inquireJson;
    }

    /**
     * @param hpmContext
     * @return
     * @Description: 取得对方信息
     */
    public static String[] getProfileFieldsGetOtherList(HpmContext hpmContext) {
        // Builds the same merged, de-duplicated list as getProfileFieldsGetOther, from the male
        // then female layouts followed by PROFILEFIELDS_GET_OTHER, and needs only the context.
        List<String> strArrayList = new ArrayList<>();

        List<ProfLayoutInfo> profItemList = hpmContext.getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE);
        profItemList.addAll(hpmContext.getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE));
        for (ProfLayoutInfo info : profItemList) {
            ProfItem[] profItems = new Gson().fromJson(info.content.toString(), ProfItem[].class);
            for (ProfItem profItem : profItems) {
                if (profItem.item instanceof List) {
                    List<String> strings = (List<String>) profItem.item;
                    for (String item : strings) {
                        strArrayList.add(item);
                    }
                } else {
                    strArrayList.add(profItem.item.toString());
                }
            }
        }

        for (String item : ApiSendParameters.PROFILEFIELDS_GET_OTHER) {
            strArrayList.add(item);
        }

        // De-duplicates as in getProfileFieldsGetOther: the first occurrence wins and order is
        // kept.
        Set set = new LinkedHashSet(strArrayList);
        return (String[]) set.toArray(new String[set.size()]);
    }


    /**
     * 检查JsonElement并转为实体类
     *
     * @param jsonElement
     * @param clazz
     * @return
     */
    public static <T> T checkJsonGetEntity(JsonElement jsonElement, Class<T> clazz) {
        // Returns null for a null element and for any JSON null, array or primitive. Only an
        // object is mapped to clazz.
        if (jsonElement != null && jsonElement.isJsonObject()) {
            /**
             * 判断是否是object
             */
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            SuperBaseModel superBaseModel = new SuperBaseModel();
            // Parsing uses the Gson instance from SuperBaseModel.gson() rather than a default
            // Gson, so field mapping follows that instance's settings.
            return superBaseModel.gson().fromJson(jsonObject, clazz);
        } else {
            return null;
        }
    }


    /**
     * Copies an object by serialising it to JSON text and parsing it back, which gives a new
     * object graph. Gson skips static and transient fields by default, so those are not carried
     * over. Any failure, and a null input, returns null.
     */
    public static <T> T deepCopy(T data, Class<T> clazz) {
        if (data != null) {
            try {
                Gson gson = new Gson();
                String json = gson.toJson(data);
                return gson.fromJson(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs the callback only for non-null input. Any exception it throws is printed and turned
     * into a null result, so callers of getJson and getEntity see null both for null input and for
     * a failure.
     */
    private static <I, O> O getDataErrorHandle(I data, SimpleIOCallBack<I, O> iO) {
        O o = null;
        if (data != null) {
            try {
                o = iO.onResultCallBack(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    /**
     * Because null input short-circuits, getJson(null) returns Java null, not the text "null" that
     * Gson would produce.
     */
    public static <T> String getJson(T T) {
        return getDataErrorHandle(T, data -> new Gson().toJson(T));
    }

    /**
     * Malformed text throws JsonSyntaxException inside the callback, and that is caught, so the
     * method returns null instead of throwing.
     */
    public static <T> T getEntity(String json, Class<T> clazz) {
        return getDataErrorHandle(json, data -> new Gson().fromJson(json, clazz));
    }

    /**
     * Goes through Gson serialisation, so the Bundle holds the model's fields under Gson's names
     * and value types, then follows the String and JSONObject overloads.
     */
    public static Bundle toBundle(Object model) throws JSONException {
        return toBundle(new Gson().toJson(model));
    }

    public static Bundle toBundle(String json) throws JSONException {
        // Parsing text that is not a JSON object throws JSONException to the caller.
        JSONObject jsonObject = new JSONObject(json);
        return toBundle(jsonObject);
    }

    /**
     * Copies each non-null entry of the object into a Bundle and recurses into nested objects and
     * arrays. A null JSONObject gives an empty Bundle, which the array overload relies on.
     */
    public static Bundle toBundle(JSONObject jsonObject) throws JSONException {
        Bundle bundle = new Bundle();
        if (jsonObject == null) {
            return bundle;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // isNull is true for JSONObject.NULL, so JSON nulls are left out of the Bundle
            // entirely.
            if (jsonObject.isNull(key)) {
                continue;
            }
            Object value = jsonObject.opt(key);
            // org.json parses whole numbers that fit in an int as Integer, larger ones as Long,
            // and decimals as Double. So {"a":30,"b":5000000000,"c":1.5} becomes putInt, putLong
            // and putDouble. Values of any other type match no branch and are dropped.
            if (value instanceof JSONObject) {
                Bundle bundleChild = toBundle((JSONObject) value);
                // An object that yields an empty Bundle, for example one whose values are all
                // null, is omitted rather than stored as an empty child.
                if (!bundleChild.isEmpty()) {
                    bundle.putBundle(key, bundleChild);
                }
            } else if (value instanceof JSONArray) {
                ArrayList<Bundle> bundleLists = toBundle((JSONArray) value);
                // Arrays with no object elements give an empty list and are omitted like empty
                // objects.
                if (!bundleLists.isEmpty()) {
                    bundle.putParcelableArrayList(key, bundleLists);
                }
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            }
        }
        return bundle;
    }

    /**
     * 将JsonArray转换成List<Bundle>,只支持JSONArray里面是JSONObject
     *
     * @param jsonArray
     * @return
     * @throws JSONException
     */
    public static ArrayList<Bundle> toBundle(JSONArray jsonArray) throws JSONException {
        // Keeps only the object elements. optJSONObject returns null for anything else,
        // toBundle(null) gives an empty Bundle, and empty Bundles are skipped. For example, ["x",
        // 1, {"k":2}] becomes a single Bundle {k:2}. A null array throws NullPointerException at
        // length().
        ArrayList<Bundle> bundles = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            Bundle bundle = toBundle(jsonArray.optJSONObject(i));
            if (!bundle.isEmpty()) {
                bundles.add(bundle);
            }
        }
        return bundles;
    }

    /**
     * Walks the Bundle back into JSON: nested Bundles become objects, Collections such as a
     * parcelable list of Bundles become arrays, and everything else goes through JSONObject.wrap.
     * Null values are skipped, and a null Bundle throws NullPointerException at keySet.
     */
    public static JSONObject toJson(Bundle bundle) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            Object object = bundle.get(key);
            if (object == null) {
                continue;
            }
            if (object instanceof Bundle) {
                jsonObject.put(key, toJson((Bundle) object));
            } else if (object instanceof Collection) {
                jsonObject.put(key, toJsonArray((Collection<?>) object));
            } else {
                // If wrap cannot represent a value it returns null, and put then leaves that key
                // out.
                jsonObject.put(key, JSONObject.wrap(object));
            }
        }
        return jsonObject;
    }

    /**
     * Converts element by element in the collection's own iteration order, recursing for Bundles
     * and nested Collections, so a list of lists stays nested.
     */
    private static JSONArray toJsonArray(Collection<?> collection) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        Object[] objects = collection.toArray();
        for (Object object : objects) {
            if (object instanceof Bundle) {
                jsonArray.put(toJson((Bundle) object));
            } else if (object instanceof Collection<?>) {
                jsonArray.put(toJsonArray((Collection<?>) object));
            } else {
                jsonArray.put(JSONObject.wrap(object));
            }
        }
        return jsonArray;
    }

    /**
     * 解析Bundle成一个model类
     *
     * @param bundle
     * @param clazz
     * @param <T>
     * @return
     * @throws JSONException
     * @throws JsonSyntaxException
     */
    public static <T> T fromBundle(Bundle bundle, Class<T> clazz) throws JSONException, JsonSyntaxException {
        // Goes Bundle to JSONObject to JSON text to Gson. A Bundle value whose JSON type does not
        // fit the target field makes Gson throw JsonSyntaxException to the caller.
        JSONObject jsonObject = toJson(bundle);
        return new Gson().fromJson(jsonObject.toString(), clazz);
    }

}
