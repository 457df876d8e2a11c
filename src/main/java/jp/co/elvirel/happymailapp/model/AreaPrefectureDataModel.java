/*
 * Reads an AreaInfo at prefecture level: getCode and getName return area_no and area_name, while
 * the checked flag is kept by AreaDataModel.
 */
package jp.co.elvirel.happymailapp.model;

/**
 * 地域「都道府県」データモデル
 */
public class AreaPrefectureDataModel extends AreaDataModel {

    /**
     * コンストラクター
     * @param info 地域情報
     * @param isChecked チェック有無
     */
    public AreaPrefectureDataModel(AreaInfo info, boolean isChecked) {
        super(info, isChecked);
    }

    @Override
    public String getCode() {
        return getInfo().area_no;
    }

    @Override
    public String getName() {
        return getInfo().area_name;
    }
}
