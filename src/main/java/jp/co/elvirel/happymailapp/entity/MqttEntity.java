package jp.co.elvirel.happymailapp.entity;

/**
 * MQTT 接続情報 (ログイン応答の hmmt を復号した JSON: host, port, user, pass)
 */
public class MqttEntity {

    private String host;
    private String port;
    private String user;
    private String pass;

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }
}
