/*
 * Holds a call_video_first_msg_flag string and three numbered CallMsgEntity slots as public fields
 * on a BaseModel subclass, with no logic.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.CallMsgEntity;

public class DataVideoCallAgreeResponse extends BaseModel {
    public String call_video_first_msg_flag;
    public CallMsgEntity call_video_first_msg_1;
    public CallMsgEntity call_video_first_msg_2;
    public CallMsgEntity call_video_first_msg_3;
}
