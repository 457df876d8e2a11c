/*
 * Holds one page of type entries and the search order list, and responseParse copies them into a
 * RequestResultModel.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.ListTypeEntity;
import jp.co.elvirel.happymailapp.entity.TypeOrderEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;

public class ListTypeResponse extends BaseModel {

    public String page;
    public String pages;
    public String per_page;
    public int all_count;
    public String search_type_default_residence;

    public ArrayList<ListTypeEntity> type;
    public ArrayList<TypeOrderEntity> search_type_order_list;

    /**
     * The paging strings and the default residence go into the result map under their own names,
     * and all_count becomes the hit count. Both lists are passed on as they are, even when null,
     * whereas the billboard reply skips a null list.
     */
    public RequestResultModel responseParse() {
        RequestResultModel requestResultModel = new RequestResultModel();
        requestResultModel.addResultMap("page", page);
        requestResultModel.addResultMap("pages", pages);
        requestResultModel.addResultMap("per_page", per_page);
        requestResultModel.addResultMap("search_type_default_residence", search_type_default_residence);

        requestResultModel.setHitCount(all_count);
        requestResultModel.setArrayListTypeList(type);
        requestResultModel.setArrayTypeOrderList(search_type_order_list);
        return requestResultModel;
    }
}
