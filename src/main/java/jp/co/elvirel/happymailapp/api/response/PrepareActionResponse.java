/*
 * Parsed reply sent before an action, giving the required type, points and message; responseParse
 * copies these into a RequestResultModel.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.model.RequestResultModel;

public class PrepareActionResponse extends BaseModel {

    int require_type;
    int require_point;
    String require_msg;
    public String available_point;

    int offset;
    boolean fromList;

    public int getRequire_type() {
        return require_type;
    }

    public int getRequire_point() {
        return require_point;
    }

    public String getRequire_msg() {
        return require_msg;
    }

    public String getAvailable_point() {
        return available_point;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isFromList() {
        return fromList;
    }

    /**
     * require_type and require_point are stored as strings, e.g. an unset int becomes "0".
     * require_msg is stored as is, possibly null.
     */
    public RequestResultModel responseParse(){

        RequestResultModel resultModel = new RequestResultModel();
        resultModel.addResultMap("require_type", String.valueOf(require_type));
        resultModel.addResultMap("require_point", String.valueOf(require_point));
        resultModel.addResultMap("require_msg", require_msg);
        // A missing or empty available_point leaves the model's point unset; a non-numeric value
        // makes parseInt throw NumberFormatException.
        if (available_point != null && !available_point.isEmpty()){
            resultModel.setAvailablePoint(Integer.parseInt(available_point));
        }
        return resultModel;

    }

}
