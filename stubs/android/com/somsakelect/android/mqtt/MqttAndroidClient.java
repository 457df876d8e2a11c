package com.somsakelect.android.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for com.somsakelect.android.mqtt.MqttAndroidClient (an Android MQTT client library
 * that no registry serves). It hands the work to paho mqttv3's MqttAsyncClient and, like the
 * Android client, delivers every callback (action listeners and the MqttCallback) on the main
 * thread. Only the members MqttHandler calls are here.
 */
public class MqttAndroidClient {

    private final Handler mainHandler_ = new Handler(Looper.getMainLooper());
    private final MqttAsyncClient client_;
    private MqttCallback callback_;

    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        try {
            client_ = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            // A malformed server URI or client id fails here, as an IllegalArgumentException at
            // construction. The Android client only stores these values in its constructor and
            // reports such errors later.
            throw new IllegalArgumentException(e);
        }
        client_.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                mainHandler_.post(() -> { if (callback_ != null) callback_.connectionLost(cause); });
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                mainHandler_.post(() -> {
                    try {
                        if (callback_ != null) callback_.messageArrived(topic, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                mainHandler_.post(() -> { if (callback_ != null) callback_.deliveryComplete(token); });
            }
        });
    }

    /** The Android client binds its service here; this one needs nothing bound. */
    public void registerResources(Context context) {
    }

    /**
     * Does nothing, since nothing was bound. The Android client unbinds its service here.
     */
    public void unregisterResources() {
    }

    public void setCallback(MqttCallback callback) {
        this.callback_ = callback;
    }

    public boolean isConnected() {
        return client_.isConnected();
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) throws MqttException {
        Token token = new Token(userContext, callback);
        token.delegate_ = client_.connect(options, userContext, token.listener());
        return token;
    }

    public IMqttToken subscribe(String topic, int qos) throws MqttException {
        Token token = new Token(null, null);
        token.delegate_ = client_.subscribe(topic, qos, null, token.listener());
        return token;
    }

    public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException {
        MqttMessage message = new MqttMessage(payload);
        message.setQos(qos);
        message.setRetained(retained);
        Token token = new Token(null, null);
        token.message_ = message;
        token.delegate_ = client_.publish(topic, message, null, token.listener());
        return token;
    }

    public IMqttToken disconnect(Object userContext, IMqttActionListener callback) throws MqttException {
        Token token = new Token(userContext, callback);
        token.delegate_ = client_.disconnect(userContext, token.listener());
        return token;
    }

    /** Ends the connection (if any) and releases the client. */
    public void close() {
        try {
            if (client_.isConnected()) client_.disconnectForcibly(0, 1000);
            client_.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * A token whose action callback, set before or after the call returns, is run on the main
     * thread once paho completes the action.
     */
    private class Token implements IMqttDeliveryToken {
        private IMqttToken delegate_;
        private IMqttActionListener actionCallback_;
        private Object userContext_;
        private MqttMessage message_;

        Token(Object userContext, IMqttActionListener callback) {
            this.userContext_ = userContext;
            this.actionCallback_ = callback;
        }

        IMqttActionListener listener() {
            return new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    mainHandler_.post(() -> { if (actionCallback_ != null) actionCallback_.onSuccess(Token.this); });
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    mainHandler_.post(() -> { if (actionCallback_ != null) actionCallback_.onFailure(Token.this, exception); });
                }
            };
        }

        @Override public void waitForCompletion() throws MqttException { delegate_.waitForCompletion(); }
        @Override public void waitForCompletion(long timeout) throws MqttException { delegate_.waitForCompletion(timeout); }
        @Override public boolean isComplete() { return delegate_.isComplete(); }
        @Override public MqttException getException() { return delegate_.getException(); }
        @Override public void setActionCallback(IMqttActionListener listener) { this.actionCallback_ = listener; }
        @Override public IMqttActionListener getActionCallback() { return actionCallback_; }
        @Override public IMqttAsyncClient getClient() { return delegate_.getClient(); }
        @Override public String[] getTopics() { return delegate_.getTopics(); }
        @Override public void setUserContext(Object userContext) { this.userContext_ = userContext; }
        @Override public Object getUserContext() { return userContext_; }
        @Override public int getMessageId() { return delegate_.getMessageId(); }
        @Override public int[] getGrantedQos() { return delegate_.getGrantedQos(); }
        @Override public boolean getSessionPresent() { return delegate_.getSessionPresent(); }
        @Override public MqttWireMessage getResponse() { return delegate_.getResponse(); }
        @Override public MqttMessage getMessage() { return message_; }
    }
}
