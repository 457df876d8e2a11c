/*
 * Applies one profile field choice from an edit screen: the selection Bundle is turned into
 * display keys and an API value, the change is written into a copy of the self profile and set in
 * the context at once, and update_single_profile is then sent. The callback attached to the
 * caller's APIEvent puts the original profile back if the request fails and clears mRequesting, so
 * one update at a time is in flight. When nothing changed or a request is already running, nothing
 * is sent and the caller's default callback runs instead.
 */
package jp.co.elvirel.happymailapp.utils;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.AreaInfo;

public class EditMyProfileUtils {

    /**
     * Set just before the request is sent and cleared only by the response callback built in
     * updateProfile.
     */
    private final AtomicBoolean mRequesting = new AtomicBoolean(false);

    /**
     * Edits are made on a copy so the context's profile changes only through setSelfProfile;
     * returns null when there is no profile or cloning fails.
     */
    private ProfileEntity getProfileEntityClone(){
        ProfileEntity profile = HpmContext.getInstance().getSelfProfileEntity();
        if(profile == null) return null;
        try {
            return profile.clone(); // コピーを使う
        } catch (CloneNotSupportedException e) {
            Log.e(getClass().getSimpleName(), (e.getMessage() == null) ? "": e.getMessage());
            return null;
        }
    }

    /**
     * Select Data Items
     * @param bundle
     * @param beforeData
     * @return
     */
    private <T extends BaseModel> List<String> myProfileItemSelectUtils(Bundle bundle, String beforeData, APIEvent<T> apiEvent) {
        ProfileEntity profileEntity = getProfileEntityClone(); // コピーを使う
        if(profileEntity == null){
            // An empty list tells callRequestUpdateSingleProfile to send nothing and run the
            // default callback.
            return Collections.emptyList();
        }
        List<AreaInfo> cityInfoList = HpmContext.getInstance().getAreaInfoHelper()
                .getCityList(profileEntity.getMember_area(), AreaInfoHelper.AREA_TYPE.AREA_3);
        String data_key = bundle.getString("data_key");// データとして使用する編集項目(Keyはを示す) [123, 456]
        String data_code = bundle.getString("data_code");// データとして使用する編集項目(Keyはコードを示す) [789, 999]
        // On the country selection screen, data_code2 replaces data_code as the selected code.
        if (bundle.getString("title_string") != null && bundle.getString("title_string").equals(
                HpmContext.getInstance().getResources().getString(R.string.string_select_country))) {
            data_code = bundle.getString("data_code2");
        }

        String display_data_key = "";   // [123 456]の場合、data_keyにそのままを取得できないので、2つが必用
        String display_data_key2 = "";
        // 複数選択可能か？(data_keyが配列の場合あり、方法がある)
        if (data_key.contains(",")) {
            String [] dataKey = data_key.split(",");
            display_data_key = dataKey[0].replace("[","");           // [123 からの123の項目に存在する
            display_data_key2 = dataKey[1].replace("]","").replace(" ","");
        } else {
            display_data_key = data_key;
        }

        String apiUpdateParam = "";//APIに存在するキーに応じて変更した
        // 性別の選択をしたとき(code == key)
        if (data_key.equals("member_sex") || data_key.equals("member_nickname") || data_key.equals("member_name") || data_key.equals("member_memo") || data_key.equals("member_comment")) {
            apiUpdateParam = data_code;

        // 地域の選択をしたとき(APIでcodeを見ることがあり、UI上keyを取得してくる)
        } else if (data_key.equals("member_area")) {
            apiUpdateParam = bundle.getString("data_code2");

        // 市区町村の選択をしたとき(APIでcodeを見ることがあり、UI上keyを取得してくる)
        } else if (data_key.equals("member_city")) {
            // 指定なしの場合、-1か空や「null」で来る場合
            if (data_code.equals("-1") || data_code.equals("") || data_code.equals("null")) {
                apiUpdateParam = "";
            // キーの市区町村と一致なら変換
            } else {
                // data_code is an index into the city list of the profile's current area, and that
                // city's in_area_no is sent.
                apiUpdateParam = cityInfoList.get(Integer.parseInt(data_code)).in_area_no;
            }

        // 年齢範囲の選択をしたとき
        } else if (data_key.contains(",")) {
            apiUpdateParam = MasterDataConverter.getParseAgeScopeCodeByVal(
                    HpmContext.getInstance(), data_code, display_data_key);
        } else {
            apiUpdateParam = MasterDataConverter.getInterestingCodeFromRowByVal(
                    HpmContext.getInstance(), data_code, data_key);
        }
        // 選択項目が変化したか画面表示の時に見るが、変化しなければAPIを走らせない方法
        if (beforeData.equals(data_code)) {
            return Collections.emptyList();
        }
        // A request in flight means this one is not sent, so the change is not applied either.
        if (mRequesting.get()) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>();
        result.add(display_data_key);
        result.add(display_data_key2);

        // updateProfile applies the change locally while building the callback, so the profile has
        // already changed when this returns.
        apiEvent.setResponseCallback(updateProfile(profileEntity, data_key, display_data_key, display_data_key2, apiUpdateParam));
        return result;
    }

    private SimpleBooleanCallBack updateProfile(ProfileEntity originProfileEntity, String data_key, String display_data_key, String display_data_key2, String apiUpdateParam){
        // A second copy is edited while originProfileEntity, taken before the change, stays
        // untouched for rollback.
        ProfileEntity profileEntity = getProfileEntityClone(); // コピーを使う
        if(profileEntity == null){
            return null;
        }
        // Strips brackets, pipes and whitespace, so "[a, b]" becomes "a,b" and pairs with "x/y" as
        // a=x and b=y; a key with no matching value is left unchanged.
        String dataKeys = data_key.replaceAll("[\\[|\\]\\s]","");
        String[] dataArray = apiUpdateParam.split("/");
        String[] itemKeyArray = dataKeys.split(",");
        // 本来は配列の数が同じはず.この対応は変化する前提のもの
        for(int i = 0; i < itemKeyArray.length; i++){
            if(i >= dataArray.length){
                break;
            }
            profileEntity.setProfileDataByKey(itemKeyArray[i], dataArray[i]);
        }

        if (data_key.contains(",")) {
            String [] dataInfo = apiUpdateParam.split("/");
            // どの情報を変更したかを表している
            // 年齢範囲の2項目
            HpmContext.getInstance().getMyProfileInfoHelper().updateMyProfileInfo(
                    MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM,
                    display_data_key, dataInfo[0]);
            HpmContext.getInstance().getMyProfileInfoHelper().updateMyProfileInfo(
                    MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM,
                    display_data_key2, dataInfo[1]);
        } else {
            // その他の項目向け(単数)
            HpmContext.getInstance().getMyProfileInfoHelper().updateMyProfileInfo(
                    MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM,
                    display_data_key, apiUpdateParam);
        }

        if (data_key.equals("member_area")) {
            // A new area clears the city, both in the profile and in the displayed item.
            profileEntity.setMember_city("");
            HpmContext.getInstance().getMyProfileInfoHelper().updateMyProfileInfo(
                    MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM,
                    "member_city", "");
        }

        // The change is visible in the context before the server answers.
        HpmContext.getInstance().setSelfProfile(profileEntity);

        // On failure the original profile is restored and the item list rebuilt from the context's
        // profile; on either outcome the request flag is released.
        return  success -> {
            if (!success) {
                // APIエラーの時に戻す
                HpmContext.getInstance().setSelfProfile(originProfileEntity);
                HpmContext.getInstance().getMyProfileInfoHelper().setMyProfileItemEntity(
                        HpmContext.getInstance().getMyProfileEntity());
            }
            mRequesting.set(false);
        };
    }

    /**
     * Runs defaultCallback and returns without sending when the selection is unchanged or another
     * request holds the flag.
     */
    public <R extends BaseModel>  void callRequestUpdateSingleProfile(Bundle bundle, String beforeData, Runnable defaultCallback, APIEvent<R> apiEvent) {
        List<String> updateData = myProfileItemSelectUtils(bundle, beforeData, apiEvent);
        if(updateData.isEmpty()){
            defaultCallback.run();
            return;
        }
        // リクエスト中は次のリクエストをさせない
        if(!mRequesting.compareAndSet(false, true)){
            defaultCallback.run();
            return;
        }

        Requestor.getInstance().update_single_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "update_single_profile.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                JsonUtils.getProfileUpdateSingleJson(HpmContext.getInstance(), updateData).toString()
        ).enqueue(apiEvent);
    }
}
