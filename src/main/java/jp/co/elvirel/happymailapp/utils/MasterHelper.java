/*
 * Parses master JSON for areas, profile layouts and profile items with Gson on a background thread
 * via AsyncExecutor, then hands the results to HpmContext methods together with a wrapper
 * callback. The wrapper reposts onRequestResult and onRequestError to the main looper, so the
 * caller's callBack runs on the main thread. Any exception thrown while parsing or storing becomes
 * onRequestError.
 */
package jp.co.elvirel.happymailapp.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.AreaEntity;
import jp.co.elvirel.happymailapp.entity.ProfItemEntity;
import jp.co.elvirel.happymailapp.entity.ProfLayoutEntity;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;

/**
 * マスターデータ (エリア・プロフィールレイアウト・プロフィール項目) の JSON を DB に登録する。
 * 変換と登録は別スレッドで行い、結果はメインスレッドで callBack に返す
 */
public class MasterHelper {

    public static void callLoadAreaEntity(final HpmContext context, final String areaJson, final SimpleCallBack callBack) {
        runAsync(callBack, mainCallBack -> {
            AreaEntity areaEntity = new Gson().fromJson(areaJson, AreaEntity.class);
            context.setAreaMap(areaEntity, mainCallBack);
        });
    }

    public static void callLoadProfLayoutEntity(final HpmContext context, final String profLayoutJson, final SimpleCallBack callBack) {
        runAsync(callBack, mainCallBack -> {
            ProfLayoutEntity entity = new Gson().fromJson(profLayoutJson, ProfLayoutEntity.class);
            // content は JSON 文字列のまま保存する
            contentToJson(entity.myprofile_male);
            contentToJson(entity.myprofile_female);
            contentToJson(entity.profile_male);
            contentToJson(entity.profile_female);
            context.setProfLayoutMap(entity, mainCallBack);
        });
    }

    public static void callLoadProfItemEntity(final HpmContext context, final String profItemJson, final SimpleCallBack callBack) {
        runAsync(callBack, mainCallBack -> {
            // The TypeToken keeps the generic map type for Gson; the top level maps each property
            // name to its settings object, and JSON numbers inside arrive as Double.
            Type type = new TypeToken<HashMap<String, HashMap<Object, Object>>>() {}.getType();
            Map<String, HashMap<Object, Object>> answerMap = new Gson().fromJson(profItemJson, type);

            ProfItemEntity entity = new ProfItemEntity();
            entity.prof_item = new ArrayList<>();
            // Each property becomes one ProfItemInfo; the order follows HashMap iteration, not the
            // JSON.
            for (Map.Entry<String, HashMap<Object, Object>> entry : answerMap.entrySet()) {
                HashMap<Object, Object> value = entry.getValue();
                ProfItemInfo info = new ProfItemInfo();
                info.property = entry.getKey();
                info.type = value.get("type");
                // item is serialized back to a JSON string so a nested list or object is kept as
                // text; a missing item becomes the text "null".
                info.item = new Gson().toJson(value.get("item"));
                info.maxlength = value.get("maxlength");
                info.notice = value.get("notice");
                info.placeholder_text = value.get("placeholder_text");
                info.default_item = value.get("default_item");
                info.placeholder_color = value.get("placeholder_color");
                info.default_color = value.get("default_color");
                info.setting_color = value.get("setting_color");
                if (value.get("limit") != null) {
                    // 数値は Double で来るので小数部を落とす (20.0 -> "20")
                    info.item_limit = value.get("limit").toString().split(Pattern.quote("."))[0];
                }
                entity.prof_item.add(info);
            }

            // テーブルの列が揃っていれば更新、揃っていなければ作り直してから登録する
            if (context.checkMasterTableProfItemInfo()) {
                context.setProfItemMap(entity, mainCallBack);
            } else {
                context.createTableFromProfItemInfo(entity, mainCallBack);
            }
        });
    }

    private static void contentToJson(List<ProfLayoutInfo> list) {
        if (list == null) return;
        for (ProfLayoutInfo info : list) {
            // Each layout's parsed content is replaced in place by its JSON text, changing the
            // entity before it is stored.
            info.content = new Gson().toJson(info.content);
        }
    }

    private interface Task {
        void run(SimpleCallBack mainCallBack) throws Exception;
    }

    /**
     * task を別スレッドで実行する。task が渡された callBack を呼ぶか例外を投げると、メインスレッドで結果を返す
     */
    private static void runAsync(final SimpleCallBack callBack, final Task task) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final SimpleCallBack mainCallBack = new SimpleCallBack() {
            @Override
            public void onRequestResult() {
                // Posting instead of calling directly moves the result to the main thread, even
                // though the task finishes on a worker.
                mainHandler.post(callBack::onRequestResult);
            }

            @Override
            public void onRequestError() {
                mainHandler.post(callBack::onRequestError);
            }
        };
        AsyncExecutor.runAsync(() -> {
            try {
                // The task itself must call mainCallBack; if it neither calls it nor throws, the
                // caller is never notified.
                task.run(mainCallBack);
            } catch (Exception e) {
                // The exception is logged with its full stack and reported as an error, so callers
                // must handle onRequestError.
                LogUtils.e("Mylog", "MasterHelper@" + android.util.Log.getStackTraceString(e));
                mainCallBack.onRequestError();
            }
        });
    }
}
