package jp.co.elvirel.happymailapp.api.model;

import java.util.HashMap;
import java.util.Map;

/**
 * ビデオ通話の招待。通知 (Notification) の Data に入れる内容で、受け取る側
 * (MyFirebaseMessagingService) は fromIdentity と roomName を読む。
 */
public class Invite {
    public final Map<String, String> map;

    public Invite(String fromIdentity, String roomName) {
        map = new HashMap<>();
        map.put("fromIdentity", fromIdentity);
        map.put("roomName", roomName);
    }
}
