/*
 * Parsed point purchase reply; purchasePointSuccessWork copies the returned available_point, even
 * null, into the given HpmContext.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class PurchasePointResponse extends BaseModel {

    public String seq_id;
    public String available_point;


    public void purchasePointSuccessWork(HpmContext context) {
        context.setAvailablePoint(available_point);
    }

}
