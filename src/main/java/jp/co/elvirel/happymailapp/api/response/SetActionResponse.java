/*
 * Parsed action reply; responseParse puts seq_id into a RequestResultModel and sets its point only
 * from a non-empty available_point.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.model.RequestResultModel;

public class SetActionResponse extends BaseModel {

    public String seq_id;
    public String available_point;
    
    public RequestResultModel responseParse() {
        RequestResultModel resultModel = new RequestResultModel();
        resultModel.addResultMap("seq_id", seq_id);
        // parseInt throws NumberFormatException on a non-numeric value such as "12a".
        if (available_point != null && !available_point.isEmpty()) {
            resultModel.setAvailablePoint(Integer.parseInt(available_point));
        }
        return resultModel;
    }

}
