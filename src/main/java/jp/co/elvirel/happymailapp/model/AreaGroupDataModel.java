/*
 * Reads an AreaInfo at group level: getName returns group_name, and getCode always returns null,
 * so callers cannot use a code for this level.
 */
package jp.co.elvirel.happymailapp.model;

/**
 * 「エリア」データモデル
 */
public class AreaGroupDataModel extends AreaDataModel {

    /**
     * コンストラクター
     * @param info 地域情報
     * @param isChecked チェック有無
     */
    public AreaGroupDataModel(AreaInfo info, boolean isChecked) {
        super(info, isChecked);
    }

    @Override
    public String getName() {
        return getInfo().group_name;
    }

    @Override
    public String getCode() {
        return null;
    }
}
