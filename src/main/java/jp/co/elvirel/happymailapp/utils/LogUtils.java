/*
 * Wraps android.util.Log behind build switches: verbose, debug and info print only with the debug
 * flag, while warn and error also print when the release log flag is set. Null messages print as
 * "null". It also reports a caller's stack frame and runs blocks with their exceptions logged
 * instead of thrown.
 */
package jp.co.elvirel.happymailapp.utils;

import android.util.Log;

import jp.co.elvirel.happymailapp.BuildConfig;
import jp.co.elvirel.happymailapp.constants.AppConstants;

/**
 * ログ出力 (デバッグビルドのみ。警告とエラーは needReleaseBuildLog でもリリースビルドに出す)
 */
public class LogUtils {

    private static boolean isOutput() {
        return AppConstants.isDebug;
    }

    private static boolean isWarnOutput() {
        return AppConstants.isDebug || BuildConfig.needReleaseBuildLog;
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void v(String tag, String msg) {
        if (isOutput()) Log.v(tag, text(msg));
    }

    public static void d(String tag, String msg) {
        if (isOutput()) Log.d(tag, text(msg));
    }

    /**
     * 書式付き (String.format)
     */
    public static void d(String tag, String format, Object... args) {
        // Formatting runs only after the flag check, so builds without debug output skip the cost
        // of String.format.
        if (isOutput()) Log.d(tag, String.format(format, args));
    }

    public static void i(String tag, String msg) {
        if (isOutput()) Log.i(tag, text(msg));
    }

    public static void w(String tag, String msg) {
        if (isWarnOutput()) Log.w(tag, text(msg));
    }

    public static void e(String tag, String msg) {
        if (isWarnOutput()) Log.e(tag, text(msg));
    }

    /**
     * 目立たせた警告ログ
     */
    public static void decoW(String tag, String msg) {
        w(tag, "\n==========\n" + text(msg) + "\n==========");
    }

    /**
     * 呼び出し元 (このクラスと呼び出したメソッドの一つ外側) のクラス・メソッド・行
     */
    public static String getCallerInfo() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] getCallerInfo, [1] ログを取る場所, [2] その呼び出し元
        StackTraceElement caller = stack.length > 2 ? stack[2] : stack[stack.length - 1];
        return caller.getClassName() + "#" + caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
    }

    /**
     * 処理を実行し、例外はログに残して握りつぶす
     */
    public static void defaultErrorHandler(Object owner, String name, Runnable block) {
        try {
            block.run();
        } catch (Exception e) {
            // The tag is the owner's simple class name and name joined by a colon, or name alone
            // for a null owner; the same text plus the exception is passed to StackTraceLogUtil
            // whatever the log flags are.
            String where = (owner == null ? "" : owner.getClass().getSimpleName() + ":") + name;
            e(where, Log.getStackTraceString(e));
            StackTraceLogUtil.INSTANCE.addLog(where + ":" + e);
        }
    }
}
