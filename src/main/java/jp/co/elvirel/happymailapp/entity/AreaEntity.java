package jp.co.elvirel.happymailapp.entity;

import java.util.List;

import jp.co.elvirel.happymailapp.model.AreaInfo;

/**
 * エリアマスタ (get_area.php): one list per area type, read by AreaInfoHelper.setAreaEntity.
 */
public class AreaEntity {

    public List<AreaInfo> area1;
    public List<AreaInfo> area2;
    public List<AreaInfo> area3;
    public List<AreaInfo> area4;
}
