/*
 * Holds one page of purchase log entries with a notice message; all_count is an int while the
 * other paging fields are strings.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.PurchaseLogEntity;

public class ListPurchaseLogResponse extends BaseModel {

    public ArrayList<PurchaseLogEntity> purchase_log;
    public int all_count;
    public String notice_msg;
    public String page;
    public String pages;
    public String per_page;

}
