package jp.co.elvirel.happymailapp.model;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

/**
 * メッセージ送信ex_numberを返却するresponse
 */
public class MessageCommentExResponse extends BaseModel {
    /** コメント本文 */
    public String comment_body;

    /** 送信コメントのID */
    public String ex_number;
}
