/*
 * Sender and message id strings plus an isReceived flag that defaults to false when the JSON lacks
 * it.
 */
package jp.co.elvirel.happymailapp.api.model;

public class SendMessageModel extends SuperBaseModel {
    public String from_member_seq_id;
    public String seq_id;
    public boolean isReceived = false;
}
