/*
 * Pairs a title and a body; the no-argument constructor leaves both null until the public fields
 * are set.
 */
package jp.co.elvirel.happymailapp.entity;

public class CallMsgEntity {

    public String title;
    public String body;

    public CallMsgEntity(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public CallMsgEntity() {
    }
}
