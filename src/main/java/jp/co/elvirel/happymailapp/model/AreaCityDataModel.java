/*
 * Reads an AreaInfo at city level: getCode and getName return in_area_no and in_area_name, while
 * the checked flag is kept by AreaDataModel.
 */
package jp.co.elvirel.happymailapp.model;

/**
 * 地域「市・区・群」データモデル
 */
public class AreaCityDataModel extends AreaDataModel {

    /**
     * コンストラクター
     * @param info 地域情報
     * @param isChecked チェック有無
     */
    public AreaCityDataModel(AreaInfo info, boolean isChecked) {
        super(info, isChecked);
    }

    @Override
    public String getCode() {
        return getInfo().in_area_no;
    }

    @Override
    public String getName() {
        return getInfo().in_area_name;
    }
}
