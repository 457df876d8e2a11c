/*
 * Parsed invite payload naming the sender, the room and the sender's profile, with is_voice_call
 * held as an int flag.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class ReceivedInviteMessage extends BaseModel {

    public String sender_seq_id;
    public String room_name;
    public String member_nickname;
    public int member_sex;
    public String member_thumbnail;
    public int is_voice_call;

}
