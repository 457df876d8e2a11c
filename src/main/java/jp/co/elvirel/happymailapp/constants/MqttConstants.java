/*
 * Collects MQTT settings: topic patterns prefixed with AppConstants.MQTT_TOPIC_BASE, retain flags,
 * QoS levels and connect options. Topic and Subscribe strings are java.util.Formatter patterns.
 * The user id must be filled in before use, and the detail topics need two more values.
 */
package jp.co.elvirel.happymailapp.constants;

/**
 * MQTT用の定数群
 */
public class MqttConstants {
    
    /**
     * Publish時のRetained Messageフラグ
     */
    public static final boolean MESSAGE_RETAINED_ON = true;
    /**
     * With the retain flag set, the broker keeps the last message on a topic and hands it to later
     * subscribers.
     */
    public static final boolean MESSAGE_RETAINED_OFF = false;
    
    /**
     * トピック
     */
    public static enum Topic {
        screen_message(AppConstants.MQTT_TOPIC_BASE + "/user/%s/screen/message"),    //!< 属するメッセージリスト相手
        /**
         * The positional %1$s to %3$s need three arguments in that order; the open topic below is
         * this same path plus /open.
         */
        screen_message_detail(AppConstants.MQTT_TOPIC_BASE + "/user/%1$s/screen/message/detail/%2$s/%3$s"),
        screen_message_detail_open(AppConstants.MQTT_TOPIC_BASE + "/user/%1$s/screen/message/detail/%2$s/%3$s/open"),
        screen_type(AppConstants.MQTT_TOPIC_BASE + "/user/%s/screen/type"),            //!< 属する一覧の種類
        badge(AppConstants.MQTT_TOPIC_BASE + "/user/%s/badge"),               	    //!< バッジ数
        ageverification(AppConstants.MQTT_TOPIC_BASE + "/user/%s/ageverification");    //!< 年齢確認認証

        private final String val;

        private Topic(String val) {
            this.val = val;
        }

        public String getValue() {
            return val;
        }
    }
    /**
     * REST Publish
     */
    public static enum Publish {
        connect(AppConstants.MQTT_TOPIC_BASE + "/connect"),			//!< Connect後のEmit通知
        disconnect(AppConstants.MQTT_TOPIC_BASE + "/disconnect");	//!< Disconnect通知(Will Topic)

        private final String val;

        private Publish(String val) {
            this.val = val;
        }

        public String getValue() {
            return val;
        }
    }
    public static enum Subscribe {
        /**
         * The MQTT # wildcard matches every level under the user's path, so this one subscription
         * covers all Topic patterns for that user.
         */
        topic(AppConstants.MQTT_TOPIC_BASE + "/user/%s/#");						//!< 購読対象トピック

        private final String val;

        private Subscribe(String val) {
            this.val = val;
        }

        public String getValue() {
            return val;
        }
    }
    /**
     * QOS
     */
    public static enum Qos {
        /**
         * 0 to 2 are the MQTT QoS levels: at most once, at least once and exactly once.
         */
        lv0(0),
        lv1(1),
        lv2(2);

        private final int val;

        private Qos(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }
    }

    /**
     * MQTT Connect時の設定値
     */
    public static enum Connect {
        /**
         * Same string as Publish.disconnect, so a will message and an explicit disconnect reach
         * one topic.
         */
        will_topic(AppConstants.MQTT_TOPIC_BASE + "/disconnect"),
        keep_alive("60");

        private final String val;

        private Connect(String val) {
            this.val = val;
        }

        public String getValue() {
            return val;
        }
    }
}
