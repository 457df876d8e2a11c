/*
 * Keeps a static registry of live activities, keyed by the simple name of each activity's class.
 * Activities join through stackHistory and leave through removeStack, which only removes the entry
 * if it still holds that same instance. removeAndKeepHistory finishes and drops every registered
 * activity, and can spare the caller's class. The whole state is one static HashMap shared by all
 * callers.
 */
package jp.co.elvirel.happymailapp.common;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 活動中のアクティビティをスタック管理するクラス
 */
public class ActivityStack {
    /**
     * Only static methods are used; the private constructor stops instances from being created.
     */
    private ActivityStack() {
    }

    // クラス名をキーにしたアクティビティのスタック
    private static Map<String, Activity> stackList = new HashMap<>();

    /**
     * スタックからスタックを外す
     *
     * @param activity
     */
    public static void removeStack(Activity activity) {
        // Keyed by simple class name; the entry is removed only if it holds this same instance.
        if (stackList.get(activity.getClass().getSimpleName()) == activity) {
            LogUtils.d("Mylog",
                    "ActivityStack スタックの除去を確認 = " + activity.getClass().getSimpleName());
            stackList.remove(activity.getClass().getSimpleName());
        }
    }

    /**
     * Logs each registered key; despite its name, it returns nothing.
     */
    public static void getHistory() {
        for (String s : stackList.keySet()) {
            LogUtils.d("Mylog", "ActivityStack 登録されているスタックを確認 = " + s);
        }

    }

    /**
     * 呼び出し後にスタックを解除する
     *
     * @param activity 残す対象のアクティビティ
     * @param keep     true の場合 activity と同じクラス名のスタックは残す
     */
    public static void removeAndKeepHistory(Activity activity, boolean keep) {
        if (stackList == null)
            return;
        // Copies the keys into an array first, so entries can be removed from the map inside the
        // loop without a ConcurrentModificationException.
        String[] keys = new String[stackList.size()];
        int index = 0;
        for (String k : stackList.keySet()) {
            keys[index] = k;
            index++;
        }
        for (String s : keys) {
            if (keep && s.equals(activity.getClass().getSimpleName())) {
                LogUtils.d("Mylog", "ActivityStack removeAndKeepHistory 削除しないスタック = " + s);
            } else {
                LogUtils.d("Mylog", "ActivityStack removeAndKeepHistory 終了したスタック = " + s);
                // Finishes the activity and removes its entry right away, so the map stops holding
                // it even though Android destroys the activity later.
                stackList.get(s).finish();
                stackList.remove(s);
            }

        }
    }

    /**
     * スタックにする(簡易的にActivityのクラス名をキーにする)
     *
     * @param activity
     */
    public static void stackHistory(Activity activity) {
        if (stackList == null) {
            stackList = new HashMap<>();
        }
        String key = activity.getClass().getSimpleName();
        LogUtils.d("Mylog", "ActivityStack stackHistory 登録したスタック = " + key);
        // put replaces any earlier activity of the same class, so only the newest instance of each
        // class stays registered.
        stackList.put(key, activity);
    }

    public static int stackCount() {
        return stackList.size();
    }

    /**
     * Matches the exact simple class name, not a fully qualified name.
     */
    public static boolean isActivityInStack(String className) {
        for (String name : stackList.keySet()) {
            if (className.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
