/*
 * Parsed push registration reply; successRegisterPushWork writes the returned seq_id and token
 * into HpmContext.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class RegisterApnsResponse extends BaseModel {

    public String seq_id;
    public String token;

    public void successRegisterPushWork(HpmContext context) {
        // seq_id が返されたときだけ seq_id とセッショントークンを更新する
        if (seq_id != null && !seq_id.isEmpty()) {
            context.setSeqId(seq_id);
        }
        // Gated on seq_id, not on token, so a reply with a token but no seq_id leaves the session
        // token unchanged.
        if (seq_id != null && !seq_id.isEmpty()) {
            context.setSessionToken(token);
        }
    }
}
