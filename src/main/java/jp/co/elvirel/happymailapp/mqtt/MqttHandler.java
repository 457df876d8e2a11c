/*
 * Keeps one app-wide MQTT connection over SSL and forwards incoming messages to the app's event
 * bus. getClient builds the client from host, port, user, pass and member id, and connect then
 * sets the options and connects. On success it subscribes to the member's topic and publishes a
 * connect notice. Incoming messages are posted as MessageArrivedEvent, and badge topics first
 * refresh the badge count through the nested Api. Failed connects are retried by RetryUtils
 * through delayed WorkManager jobs, and a lost connection sets the heartbeat flag so checkMQTT can
 * rebuild the client later; disconnect and publish_and_disconnect tear the client down and stop
 * pending retries.
 */
package jp.co.elvirel.happymailapp.mqtt;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.gson.Gson;
import com.somsakelect.android.mqtt.MqttAndroidClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetBadgeNumberResponse;
import jp.co.elvirel.happymailapp.callback.PublishResultCallBack;
import jp.co.elvirel.happymailapp.common.EventBusHolder;
import jp.co.elvirel.happymailapp.constants.MqttConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.eventbus.MessageArrivedEvent;
import jp.co.elvirel.happymailapp.service.EmptyWorker;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.HpmResult;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.NetworkUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Handles call backs from the MQTT Client
 */

public class MqttHandler implements MqttCallback {
    /**
     * Connection settings keyed by HOST, PORT, USER, PASS and MEMBER_ID. getClient fills them once
     * per client, retryConnect and publish_and_disconnect read them, and disconnect clears them,
     * so any connect after a disconnect needs getClient to run again first.
     */
    HashMap<String, String> mConnectInfoMap;

    /**
     * Single shared instance, also registered as the client's MqttCallback, so the connection
     * callbacks land on this object.
     */
    private static MqttHandler ourInstance = new MqttHandler();

    private static final String TAG = "MqttHandler";
    /**
     * Context of the most recent connect attempt; publish_and_disconnect publishes with it.
     */
    private Context mContext;
    private MqttAndroidClient mClient;
    private Api mqttHpmApi = new Api();
    /**
     * Set true only by connectionLost and back to false by a successful connect. checkMQTT
     * reconnects only while it is true, so checkMQTT does nothing before a connection has been
     * lost.
     */
    boolean mHeartbeatFlg = false;

    // param for connect, subscribe, publish
    private static final String HOST = "host";
    private static final String PORT = "port";
    private static final String USER = "user";
    private static final String PASS = "pass";
    private static final String MEMBER_ID = "member_id";

    private RetryUtils mqttRetryUtils;

    class Api {
        /**
         * Starts as a Failure holding an empty BaseModel, so readers see a failure until the first
         * badge request completes. Each reply, success or failure, overwrites it.
         */
        private HpmResult<GetBadgeNumberResponse> badgeCountResult = new HpmResult.Failure(new BaseModel());

        /**
         * Fetches the badge number asynchronously with the device id, session token and location
         * from HpmContext. It stores the outcome and only then runs cb, so code run by cb that
         * calls getBadgeCountResult sees this reply.
         */
        public void requestBadgeCount(Runnable cb) {
            API.Request api = Requestor.getInstance();
            String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_badge_number.php");
            final String id = HpmContext.getInstance().getHpmDeviceId();
            final String sessionToken = HpmContext.getSessionToken();
            final String location = HpmContext.getInstance().getLocationConvertString();
            api.get_badge_count(url, id, sessionToken, location).enqueue(new APIEvent<GetBadgeNumberResponse>() {
                @Override
                public void onSuccess(GetBadgeNumberResponse model) {
                    badgeCountResult = new HpmResult.Success<GetBadgeNumberResponse>(model);
                    cb.run();
                }

                @Override
                public void onFailure(BaseModel model) {
                    badgeCountResult = new HpmResult.Failure(model);
                    cb.run();
                }
            });
        }

        public HpmResult<GetBadgeNumberResponse> getBadgeCountResult(){
            return this.badgeCountResult;
        }
    }

    private MqttHandler() {
        // Allows up to 3 scheduled retries with a 30-second base delay. Each retry reruns
        // retryConnect with the HpmContext instance as context and reuses the credentials held in
        // mConnectInfoMap.
        mqttRetryUtils = new RetryUtils(3, 30);
        mqttRetryUtils.setRetryFunction(() -> retryConnect(HpmContext.getInstance()));
    }

    public static MqttHandler getInstance() {
        return ourInstance;
    }

    public HpmResult<GetBadgeNumberResponse> getBadgeCountResult() {
        return mqttHpmApi.getBadgeCountResult();
    }

    HashMap<String, List<String>> payload = new HashMap<String, List<String>>();

    List<String> topicsReceived = new ArrayList<String>();

    @Override
    public void connectionLost(Throwable cause) {
        LogUtils.v(TAG, "connectionLost cause = " + cause);
        // Marks the connection as lost before disconnecting, so a later checkMQTT rebuilds the
        // client and reconnects; disconnect also cancels any pending retry.
        mHeartbeatFlg = true;
        disconnect();
    }

    @Override
    public void messageArrived(final String topic, final MqttMessage message) {
        LogUtils.d(TAG, "messageArrived topic = " + topic);
        LogUtils.d(TAG, "messageArrived message = " + message);
        MessageArrivedEvent event = new MessageArrivedEvent(topic, message);
        // The post is wrapped in a runnable so that, for badge topics, posting waits until the
        // badge request has finished, whether it succeeded or failed.
        Runnable runnable = () -> EventBusHolder.EVENT_BUS.post(event);
        // Badge topics refresh the badge count before the event is posted
        if (UpdateViewController.isNeedUpdateBadge(event)) {
            mqttHpmApi.requestBadgeCount(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        LogUtils.v(TAG, "deliveryComplete token = " + token);
    }

    /**
     * Get a MQTT client instance based on the host, port, user, pass, memberId and the context (what activity we are coming from)
     */
    public MqttAndroidClient getClient(final Context context, String host, String port, String user,
                                       String pass, String memberId) {
        // The client is created only while mClient is null. Later calls return the existing client
        // and ignore their arguments, so new settings take effect only after disconnect has set
        // mClient to null.
        if (mClient == null) {
            mConnectInfoMap = new HashMap<String, String>();
            mConnectInfoMap.put(HOST, host);
            mConnectInfoMap.put(PORT, port);
            mConnectInfoMap.put(USER, user);
            mConnectInfoMap.put(PASS, pass);
            mConnectInfoMap.put(MEMBER_ID, memberId);

            String serverUri = "ssl://" + mConnectInfoMap.get(HOST) + ":" + mConnectInfoMap.get(PORT);

            // Every newly built client gets a fresh random UUID as its client id.
            mClient = new MqttAndroidClient(context, serverUri, getClientID());

            mClient.registerResources(context);

            // Set MqttCallback to get callbacks for the client connection
            mClient.setCallback(ourInstance);
        }
        return mClient;
    }

    /**
     * Get a MQTT client instance for this client handle
     */
    public MqttAndroidClient getClientHandle() {
        return mClient;
    }

    /**
     * Is there a MQTT client instance for this client handle
     */
    public boolean clientHandleExists() {
        return mClient != null;
    }

    public boolean isHeartbeat() {
        return this.mHeartbeatFlg;
    }

    /**
     * Public entry point: it clears the retry count, the backoff and the disconnected flag before
     * the first attempt. Retries scheduled by RetryUtils call retryConnect directly, so their
     * count keeps growing.
     */
    public void connect(Context context) {
        mqttRetryUtils.onConnect();
        retryConnect(context);
    }

    /**
     * Builds the connect options from mConnectInfoMap, so getClient must have run first. Any
     * exception here, including a missing entry, is printed and ends the attempt without
     * scheduling a retry.
     */
    private void retryConnect(Context context) {
        this.mContext = context;
        try {
            String storeTopic = MqttConstants.Connect.will_topic.getValue();
            int keepAliveInterval = Integer.parseInt(MqttConstants.Connect.keep_alive.getValue());
            final MqttConnectOptions conOpt = new MqttConnectOptions();

            conOpt.setUserName(mConnectInfoMap.get(USER));

            conOpt.setPassword(mConnectInfoMap.get(PASS).toCharArray());

            String storeMsg = mConnectInfoMap.get(MEMBER_ID);

            byte[] bytes = storeMsg.getBytes("UTF-8");
            // The member id becomes the last-will payload on the will topic, at QoS 0 and not
            // retained. Under MQTT, the broker publishes it if this client drops without a clean
            // disconnect.
            conOpt.setWill(storeTopic, bytes, 0, false);

            conOpt.setCleanSession(true);

            conOpt.setKeepAliveInterval(keepAliveInterval);

            createConnection(conOpt, context, mConnectInfoMap.get(MEMBER_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create a client connection
     */
    private void createConnection(MqttConnectOptions conOpt, final Context context, final String member_id) throws MqttException {
        // Returns quietly when there is no context, no network or no client. None of these cases
        // is reported to RetryUtils, so no retry is scheduled.
        if (context == null) return;
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        if (!clientHandleExists()) {
            return;
        }
        LogUtils.d(TAG, "call createConnection");
        getClientHandle().connect(conOpt, context, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                LogUtils.d(TAG, "connect onSuccess");
                // A successful connect clears the lost-connection flag, so checkMQTT stops trying
                // to reconnect.
                mHeartbeatFlg = false;

                // subscribe
                final String topic = String.format(MqttConstants.Subscribe.topic.getValue(), member_id);

                LogUtils.d(TAG, "connect subscribe topic = " + topic);

                // Subscribes at QoS lv1 to the subscribe topic pattern filled with the member id
                // passed in; messages on it reach messageArrived.
                subscribe(context, topic, MqttConstants.Qos.lv1.getValue());

                // publish
                final String publish_topic = MqttConstants.Publish.connect.getValue();

                HashMap<String, String> data = new HashMap<String, String>();
                data.put(MEMBER_ID, member_id);
                // Gson turns the one-entry map into JSON, such as {"member_id":"123"} for member
                // 123.
                String json = new Gson().toJson(data);
                LogUtils.d(TAG, "connect publish json = " + json);
                publish(context, publish_topic, json, MqttConstants.Qos.lv0.getValue(), false);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                LogUtils.e(TAG, "connect onFailure = " + exception.toString());
                // Only connect failures reported by the client lead to a scheduled retry.
                mqttRetryUtils.onFailure();
            }
        });
    }

    /**
     * Subscribe to a topic on a connected client
     */
    public void subscribe(Context context, final String topic, int qos) {
        // Subscribing needs a context, a network, a client and a live connection. If any of these
        // is missing, the call does nothing and reports nothing.
        if (context == null) return;
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        if (!clientHandleExists()) {
            return;
        }
        LogUtils.d(TAG, "call subscribe");
        if (getClientHandle().isConnected()) {
            try {
                getClientHandle().subscribe(topic, qos).setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        String message = "Subscribe Successfully " + topic;
                        LogUtils.d(TAG, message);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        String message = "Subscribe Failed " + topic;
                        LogUtils.e(TAG, message);
                    }
                });
            } catch (MqttException e) {
                LogUtils.e(TAG, "subscribe err = " + e.toString());
            }
        }
    }

    /**
     * Convenience overload whose callback ignores the result.
     */
    public void publish(Context context, String topic, String messageStr, int qos, boolean retain){
        PublishResultCallBack rcb = new PublishResultCallBack() {
            @Override
            public void onSuccess() {}
            @Override
            public void onFailure() {}
        };
        publish(context, topic, messageStr, qos, retain, rcb);
    }

    /**
     * Publish / Send a message to an MQTT server
     */
    private void publish(Context context, String topic, String messageStr, int qos, boolean retain, PublishResultCallBack rcb) {
        // Each early return and each caught exception calls rcb.onFailure, and a started publish
        // reports through the delivery token's listener. This is why publish_and_disconnect
        // reaches disconnect on success and on each failure path here.
        if (context == null){
            rcb.onFailure();
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            rcb.onFailure();
            return;
        }
        if (!clientHandleExists()) {
            rcb.onFailure();
            return;
        }
        if (!getClientHandle().isConnected()) {
            rcb.onFailure();
            return;
        }
        LogUtils.d(TAG, "call publish");
        try {
            // The text is sent as UTF-8 bytes.
            IMqttDeliveryToken deliveryToken = getClientHandle().publish(topic, messageStr.getBytes("UTF-8"), qos, retain);
            deliveryToken.setActionCallback(new IMqttActionListener(){
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtils.d(TAG, "Publish Successfully ");
                    rcb.onSuccess();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    LogUtils.e(TAG, "Publish Failed ");
                    rcb.onFailure();
                }
            });
        }catch (MqttException e) {
            LogUtils.e(TAG, "publish MqttException = " + e.toString());
            rcb.onFailure();
        }catch (Exception e) {
            LogUtils.e(TAG, "publish Exception = " + e.toString());
            rcb.onFailure();
        }
    }

    /**
     * Publish / Send a message to an MQTT server and disconnect
     */
    public void publish_and_disconnect() {
        // Each early return still calls disconnect, so teardown happens even when the disconnect
        // notice cannot be sent. With a member id present, it publishes {"member_id": ...} to the
        // disconnect topic at QoS lv0 and disconnects once the publish reports success or failure.
        if (!clientHandleExists()) {
            disconnect();
            return;
        }
        if (!getClientHandle().isConnected()) {
            disconnect();
            return;
        }
        LogUtils.d(TAG, "call publish_and_disconnect");
        // publish
        if (mConnectInfoMap == null) {
            disconnect();
            return;
        }
        if (!mConnectInfoMap.containsKey(MEMBER_ID)){
            disconnect();
            return;
        }
        final String publish_topic = MqttConstants.Publish.disconnect.getValue();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put(MEMBER_ID, mConnectInfoMap.get(MEMBER_ID));
        String json = new Gson().toJson(data);
        LogUtils.d(TAG, "disconnect publish json = " + json);
        // Uses mContext from the last connect attempt. If that is null the publish fails at once,
        // and disconnect still runs.
        publish(mContext, publish_topic, json, MqttConstants.Qos.lv0.getValue(), false, new PublishResultCallBack() {
            @Override
            public void onSuccess() {
                disconnect();
            }

            @Override
            public void onFailure() {
                disconnect();
            }
        });
    }

    /**
     * Disconnect from a client
     */
    public void disconnect() {
        // Retries are stopped first, even when no client exists, so a pending backoff job cannot
        // reconnect until connect is called again.
        mqttRetryUtils.onDisconnect();
        if (!clientHandleExists()) {
            return;
        }
        LogUtils.d(TAG, "call disconnect");
        if (mClient != null) {
            LogUtils.d(TAG, "disconnect unregisterResources");
            // mClient is cleared before the asynchronous disconnect, so clientHandleExists reports
            // false at once and a second disconnect call does not act on the same client. The
            // local copy is released later.
            final MqttAndroidClient client = mClient;
            mClient = null;
            // Because the settings are cleared, a later connect needs getClient to fill them
            // again.
            mConnectInfoMap.clear();
            if (client.isConnected()) {
                try {
                    // Both callbacks release the client, so it is freed whether the broker
                    // disconnect succeeds or fails. The return skips the immediate release below.
                    client.disconnect(null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            releaseClient(client);
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            releaseClient(client);
                        }
                    });
                    return;
                } catch (MqttException e) {
                    LogUtils.e(TAG, "disconnect err = " + e.toString());
                }
            }
            // Reached when the client was not connected or when disconnect threw.
            releaseClient(client);
        }
    }

    private void releaseClient(MqttAndroidClient client) {
        // Detaches the client from the Android resources registered in getClient, then closes it.
        client.unregisterResources();
        client.close();
    }

    /**
     * Get client id for MQTT
     */
    private String getClientID() {
        String str = UUID.randomUUID().toString();

        LogUtils.d("検証", "uuid = " + str);

        return str;
    }

    /**
     * Reconnects only when all of these hold: the connection was lost earlier, the network is up,
     * a session token and MQTT settings exist, and the client is not already connected. It then
     * builds a fresh client from HpmContext and calls connect, which resets the retry state.
     */
    public void checkMQTT() {
        HpmContext hpmContext = HpmContext.getInstance();

        if(isHeartbeat() && NetworkUtils.isNetworkConnected(hpmContext)){

                String token = HpmContext.getSessionToken();
                LogUtils.e("Mylog", "Heartbeat -> MQTT 接続チェック");
                if (token==null || token.isEmpty()) {
                    return;
                }
                if (HpmContext.getInstance().getMqttEntity() == null) {
                    return;
                }
                if (clientHandleExists() && getClientHandle().isConnected()) {
                    return;
                }

            String host = hpmContext.getMqttEntity().getHost();
            String port = hpmContext.getMqttEntity().getPort();
            String user = hpmContext.getMqttEntity().getUser();
            String pass = hpmContext.getMqttEntity().getPass();
            String memberId = HpmContext.getInstance().getMemberId();

            LogUtils.e("Mylog", "Heartbeat -> MQTT 接続" + " host " + host);
            LogUtils.e("Mylog", "Heartbeat -> MQTT 接続" + " port "+ port);
            LogUtils.e("Mylog", "Heartbeat -> MQTT 接続" + " user " + user);

            getClient(hpmContext, host, port, user, pass, memberId);
            connect(hpmContext);
        }
    }

    /**
     * Schedules reconnect attempts with growing delays and skips them once disconnected. onConnect
     * resets its state and onDisconnect blocks it.
     */
    private class RetryUtils {
        private Runnable retryFunction_;
        private int retryCount = 0;
        private int maxRetryCount;
        private int delayInterval;
        private long currentExponential = 1;
        /**
         * Set by onDisconnect and cleared by reset; a finished delay job checks it before running
         * the retry.
         */
        private Boolean isDisconnected = false;
        /**
         * Id of the most recently scheduled job, which onDisconnect uses to cancel it. Only the
         * latest job is tracked.
         */
        private UUID lastRequestId;

        RetryUtils(int maxRetryCount, int delayInterval) {
            this.maxRetryCount = maxRetryCount;
            this.delayInterval = delayInterval;
            reset();
        }

        public void setRetryFunction(Runnable retryFunction_) {
            this.retryFunction_ = retryFunction_;
        }

        public void onDisconnect() {
            LogUtils.d(TAG, "onMqttDisconnect");
            isDisconnected = true;
            if (lastRequestId != null)
                WorkManager.getInstance(HpmContext.getInstance()).cancelWorkById(lastRequestId);
        }

        public void onConnect() {
            LogUtils.d(TAG, "onMqttConnect");
            reset();
        }

        public void onFailure() {
            LogUtils.d(TAG, "onMqttFailure");
            scheduleRetry();
        }

        private void reset() {
            retryCount = 0;
            currentExponential = 1;
            isDisconnected = false;
        }

        // Exponential backoff with random jitter, run through an empty worker
        private void scheduleRetry() {
            // retryCount grows on every failure. With maxRetryCount 3, failures one to three
            // schedule a retry, and the fourth and later failures return until reset.
            if (++retryCount > maxRetryCount) return;
            if (retryFunction_ == null) return;

            // The delay is delayInterval times currentExponential plus the value from
            // TerminalUtils.makeRamdom. With 30 seconds, the three retries wait 30, 60 and 120
            // seconds plus that value.
            WorkRequest workRequest = new OneTimeWorkRequest.Builder(EmptyWorker.class)
                    .setInitialDelay(delayInterval * currentExponential + TerminalUtils.makeRamdom(delayInterval > 0 ? delayInterval : 1, 0), TimeUnit.SECONDS)
                    .build();
            lastRequestId = workRequest.getId();
            final LiveData<WorkInfo> liveData = WorkManager.getInstance(HpmContext.getInstance()).getWorkInfoByIdLiveData(lastRequestId);
            // Uses observeForever because no lifecycle owner is available. The observer removes
            // itself once the job reaches a finished state and runs the retry only when the job
            // SUCCEEDED, so a cancelled job ends without a retry.
            liveData.observeForever(new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if(workInfo != null) LogUtils.d(TAG, "state: " + workInfo.getState());
                    if (workInfo != null && workInfo.getState().isFinished()) liveData.removeObserver(this);
                    if (workInfo != null && workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                        LogUtils.d(TAG, "isDisconnected: " + isDisconnected);
                        if (isDisconnected) return;
                        retryFunction_.run();
                    }
                }
            });
            WorkManager.getInstance(HpmContext.getInstance()).enqueue(workRequest);
            // Doubled after scheduling, so the next retry waits twice as long.
            currentExponential *= 2;
        }
    }
}
