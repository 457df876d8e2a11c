package jp.co.elvirel.happymailapp.eventbus;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * An MQTT message that arrived on a subscribed topic (posted by MqttHandler.messageArrived).
 */
public class MessageArrivedEvent {

    private String topic;
    private MqttMessage message;

    public MessageArrivedEvent(String topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
    }

    public String getTopic() {
        return topic;
    }

    public MqttMessage getMessage() {
        return message;
    }
}
