/*
 * Handles incoming video-call work passed in through input data, choosing among an incoming-call
 * alert, a reject and an accept by the "intent_action" key. For an incoming call it checks the
 * base URL, marks the call state VIDEO_INCOMING on the HpmContext singleton, wakes the screen and
 * fetches the invite from the server. It then either starts OutGoingVideoActivity directly when
 * the app is in the foreground and visible, or posts a high-importance notification that routes
 * through TransparentActivity and saves the launch intent on HpmContext. Reject and accept update
 * the shared call state and stop any ringing through the companion's ringtone, so a later run can
 * silence sound started by an earlier one. audioManager and vibrator are set at the start of
 * doWork, which must happen before any ringing helper runs.
 */
package jp.co.elvirel.happymailapp.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture

import com.google.common.util.concurrent.ListenableFuture

import jp.co.elvirel.happymailapp.activity.OutGoingVideoActivity
import jp.co.elvirel.happymailapp.activity.TransparentActivity
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.ReceivedInviteMessage
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack
import jp.co.elvirel.happymailapp.constants.AppConstants
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.utils.BaseUrlUtils
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils
import jp.co.elvirel.happymailapp.utils.NotificationUtils
import jp.co.elvirel.happymailapp.utils.ScreenUtils

class IncomingVideoNotificationWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    /**
     * Assigned at the top of doWork; calling a ringing or vibration helper before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var audioManager: AudioManager
    private lateinit var vibrator:Vibrator

    override fun doWork(): Result {
        audioManager = HpmContext.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        vibrator = HpmContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // A missing or unknown action matches no branch below, so nothing is done but the work
        // still reports success.
        val intentAction = inputData.getString("intent_action")
        // Defaults to 0 when the key is absent; this id is later used to post or replace the
        // incoming-call notification.
        val notificationId = inputData.getInt("INCOMING_CALL_NOTIFICATION_ID",0)


        when (intentAction){
            "video_notification" -> {
                // An absent body becomes an empty string, which is still passed on as the
                // notification text and intent extra.
                val twiBody = inputData.getString("video_notification_twi_body") ?: ""
                // Only a callback result of 1 continues to the incoming-call handling; any other
                // result drops this call without changing state.
                BaseUrlUtils.checkBaseUrl(object :
                    CommonDialogCallBack {
                    override fun onResultCallBack(select_no: Int) {
                        with(select_no){
                            if ( this == 1) {
                                handleIncomingVideo(twiBody, notificationId)
                            }
                        }
                    }
                })
            }
            "ACTION_REJECT" -> {
                // Absent sequence ids become empty strings and are sent to the server as they are.
                val receiverSeqId = inputData.getString("receiver_seq_id") ?: ""
                val senderSeqId = inputData.getString("sender_seq_id") ?: ""
                // Defaults to CALL_OFF, so the server is told about the hangup unless the caller
                // explicitly passed UNDEFINED.
                val hangupStatus = inputData.getInt("hangup_status",AppConstants.HangUpStatus.CALL_OFF.value)

                BaseUrlUtils.checkBaseUrl(object :
                    CommonDialogCallBack {
                    override fun onResultCallBack(select_no: Int) {
                        with(select_no){
                            if ( this == 1) {
                                reject(receiverSeqId,senderSeqId,hangupStatus)
                            }
                        }
                    }
                })

            }
            "ACTION_ACCEPT" -> accept()
        }

        // Success is returned for every action, including unknown ones.
        return Result.success()
    }
    /**
     * The future is completed before it is returned, so WorkManager gets the foreground
     * notification at once; the title is empty and id 1001 is also used by VideoRegistWorker.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        val notificationTitle = ""
        val future = SettableFuture.create<ForegroundInfo>()
        val notification = NotificationUtils.makeCallForegroundServiceNoti(HpmContext.getInstance(), notificationTitle,NotificationUtils.getChannelId(HpmContext.getInstance()))
        future.set(ForegroundInfo(1001, notification))
        return future
    }

    /**
     * Both launch intents get their invite extras from here, so TransparentActivity and
     * OutGoingVideoActivity receive the same keys and values.
     */
    private fun getRceivedInviteMessageExtras(response: ReceivedInviteMessage) : Bundle {
        return Bundle().apply {
            putString("INCOMING_CALL_SENDER_SEQ_ID", response.sender_seq_id)
            putString("INCOMING_CALL_ROOMNAME", response.room_name)
            putString("INCOMING_CALL_MEMBER_THUMBNAIL", response.member_thumbnail)
            putString("INCOMING_CALL_MEMBER_NICKNAME", response.member_nickname)
            putInt("INCOMING_CALL_MEMBER_SEX", response.member_sex)
        }
    }

    /**
     * Builds the notification whose tap opens TransparentActivity with the invite data; on Android
     * O and later a channel is created per call, while older versions, which have no channels, use
     * the id from NotificationUtils.
     */
    private fun createNotification(twiBody: String, notificationId: Int, channelImportance:Int,response: ReceivedInviteMessage): Notification {
        /*
         * Intent to be launched when the notification is selected. Starts the TransparentActivity
         * to launch the action for the CallInvite.
         */
        val intent = Intent().apply {
            setClass(HpmContext.getInstance(), TransparentActivity::class.java)
            action = "video_notification"
            putExtra("action_type", "video_notification")
            putExtra("video_notification_twi_body", twiBody)
            putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
            putExtras(getRceivedInviteMessageExtras(response))
            // If TransparentActivity is already in the task, the activities above it are cleared
            // and it receives this intent.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        return NotificationUtils.makeNotification(
            HpmContext.getInstance(),
            twiBody,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(channelImportance)
            } else {
                NotificationUtils.getChannelId(HpmContext.getInstance())
            }
        )
    }

    /**
     * Picks the high-importance channel unless IMPORTANCE_LOW is passed; any other value, such as
     * IMPORTANCE_DEFAULT, still yields the high channel. The caller in this class always passes
     * IMPORTANCE_HIGH.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(channelImportance: Int): String {
        var callInviteChannel = NotificationChannel(
            "notification-channel-high-importance",
            "Primary Call Channel",
            NotificationManager.IMPORTANCE_HIGH
        )
        var channelId = "notification-channel-high-importance"

        if (channelImportance == NotificationManager.IMPORTANCE_LOW) {
            callInviteChannel = NotificationChannel(
                "notification-channel-low-importance",
                "Primary Call Channel",
                NotificationManager.IMPORTANCE_LOW
            )
            channelId = "notification-channel-low-importance"
        }

        callInviteChannel.lightColor = Color.GREEN
        callInviteChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE


        val notificationManager = HpmContext.getInstance()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android keeps the importance of a channel that already exists, so calling this on every
        // incoming call only creates the channel the first time.
        notificationManager.createNotificationChannel(callInviteChannel)

        return channelId
    }

    /**
     * Marks the call as in progress and silences the ringtone and vibration.
     */
    private fun accept() {
        HpmContext.getInstance().apply {
            HpmContext.getInstance().callState = AppConstants.CallState.VIDEO_CALLING            }
        stopRinging()
    }

    /**
     * The state turns DISCONNECT before any request, and ringing stops whether or not the server
     * is contacted; the hangup callbacks ignore the result.
     */
    private fun reject(receiverSeqId :String, senderSeqId:String, hangupStatus:Int ) {

        HpmContext.getInstance().apply { callState = AppConstants.CallState.DISCONNECT}

        // UNDEFINED skips the server call entirely, leaving only the local disconnect and
        // stopRinging.
        if (hangupStatus != AppConstants.HangUpStatus.UNDEFINED.value){

            Requestor.getInstance().video_call_hangup(
                EndPointUrlUtils.getEndPointUrl(
                    HpmContext.getInstance().urlResponse,
                    "video_call_hangup.php"),
                HpmContext.getInstance().hpmDeviceId,
                receiverSeqId,
                senderSeqId,
                hangupStatus)
                .enqueue(object : APIEvent<BaseModel>() {
                    override fun onSuccess(response: BaseModel) {
                    }
                    override fun onFailure(response: BaseModel) {
                    }
                })
        }
        stopRinging()
    }

    /**
     * Invite fetch: a video invite is shown or saved, while a voice invite or a failed request
     * ends in DISCONNECT with ringing stopped.
     */
    private fun handleIncomingVideo(twiBody:String, notificationId: Int) {
        HpmContext.getInstance().apply {
            callState = AppConstants.CallState.VIDEO_INCOMING
        }
        ScreenUtils.switchOnScreen(HpmContext.getInstance())
        // IDENTITY is read from default preferences and is null if it was never stored.
        Requestor.getInstance().received_invite_message(
            EndPointUrlUtils.getEndPointUrl(
                HpmContext.getInstance().urlResponse,
                "received_invite_message.php"),
            HpmContext.getInstance().hpmDeviceId,
            PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance()).getString("IDENTITY",null)
        ).enqueue(object : APIEvent<ReceivedInviteMessage>() {
            override fun onSuccess(response: ReceivedInviteMessage) {
                // Only 0 is treated as a video call; any other value ends the call locally.
                if (response.is_voice_call == 0) {

                    // Both the HpmContext foreground check and process visibility must hold;
                    // otherwise the notification is posted and the intent is saved so the invite
                    // can be opened later.
                    if (HpmContext.getInstance().checkAppForeGround() && isAppVisible()) {
                        sendVideoInviteToActivity(twiBody, notificationId,response)
                    } else {
                        setVideoInProgressNotification(twiBody, notificationId, response)
                        saveVideoInviteToActivity(twiBody, notificationId,response)
                    }
                } else {
                    HpmContext.getInstance().apply { HpmContext.getInstance().callState = AppConstants.CallState.DISCONNECT}
                    stopRinging()
                }
            }

            override fun onFailure(response: BaseModel) {
                HpmContext.getInstance().apply { callState = AppConstants.CallState.DISCONNECT}
                stopRinging()
            }
        })
    }

    /**
     * Silent mode does nothing, vibrate mode vibrates, and normal mode re-applies the current ring
     * volume with FLAG_ALLOW_RINGER_MODES and then plays the alarm sound.
     */
    private fun playRinging() {
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> return
            AudioManager.RINGER_MODE_VIBRATE -> vibrate()
            AudioManager.RINGER_MODE_NORMAL -> {
                audioManager.setStreamVolume(AudioManager.STREAM_RING,
                    audioManager.getStreamVolume(AudioManager.STREAM_RING), AudioManager.FLAG_ALLOW_RINGER_MODES)
                playSound()
            }
            else -> return
        }
    }

    private fun stopRinging() {
        cancelSound()
        cancelVibrator()
    }

    /**
     * A ringtone that already exists is stopped if playing and played again; otherwise the default
     * alarm ringtone is looked up once and kept in the companion.
     */
    private fun playSound() {
        val alarmSound: Uri
        if (ringtoneAlarm != null) {
            if (ringtoneAlarm!!.isPlaying) {
                ringtoneAlarm!!.stop()
            }
        } else {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ringtoneAlarm = RingtoneManager.getRingtone(applicationContext, alarmSound)
        }

        // getRingtone can return null, in which case nothing plays and ringtoneAlarm stays null
        // for the next attempt.
        ringtoneAlarm?.play()
    }


    /**
     * Does nothing when no ringtone has been created yet.
     */
    private fun cancelSound() {
        if (ringtoneAlarm != null) {
            ringtoneAlarm!!.stop()
        }
    }

    /**
     * Repeat index 0 loops the pattern until cancelVibrator is called; on Android O and later the
     * vibration carries alarm usage attributes.
     */
    private fun vibrate() {
        if (shouldVibrate()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createWaveform(VIBRATE_PATTERN,
                        0), (AudioAttributes.Builder()).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(
                        AudioAttributes.USAGE_ALARM).build())
            } else {
                vibrator.vibrate(VIBRATE_PATTERN, 0)
            }
        }
    }

    /**
     * Cancels any vibration on this device's vibrator, including one started by another worker
     * run.
     */
    fun cancelVibrator() {
        this.vibrator.cancel()
    }

    /**
     * Jelly Bean and later use the per-setting check; older versions fall back to AudioManager's
     * own rule.
     */
    private fun shouldVibrate(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.shouldVibrateNew()
        } else {
            this.shouldVibrateOld()
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun shouldVibrateNew(): Boolean {
        if (!this.vibrator.hasVibrator()) {
            return false
        } else {
            // With "vibrate when ringing" on, vibrate unless silent; otherwise only in vibrate mode
            val withinCallVibrationSetting = Settings.System.getInt(HpmContext.getInstance().contentResolver,
                Settings.System.VIBRATE_WHEN_RINGING, 0) != 0
            val currentRingerMode = this.audioManager.ringerMode
            // For example, with the setting on and ringer mode NORMAL this returns true, with it
            // off and NORMAL it returns false, and VIBRATE returns true either way.
            return if (withinCallVibrationSetting) currentRingerMode != AudioManager.RINGER_MODE_SILENT else currentRingerMode == AudioManager.RINGER_MODE_VIBRATE
        }
    }

    private fun shouldVibrateOld(): Boolean {
        return audioManager.shouldVibrate(AudioManager.VIBRATE_SETTING_OFF)
    }

    /**
     * Posting with the same notificationId replaces an earlier notification for that id instead of
     * adding a second one.
     */
    private fun setVideoInProgressNotification(twiBody: String, notificationId: Int,response: ReceivedInviteMessage) {
        Log.i(TAG, "setCallInProgressNotification - app is NOT visible.")
        val notification = createNotification(twiBody,notificationId, NotificationManager.IMPORTANCE_HIGH, response)
        val notificationManager = HpmContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, notification)
    }

    /**
     * HpmContext is not an activity, so the intent needs FLAG_ACTIVITY_NEW_TASK, which
     * videoInviteToActivity adds.
     */
    private fun sendVideoInviteToActivity(twiBody:String, notificationId: Int, response: ReceivedInviteMessage) {
        val intent = videoInviteToActivity(twiBody, notificationId,response)
        HpmContext.getInstance().startActivity(intent)
    }

    /**
     * Stores the intent on HpmContext instead of launching it.
     */
    private fun saveVideoInviteToActivity(twiBody:String, notificationId: Int, response: ReceivedInviteMessage) {
        val intent = videoInviteToActivity(twiBody,notificationId,response)
        HpmContext.getInstance().saveIncomingVideoIntent(intent)
    }

    /**
     * With SINGLE_TOP, an OutGoingVideoActivity already at the top receives the intent through
     * onNewIntent rather than a new instance being created.
     */
    private fun videoInviteToActivity(twiBody: String, notificationId: Int, response: ReceivedInviteMessage): Intent {
        return Intent(HpmContext.getInstance(), OutGoingVideoActivity::class.java).apply {
            action = "video_notification"
            putExtra("action_type", "video_notification")
            putExtra("video_notification_twi_body", twiBody)
            putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
            putExtras(getRceivedInviteMessageExtras(response))
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * True when the process lifecycle is STARTED or RESUMED, meaning at least one activity of the
     * app is visible.
     */
    private fun isAppVisible() : Boolean {
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    companion object {
        private const val TAG = "IncomingCallNotificationWorker"
        /**
         * Values are in milliseconds: no initial delay, 1000 on, 1000 off.
         */
        private val VIBRATE_PATTERN = longArrayOf(0, 1000, 1000)

        /**
         * Shared by all worker instances, so the accept or reject run can stop the ringtone started
         * by the incoming-call run.
         */
        @Volatile
        private var ringtoneAlarm: Ringtone? = null
    }
}
