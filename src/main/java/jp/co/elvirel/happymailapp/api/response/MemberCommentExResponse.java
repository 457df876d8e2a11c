/*
 * Holds an ex_number string and a list of comment body strings from one reply.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class MemberCommentExResponse extends BaseModel {

    public String ex_number;
    public ArrayList<String> comment_body;

}
