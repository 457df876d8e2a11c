/*
 * Requests other members' profile lists and profile list history through the LoaderManager and
 * returns each RequestResultModel to a ResultCallBack. The class keeps no fields of its own:
 * newInstance passes the context, HpmContext and LoaderManager to the static setViewModelObjects,
 * and the methods read mContext, mHpmContext and mManager inherited from BaseViewModel. Loader ids
 * come from the caller. The profile list request names the fields to return: those in the user's
 * profile layout, chosen by interest_sex and parsed with Gson, then a fixed list from
 * ApiSendParameters.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.InterestProfileInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.GetProfileListRequest;
import jp.co.elvirel.happymailapp.request.ProfileListHistoryRequest;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import jp.co.elvirel.happymailapp.utils.StringUtils;

public class OtherProfileViewModel extends BaseViewModel {
    public static final String FROM_PROF = "prof";
    public static final String FROM_PROFP = "profp";

    /**
     * OtherProfileViewModelクラスの新しいインスタンスを作成します。
     * @return OtherProfileViewModelObject
     */
    public static OtherProfileViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        // The instance stores nothing itself; what it later uses is whatever setViewModelObjects
        // keeps in BaseViewModel.
        final OtherProfileViewModel criterion = new OtherProfileViewModel();
        setViewModelObjects(context, hpmContext, manager);
        return criterion;
    }

    /**
     * プロフィールリスト履歴取得リクエスト
     */
    public void callRequestProfileListHistory(ResultCallBack rcb, String seqId, int loaderId) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        args.putString("member_seq_id", seqId);

        // restartLoader drops any loader already under loaderId and always builds a new
        // ProfileListHistoryRequest, so a second call for another seqId replaces the first instead
        // of reusing its args.
        manager.restartLoader(loaderId, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new ProfileListHistoryRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                if (data.isRequestSuccess()) {
                    rcb.onRequestResult(data);
                } else {
                    rcb.onRequestError(data);
                }

                manager.destroyLoader(loader.getId()); // API非同期処理完了後、LOADERを無効化
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }


    /**
     * 他ユーザープロファイルリスト取得リクエスト
     */
    public void callRequestGetProfileList(ResultCallBack rcb, String fromListName, int offset,int count,boolean minus,int loaderId) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        // The field list is rebuilt from the current layout on every call and serialized by
        // StringUtils.setFieldListJson.
        args.putString("field_list"
                                    , StringUtils.setFieldListJson(getProfileFieldsGetOtherList()));
        args.putString("from_list_name", fromListName);
        // Numbers go out as decimal strings and minus as "1" or "0"; example: offset 20, count 10,
        // minus true give "20", "10" and "1".
        args.putString("offset", String.valueOf(offset));
        args.putString("count", String.valueOf(count));
        args.putString("minus", String.valueOf((minus ? 1 : 0)));

        //Loader の起動
        manager.initLoader(loaderId, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new GetProfileListRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                if (data.isRequestSuccess()) {
                    rcb.onRequestResult(data);
                } else {
                    rcb.onRequestError(data);
                }

                manager.destroyLoader(loader.getId()); // API非同期処理完了後、LOADERを無効化
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * Static, so it can read only static state, here the inherited mHpmContext. Layout fields come
     * first in layout order, then the fixed fields, and duplicates are kept.
     */
    public static String[] getProfileFieldsGetOtherList() {

        List<String> fieldList = new ArrayList<>();
        ProfLayoutInfoHelper.PROF_LAYOUT_TYPE layoutType = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE;
        //興味のある性別が"1"の場合は男性用レイアウト、それ以外は女性用レイアウト
        List<InterestProfileInfo> interestProfileList = mHpmContext.getInterestProfileInfoHelper()
                .getInterestProfileList(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_sex");
        // Only the first entry is checked, and an empty list keeps the female layout without
        // calling get(0).
        if(  interestProfileList.size() != 0
           &&
             interestProfileList.get(0).value.toString().equals("1")){
            layoutType = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE;
        }
        //レイアウト取得
        ArrayList<ProfLayoutInfo> profLayoutList = mHpmContext.getProfLayoutInfoHelper().getAllLayoutList(layoutType);
        for (ProfLayoutInfo profLayout : profLayoutList) {
            // Each layout's content must be a JSON array of objects; with item typed as Object,
            // Gson yields a String for text, a List for an array, and a Double for a number, so 1
            // would be added as "1.0".
            ProfItem[] profItems = new Gson().fromJson(profLayout.content.toString(), ProfItem[].class);
            for (ProfItem item : profItems) {
                // Gson reads a JSON array item as a List.
                // Example: ["age","area"] adds age and area. "nickname" is added as is.
                if(item.item instanceof List){
                    for(String text :(List<String>)item.item){
                        fieldList.add(text);
                    }
                }else{
                    fieldList.add(item.item.toString());
                }
            }

        }

        // The fixed fields from ApiSendParameters are appended after the layout fields on every
        // call.
        for (int i = 0; i < ApiSendParameters.PROFILEFIELDS_GET_OTHER.length; i++) {
            fieldList.add(ApiSendParameters.PROFILEFIELDS_GET_OTHER[i]);
        }
        return fieldList.toArray(new String[fieldList.size()]);
    }

    /**
     * Target type for Gson when it parses a layout's content; only item is read here, and it stays
     * an Object because an entry may hold one field name or an array of them.
     */
    public class ProfItem {
        public String title;
        public Object item;
        public String val;

        public ProfItem(String title, Object item, String val) {
            this.title = title;
            this.item = item;
            this.val = val;
        }

    }

}
