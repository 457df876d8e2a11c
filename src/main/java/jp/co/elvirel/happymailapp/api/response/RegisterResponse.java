/*
 * Parsed account registration reply. successRegisterAccountWork writes the seq_id, session token,
 * phone number and one-time ID with its key into HpmContext.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class RegisterResponse extends BaseModel {

    public String seq_id;
    public String token;
    public String phone_no;
    //ワンタイムID
    public String rid;
    public String ridk;

    public String s_flg;

    public int t_flg;


    //アカウント新規登録
    public void successRegisterAccountWork(HpmContext context) {

        // Values are passed with no checks, so a missing field is handed to the context as null.
        context.setSeqId(seq_id);
        context.setSessionToken(token);
        context.setUniquePhoneNo(phone_no);
        //ワンタイムID
        context.setOneTimeId(rid);
        context.setOneTimeEncKey(ridk);

        LogUtils.e("Mylog", "successRegisterAccountWork ワンタイムID = " + context.getOneTimeID());
        LogUtils.e("Mylog", "successRegisterAccountWork ワンタイムID暗号化キー set");
    }

}
