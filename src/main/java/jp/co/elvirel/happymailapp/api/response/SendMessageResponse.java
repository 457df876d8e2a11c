/*
 * Parsed message send reply; sendMessageSuccessWork passes available_point, null included, into
 * the given HpmContext.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class SendMessageResponse extends BaseModel {

    public String seq_id;
    public String available_point;

    public void sendMessageSuccessWork(HpmContext context) {
        context.setAvailablePoint(available_point);
    }
}
