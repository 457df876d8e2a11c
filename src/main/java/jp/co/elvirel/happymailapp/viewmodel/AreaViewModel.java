/*
 * Fetches area, profile layout and profile item data with network loaders, and parses such data
 * from JSON text into HpmContext with background loaders. Each fetch method runs a request loader
 * (IDs 1501, 1503, 1505) and passes the RequestResultModel to a ResultCallBack. Area success is
 * judged by isRequestSuccess, while layout and item success are judged by a non-null response
 * string. Each load method (IDs 1502, 1504, 1506) parses its JSON argument with Gson in an
 * AsyncTaskLoader, stores the entity in HpmContext and reports through LoadCallBack. Every loader
 * is destroyed in onLoadFinished so its ID can be started again.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.AreaEntity;
import jp.co.elvirel.happymailapp.entity.ProfItemEntity;
import jp.co.elvirel.happymailapp.entity.ProfLayoutEntity;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.GetAreaRequest;
import jp.co.elvirel.happymailapp.request.GetProfItemRequest;
import jp.co.elvirel.happymailapp.request.GetProfLayoutRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AreaViewModel extends BaseViewModel {

    /**
     * Sets the static context, HpmContext and manager shared with the other view models before the
     * instance is made, so calls on any existing instance also switch to these objects.
     */
    public static AreaViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager){
        setViewModelObjects(context, hpmContext, manager);
        return new AreaViewModel();
    }

    public void callRequestGetArea(final ResultCallBack rcb){
        // The Bundle is empty because GetAreaRequest is built from the context alone.
        mManager.initLoader(1501,new Bundle(), new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new GetAreaRequest(mContext);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                if (result.isRequestSuccess()) {
                    rcb.onRequestResult(result);
                } else {
                    rcb.onRequestError(result);
                }
                // Destroying the loader lets a later call run a new request under ID 1501 rather
                // than getting this finished loader back from initLoader.
                mManager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * Parses areaJson into an AreaEntity off the main thread and stores it with setAreaMap;
     * areaJson is captured when the method is called, not passed through the Bundle.
     */
    public void callLoadAreaEntity(final LoadCallBack callBack, final String areaJson){
        mManager.initLoader(1502,new Bundle(), new LoaderManager.LoaderCallbacks<Boolean>() {
            @Override
            public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                // loadInBackground runs on a worker thread, so parsing and setAreaMap happen off
                // the main thread, while onLoadFinished runs back on the main thread.
                return new AsyncTaskLoader<Boolean>(mContext) {
                    @Override
                    public Boolean loadInBackground() {
                        LogUtils.v("test","loadInBackground start AreaEntity");
                        AreaEntity areaEntity = new Gson().fromJson(areaJson, AreaEntity.class);

                        mHpmContext.setAreaMap(areaEntity);

                        LogUtils.v("test","loadInBackground end AreaEntity");
                        return true;
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<Boolean> loader, Boolean result) {
                if (result) {
                    callBack.onLoadSuccess();
                } else {
                    callBack.onLoadError();
                }
                mManager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<Boolean> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }

    public void callRequestGetProfLayout(final ResultCallBack rcb){
        mManager.initLoader(1503,new Bundle(), new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new GetProfLayoutRequest(mContext);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // Unlike callRequestGetArea, success here means only that a response string
                // exists; isRequestSuccess is not checked.
                if (result.getResultResponseStr() != null) {
                    rcb.onRequestResult(result);
                } else {
                    rcb.onRequestError(result);
                }
                mManager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * Parses the layout JSON, rewrites the content of every entry in myprofile_male,
     * myprofile_female, profile_male and profile_female as JSON text, then stores the entity with
     * setProfLayoutMap.
     */
    public void callLoadProfLayoutEntity(final LoadCallBack callBack, final String profLayoutJson){
        mManager.initLoader(1504,new Bundle(), new LoaderManager.LoaderCallbacks<Boolean>() {
            @Override
            public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                return new AsyncTaskLoader<Boolean>(mContext) {
                    @Override
                    public Boolean loadInBackground() {
                        LogUtils.v("test","loadInBackground start ProfLayoutEntity");
                        ProfLayoutEntity profLayoutEntity = new Gson().fromJson(profLayoutJson, ProfLayoutEntity.class);
                        // Each entry's content is serialized back to JSON text with Gson and
                        // stored in the same field; a list left null after parsing would make
                        // size() throw.
                        for(int i =0; i < profLayoutEntity.myprofile_male.size();i++){
                            profLayoutEntity.myprofile_male.get(i).content = new Gson().toJson(profLayoutEntity.myprofile_male.get(i).content);
                        }
                        for(int i =0; i < profLayoutEntity.myprofile_female.size();i++){
                            profLayoutEntity.myprofile_female.get(i).content = new Gson().toJson(profLayoutEntity.myprofile_female.get(i).content);
                        }
                        for(int i =0; i < profLayoutEntity.profile_male.size();i++){
                            profLayoutEntity.profile_male.get(i).content = new Gson().toJson(profLayoutEntity.profile_male.get(i).content);
                        }
                        for(int i =0; i < profLayoutEntity.profile_female.size();i++){
                            profLayoutEntity.profile_female.get(i).content = new Gson().toJson(profLayoutEntity.profile_female.get(i).content);
                        }

                        // The result of setProfLayoutMap is logged. The loader returns false if
                        // it fails.
                        if(mHpmContext.setProfLayoutMap(profLayoutEntity)){
                            LogUtils.v("test","loadInBackground end ProfLayoutEntity:success");
                        }else{
                            LogUtils.v("test","loadInBackground end ProfLayoutEntity:false");
                            return false;
                        }
                        return true;
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<Boolean> loader, Boolean result) {
                if (result) {
                    callBack.onLoadSuccess();
                } else {
                    callBack.onLoadError();
                }
                mManager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<Boolean> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }


    /**
     * Fetches profile item data through GetProfItemRequest; like the layout fetch, it treats any
     * non-null response string as success.
     */
    public void callRequestGetProfItem(final ResultCallBack rcb){
        mManager.initLoader(1505,new Bundle(), new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new GetProfItemRequest(mContext);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                if (result.getResultResponseStr() != null) {
                    rcb.onRequestResult(result);
                } else {
                    rcb.onRequestError(result);
                }
                mManager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * Parses profItemStr, a JSON object keyed by property name, into a ProfItemEntity list.
     * Depending on checkMasterTableProfItemInfo, it then either updates the existing master data
     * or creates the master table from that list.
     */
    public void callLoadProfItemEntity(final LoadCallBack callBack, final String profItemStr){
        mManager.initLoader(1506,new Bundle(), new LoaderManager.LoaderCallbacks<Boolean>() {
            @Override
            public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                return new AsyncTaskLoader<Boolean>(mContext) {
                    @Override
                    public Boolean loadInBackground() {
                        LogUtils.v("test","loadInBackground start ProfItemEntity");

                        //profItemStrを配列マッピング
                        Type type = new TypeToken<HashMap<String,HashMap<Object,Object>>>(){}.getType();
                        // With Object as the inner value type, Gson reads JSON numbers as Double
                        // and nested objects or arrays as maps and lists, which is why limit and
                        // item need the handling below.
                        Map<String,HashMap<Object,Object>> answerMap = new Gson().fromJson(profItemStr,type);

                        ProfItemEntity profItemEntity = new ProfItemEntity();
                        profItemEntity.prof_item = new ArrayList<>();
                        // i is the insertion index, so items are appended in HashMap iteration
                        // order, which need not match the order of keys in the JSON.
                        int i = 0;
                        for(Map.Entry<String, HashMap<Object, Object>> entry : answerMap.entrySet()) {
                            ProfItemInfo profItemInfo = new ProfItemInfo();
                            profItemInfo.property = entry.getKey();

                            profItemInfo.type = entry.getValue().get("type");

                            // The item sub-value, possibly a nested list or map, is written back
                            // as JSON text so ProfItemInfo holds it as a string.
                            String tempItem = (new Gson()).toJson(entry.getValue().get("item"));
                            if(tempItem!=null){
                                profItemInfo.item = tempItem;
                            }
                            profItemInfo.maxlength = entry.getValue().get("maxlength");
                            profItemInfo.notice = entry.getValue().get("notice");
                            profItemInfo.placeholder_text = entry.getValue().get("placeholder_text");
                            profItemInfo.default_item = entry.getValue().get("default_item");
                            profItemInfo.placeholder_color = entry.getValue().get("placeholder_color");
                            profItemInfo.default_color = entry.getValue().get("default_color");
                            profItemInfo.setting_color = entry.getValue().get("setting_color");
                            // limit arrives as a Double, so its text carries a decimal part: a
                            // JSON limit of 20 is read as 20.0, prints as "20.0", and splitting on
                            // a quoted "." keeps "20". Quoting is needed because split takes a
                            // regular expression, in which a bare "." matches any character.
                            if(entry.getValue().get("limit")!=null){
                                profItemInfo.item_limit = (entry.getValue().get("limit").toString().split(Pattern.quote(".")))[0];
                            }

                            profItemEntity.prof_item.add(i, profItemInfo);
                            i++;
                        }

                        if(mHpmContext.checkMasterTableProfItemInfo()){
                            //ProfItemInfoを使ってmasterテーブルの更新を行う
                            if(mHpmContext.setProfItemMap(profItemEntity)){
                                LogUtils.v("test","loadInBackground end ProfItemEntity:success");
                            }else{
                                LogUtils.v("test","loadInBackground end ProfItemEntity:false");
                                return false;
                            }
                        }else{
                            //チェックで false の場合ProfItemInfoを使ってマスターテーブルを作成する
                            if(mHpmContext.createTableFromProfItemInfo(profItemEntity)){
                                LogUtils.v("test","loadInBackground end ProfItemEntity and createTable:success");
                            }else{
                                LogUtils.v("test","loadInBackground end ProfItemEntity and createTable:false");
                                return false;
                            }

                        }

                        // A failed update or table creation returns false above, so the callback
                        // gets onLoadError.
                        return true;
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<Boolean> loader, Boolean result) {
                if (result) {
                    callBack.onLoadSuccess();
                } else {
                    callBack.onLoadError();
                }
                mManager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<Boolean> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * Reports the outcome of a load method on the main thread: onLoadSuccess when the background
     * loader returned true, onLoadError when it returned false.
     */
    public interface LoadCallBack {
        void onLoadSuccess();
        void onLoadError();
    }

}
