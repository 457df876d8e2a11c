package jp.co.elvirel.happymailapp.board;

import android.content.Context;

/**
 * 掲示板タブのPresenterが使う判定
 */
public class Util {

    /**
     * 台湾版アプリか判定する(BaseFragment.isTaiwanVerApp と同じく、パッケージ名に "zh." を含むか)
     * @return 台湾版ならばtrue
     */
    public static boolean isTaiwanApp(Context context) {
        return context.getPackageName().indexOf("zh.") >= 0;
    }
}
