package jp.co.elvirel.happymailapp.model;

/**
 * 地域データモデル抽象クラス
 */
public abstract class AreaDataModel {

    /**
     * Fixed after construction, since there is no setter; each subclass picks which AreaInfo
     * fields serve as code and name.
     */
    private AreaInfo info_;
    /**
     * The only mutable state, changed through setChecked.
     */
    private boolean isChecked_;

    /**
     * コンストラクター
     * @param info 地域情報
     * @param isChecked チェック有無
     */
    public AreaDataModel(AreaInfo info, boolean isChecked) {
        info_ = info;
        isChecked_ = isChecked;
    }

    /**
     * 地域情報取得
     * @return 地域情報
     */
    public AreaInfo getInfo() {
        return info_;
    }

    /**
     * チェック有無取得
     * @return チェック有無
     */
    public boolean isChecked() {
        return isChecked_;
    }

    /**
     * チェック有無設定
     * @param checked チェック有無
     */
    public void setChecked(boolean checked) {
        isChecked_ = checked;
    }

    /**
     * コード取得
     * @return コード
     */
    public abstract String getCode();

    /**
     * 名称取得
     * @return 名称
     */
    public abstract String getName();
}
