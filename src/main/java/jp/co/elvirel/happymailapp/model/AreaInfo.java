/*
 * Public fields for one area row at three levels: group name and sort order,
 * area_no/area_name/area_sort read by the prefecture model, in_area_* read by the city model, and
 * area_type.
 */
package jp.co.elvirel.happymailapp.model;

/**
 * 地域情報モデル
 */
public class AreaInfo {

    private static final long serialVersionUID = 1L;
    /** 地域グループ名 */
    public String group_name;
    /** 地域グループの表示順 */
    public int group_sort;
    /** 居住地域コード */
    public String area_no;
    /** 居住地域名 */
    public String area_name;
    /** 居住地域の表示順 */
    public int area_sort;
    /** 居住エリアコード */
    public String in_area_no;
    /** 居住エリア名 */
    public String in_area_name;
    /** 居住エリアの表示順 */
    public int in_area_sort;
    /** エリア種別 */
    public int area_type;
}
