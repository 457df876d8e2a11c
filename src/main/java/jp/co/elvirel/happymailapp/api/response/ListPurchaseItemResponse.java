/*
 * Holds only the list of purchasable items from the reply, with no paging fields.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.PurchaseItemEntity;

public class ListPurchaseItemResponse extends BaseModel {

    public ArrayList<PurchaseItemEntity> item_list;

}
