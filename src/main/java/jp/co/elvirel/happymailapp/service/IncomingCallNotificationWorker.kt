/*
 * Runs one step of an incoming voice call, using Twilio Voice invites that HpmContext holds,
 * chosen by the "intent_action" string in the work input. Accept and cancel are forwarded to other
 * components as TwilioPhoneEvent bundles on the event bus, while reject goes straight to the SDK.
 * An incoming call sets the call state, rings or vibrates, wakes the screen, then asks the server
 * whether it is a voice call. On a yes, the call screen is launched directly if the app is
 * visible; otherwise a notification is posted and the launch intent is saved. Helpers depend on
 * audioManager and vibrator, which doWork assigns first.
 */
package jp.co.elvirel.happymailapp.service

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
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.preference.PreferenceManager
import android.provider.Settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture

import com.google.common.util.concurrent.ListenableFuture
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.OutGoingPhoneActivity
import jp.co.elvirel.happymailapp.activity.SplashActivity
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.ReceivedInviteMessage
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack
import jp.co.elvirel.happymailapp.common.EventBusHolder
import jp.co.elvirel.happymailapp.constants.AppConstants
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.eventbus.TwilioPhoneEvent
import jp.co.elvirel.happymailapp.utils.BaseUrlUtils
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils
import jp.co.elvirel.happymailapp.utils.NotificationUtils
import jp.co.elvirel.happymailapp.utils.ScreenUtils

class IncomingCallNotificationWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    companion object {
        /**
         * Waveform timings in milliseconds: start at once, vibrate 1000, pause 1000. Both vibrate
         * calls pass repeat index 0, so the pattern loops until cancelVibrator runs.
         */
        private val VIBRATE_PATTERN = longArrayOf(0, 1000, 1000)

        /**
         * Shared by all worker instances, so a later worker run can stop the ringtone started by
         * an earlier one.
         */
        @Volatile
        private var ringtoneAlarm: Ringtone? = null
    }


    /**
     * Assigned at the start of doWork. playRinging and the shouldVibrate helpers read it, so
     * calling them on an instance whose doWork has not run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var audioManager: AudioManager

    /**
     * Also assigned in doWork. cancelVibrator is public but needs this field set, so it only works
     * after doWork has started on the same instance.
     */
    private lateinit var vibrator: Vibrator



    override fun doWork(): Result {

        audioManager = HpmContext.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager

        vibrator = HpmContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // Selects the branch below. A null or unknown action matches no branch, and the worker
        // still returns success without touching ringing or call state.
        val action = inputData.getString("intent_action")



        // Call invites kept by HpmContext for each action
        val incomingInvite = HpmContext.getInstance().incomingCallInvite
        val acceptCallInvite = HpmContext.getInstance().acceptCallInvite
        val rejectCallInvite = HpmContext.getInstance().rejectCallInvite
        // Falls back to 0 when the caller put no id in the input data. That value then becomes the
        // notification slot and the extra passed on.
        val notificationId = inputData.getInt("INCOMING_CALL_NOTIFICATION_ID", 0)
        val cancelledCallInvite = HpmContext.getInstance().cancelledCallInvite
        when (action) {
            "ACTION_ACCEPT" -> {
                // With no stored accept invite, nothing runs, so stopRinging is skipped and any
                // ringtone from an earlier run keeps playing.
                acceptCallInvite?.let {
                    accept(it, notificationId)
                }
            }
            "ACTION_REJECT" -> {
                rejectCallInvite?.let {
                    reject(it)
                }
            }
            "ACTION_CANCEL_CALL" -> {
                // Precondition: HpmContext must hold a cancelled invite whenever this action is
                // enqueued. If it is null, the !! throws and doWork ends with an exception rather
                // than success.
                handleCancelledCall(cancelledCallInvite!!)
            }
            "ACTION_INCOMING_CALL" -> {
                incomingInvite?.let {
                    // The call is handled only when checkBaseUrl reports selectNo 1 to the
                    // callback; any other value drops the invite with no state change. If the
                    // callback fires later, doWork may already have returned.
                    BaseUrlUtils.checkBaseUrl(object : CommonDialogCallBack {
                        override fun onResultCallBack(selectNo: Int) {
                            if (selectNo == 1) {
                                handleIncomingCall(it, notificationId)
                            }
                        }
                    })
                }
            }
        }
        // Success does not mean the call was handled. The server request in handleIncomingCall
        // finishes asynchronously after this return.
        return Result.success()
    }

    /**
     * Supplies the notification used when this work runs in the foreground. The future is
     * completed before it is returned, with fixed id 1001, empty text and the default channel from
     * NotificationUtils.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        val future: SettableFuture<ForegroundInfo> = SettableFuture.create()
        var notification =
            NotificationUtils.makeCallForegroundServiceNoti(
                HpmContext.getInstance(),
                "",
                NotificationUtils.getChannelId(HpmContext.getInstance())
            )
        val foregroundInfo = ForegroundInfo(1001, notification)

        future.set(foregroundInfo)

        return future

    }

    /**
     * Copies the caller details from the server response into string-keyed extras. Both
     * createNotification and callInviteToActivity use it, so the two launch intents carry the same
     * keys for the call screen.
     */
    private fun getRceivedInviteMessageExtras(response: ReceivedInviteMessage): Bundle {
        val extras = Bundle()
        extras.putString(
            "INCOMING_CALL_SENDER_SEQ_ID",
            response.sender_seq_id
        )
        extras.putString("INCOMING_CALL_ROOMNAME", response.room_name)
        extras.putString(
            "INCOMING_CALL_MEMBER_THUMBNAIL",
            response.member_thumbnail
        )
        extras.putString(
            "INCOMING_CALL_MEMBER_NICKNAME",
            response.member_nickname
        )
        extras.putInt("INCOMING_CALL_MEMBER_SEX", response.member_sex)

        return extras
    }

    /*
     * Build the incoming call notification that opens the call screen
     */
    private fun createNotification(
        callInvite: CallInvite,
        notificationId: Int,
        channelImportance: Int,
        response: ReceivedInviteMessage
    ): Notification {
        // If the app process is already running, the notification opens the call screen directly
        // and records it as the stop activity. Otherwise it goes through SplashActivity so the app
        // starts up first.
        val intent = Intent()
        if (HpmContext.getInstance().isAppRunning) {
            HpmContext.getInstance().setStopActivityName("OutGoingPhoneActivity")
            intent.setClass(HpmContext.getInstance(), OutGoingPhoneActivity::class.java)
        } else {
            intent.setClass(HpmContext.getInstance(), SplashActivity::class.java)
        }

        intent.action = "ACTION_INCOMING_CALL_NOTIFICATION"
        intent.putExtra("action_type", "ACTION_INCOMING_CALL_NOTIFICATION")
        intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        intent.putExtra("INCOMING_CALL_INVITE", callInvite)
        intent.putExtras(getRceivedInviteMessageExtras(response))
        intent.putExtra(
            "CALL_SID",
            callInvite.callSid
        )
        // If the target activity is already in the task, the activities above it are closed and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Notification channels exist only from API 26. Older versions pass the default channel id
        // from NotificationUtils instead of creating one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.makeNotification(
                HpmContext.getInstance(),
                HpmContext.getInstance()
                    .getString(R.string.incoming_voice_call, response.member_nickname),
                intent,
                createChannel(channelImportance)
            )
        } else {
            NotificationUtils.makeNotification(
                HpmContext.getInstance(),
                HpmContext.getInstance()
                    .getString(R.string.incoming_voice_call, response.member_nickname),
                intent,
                NotificationUtils.getChannelId(HpmContext.getInstance())
            )
        }
    }

    /**
     * Only IMPORTANCE_LOW selects the low channel; every other value, IMPORTANCE_DEFAULT included,
     * gives the high one. The channel is created on every call, and Android does not add a second
     * channel for an id that already exists.
     */
    private fun createChannel(channelImportance: Int): String {
        var callInviteChannel =
            NotificationChannel(
                "notification-channel-high-importance",
                "Primary Call Channel",
                NotificationManager.IMPORTANCE_HIGH
            )
        var channelId = "notification-channel-high-importance"
        if (channelImportance == NotificationManager.IMPORTANCE_LOW) {
            callInviteChannel =
                NotificationChannel(
                    "notification-channel-low-importance",
                    "Primary Call Channel",
                    NotificationManager.IMPORTANCE_LOW
                )
            channelId = "notification-channel-low-importance"
        }
        // Green light and private lock screen visibility apply to whichever of the two channels
        // was chosen.
        callInviteChannel.lightColor = Color.GREEN
        callInviteChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val notificationManager =
            HpmContext.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(callInviteChannel)
        return channelId
    }

    /**
     * Accept an incoming Call
     *
     * @param callInvite pending incoming invite
     */
    private fun accept(callInvite: CallInvite, notificationId: Int) {
        // The state changes before the ringing stops. The connection itself is made by whichever
        // subscriber receives the ACTION_ACCEPT event with the invite and the notification id.
        HpmContext.getInstance().setCallState(AppConstants.CallState.VOICE_CALLING)
        stopRinging()
        val extraSender = Bundle()
        extraSender.putString("action_type", "ACTION_ACCEPT")
        extraSender.putParcelable("INCOMING_CALL_INVITE", callInvite)
        extraSender.putInt("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        EventBusHolder.EVENT_BUS.post(TwilioPhoneEvent(extraSender))
    }

    /**
     * Reject an incoming Call
     *
     * @param callInvite pending incoming invite
     */
    private fun reject(callInvite: CallInvite) {
        HpmContext.getInstance().setCallState(AppConstants.CallState.DISCONNECT)
        stopRinging()
        // Rejects through the SDK with the worker's application context. No event is posted, so
        // other components see only the DISCONNECT call state.
        callInvite.reject(applicationContext)
    }

    /**
     * Handle a cancelled Call invite
     *
     * @param cancelledCallInvite pending cancelled call invite
     */
    private fun handleCancelledCall(cancelledCallInvite: CancelledCallInvite) {
        // Same order as accept: state, then silence, then an event carrying the cancelled invite
        // so a subscriber can close the call UI.
        HpmContext.getInstance().setCallState(AppConstants.CallState.DISCONNECT)
        stopRinging()
        val extraSender = Bundle()
        extraSender.putString("action_type", "ACTION_CANCEL_CALL")
        extraSender.putParcelable("CANCELLED_CALL_INVITE", cancelledCallInvite)
        EventBusHolder.EVENT_BUS.post(TwilioPhoneEvent(extraSender))
    }

    /**
     * Handle incoming Call
     *
     * @param callInvite pending incoming invite
     * @param notificationId notification id
     */
    private fun handleIncomingCall(callInvite: CallInvite, notificationId: Int) {
        // Ringing starts before the server request, so it sounds at once. Every outcome of the
        // request except is_voice_call == 1 stops it again.
        HpmContext.getInstance().setCallState(AppConstants.CallState.VOICE_INCOMING)
        playRinging()
        ScreenUtils.switchOnScreen(HpmContext.getInstance())
        // The request sends the device id and the IDENTITY preference, which is null if that
        // preference was never saved.
        val call = Requestor.getInstance().received_invite_message(EndPointUrlUtils.getEndPointUrl(
            HpmContext.getInstance().urlResponse, "received_invite_message.php"), HpmContext.getInstance().hpmDeviceId,
            PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance()).getString("IDENTITY", null))
        call.enqueue(object : APIEvent<ReceivedInviteMessage>() {
            override fun onSuccess(response: ReceivedInviteMessage) {
                // Only the value 1 counts as a voice call. For example, 0 or any other number
                // resets the state to DISCONNECT and silences the device.
                if (response.is_voice_call == 1) {
                    // Both checks must pass: HpmContext's own foreground flag and a process
                    // lifecycle of at least STARTED. If either fails, the notification path runs.
                    if (HpmContext.getInstance().checkAppForeGround() && isAppVisible()) {
                        sendCallInviteToActivity(callInvite, notificationId, response)
                    } else {
                        setCallInProgressNotification(callInvite, notificationId, response)
                        // The intent is stored as well as notified, so the call screen can be
                        // opened later from the saved intent.
                        saveCallInviteToActivity(callInvite, notificationId, response)
                    }
                } else {
                    HpmContext.getInstance().setCallState(AppConstants.CallState.DISCONNECT)
                    stopRinging()
                }
            }

            // A failed request is treated like a non-voice answer: disconnect and stop ringing.
            override fun onFailure(response: BaseModel) {
                HpmContext.getInstance().setCallState(AppConstants.CallState.DISCONNECT)
                stopRinging()
            }
        })

    }

    /*
     * Ring or vibrate according to the ringer mode
     */
    private fun playRinging() {
        // Silent mode does nothing. Normal mode only plays the sound and never vibrates here, even
        // when the system's vibrate-when-ringing setting is on.
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> {}
            AudioManager.RINGER_MODE_VIBRATE -> vibrate()
            AudioManager.RINGER_MODE_NORMAL -> {
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
                audioManager.setStreamVolume(AudioManager.STREAM_RING, currentVolume, AudioManager.FLAG_ALLOW_RINGER_MODES)
                playSound()
            }
        }
    }

    /*
     * Stop ringtone and vibrating
     */
    private fun stopRinging() {
        cancelSound()
        cancelVibrator()
    }

    /*
     * Play the alarm ringtone, restarting it if already playing
     */
    private fun playSound() {
        // The first call builds the Ringtone from the default alarm URI. Later calls reuse that
        // object, so the same sound stays in use while it is set. If getRingtone returns null, the
        // field stays null and the play below is skipped.
        if (ringtoneAlarm != null) {
            if (ringtoneAlarm!!.isPlaying) {
                ringtoneAlarm!!.stop()
            }
        } else {
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)

            ringtoneAlarm = RingtoneManager.getRingtone(applicationContext, soundUri)

        }
        ringtoneAlarm?.play()
    }

    /*
     * Stop playing ringtone sound
     */
    private fun cancelSound() {
        // The field is not cleared, so the next playSound reuses the same Ringtone.
        ringtoneAlarm?.stop()
    }

    /*
     * Start vibrator with pattern
     */
    private fun vibrate() {
        // Reached only in vibrate ringer mode. The check still returns false on devices with no
        // vibrator.
        if (shouldVibrate()) {
            // Before API 26, the pattern overload with the same repeat index is used instead of a
            // VibrationEffect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createWaveform(VIBRATE_PATTERN, 0),
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build()
                )
            } else {
                vibrator.vibrate(VIBRATE_PATTERN, 0)
            }
        }
    }

    /*
     * Stop vibrator
     */
    fun cancelVibrator() {
        // Cancels through the system vibrator service, so it also stops a pattern that an earlier
        // worker run started.
        vibrator.cancel()
    }

    private fun shouldVibrate(): Boolean {
        // The check against 16 selects shouldVibrateNew on API 16 and higher, and shouldVibrateOld
        // below it.
        return if (Build.VERSION.SDK_INT >= 16) {
            shouldVibrateNew()
        } else {
            shouldVibrateOld()
        }
    }

    private fun shouldVibrateNew(): Boolean {
        val didVibrate = vibrator.hasVibrator()
        if (!didVibrate) {
            return false
        }
        // A missing setting reads as 0, meaning off. On: vibrate in any non-silent mode. Off:
        // vibrate only in vibrate mode. Since vibrate() runs only in vibrate mode, the result
        // there is true whenever hardware exists.
        val vibrateWhenRingingSetting = Settings.System.getInt(
            HpmContext.getInstance().contentResolver,
            Settings.System.VIBRATE_WHEN_RINGING, 0
        ) != 0
        val ringerMode = audioManager.ringerMode
        return if (vibrateWhenRingingSetting) {
            ringerMode != AudioManager.RINGER_MODE_SILENT
        } else {
            ringerMode == AudioManager.RINGER_MODE_VIBRATE
        }
    }

    private fun shouldVibrateOld(): Boolean {
        var shouldVibrate = false
        if (audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER)) {
            shouldVibrate = true
        }
        return shouldVibrate
    }

    /*
     * Set an ongoing call progress notification
     */
    private fun setCallInProgressNotification(
        callInvite: CallInvite,
        notificationId: Int,
        response: ReceivedInviteMessage
    ) {
        // Always passes IMPORTANCE_HIGH, so on API 26 and higher the high-importance channel is
        // used. Notifying again with the same id replaces the earlier notification.
        val notification = createNotification(
            callInvite,
            notificationId,
            NotificationManager.IMPORTANCE_HIGH,
            response
        )
        val mNotifyMgr = HpmContext.getInstance()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotifyMgr.notify(notificationId, notification)
    }

    private fun sendCallInviteToActivity(
        callInvite: CallInvite,
        notificationId: Int,
        response: ReceivedInviteMessage
    ) {
        val intent = callInviteToActivity(callInvite, notificationId, response)
        // Started from the application context, which works because callInviteToActivity adds
        // FLAG_ACTIVITY_NEW_TASK.
        HpmContext.getInstance().startActivity(intent)
    }

    private fun saveCallInviteToActivity(
        callInvite: CallInvite,
        notificationId: Int,
        response: ReceivedInviteMessage
    ) {
        val intent = callInviteToActivity(callInvite, notificationId, response)
        // HpmContext keeps the intent so the call screen can be shown once the user returns to the
        // app.
        HpmContext.getInstance().saveIncomingCallIntent(intent)
    }

    private fun callInviteToActivity(
        callInvite: CallInvite,
        notificationId: Int,
        response: ReceivedInviteMessage
    ): Intent {
        // Always targets OutGoingPhoneActivity and carries no CALL_SID extra. It uses SINGLE_TOP
        // and NEW_TASK, whereas the notification intent uses CLEAR_TOP.
        val intent = Intent(HpmContext.getInstance(), OutGoingPhoneActivity::class.java)
        intent.action = "ACTION_INCOMING_CALL"
        intent.putExtra("action_type", "ACTION_INCOMING_CALL")
        intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId)
        intent.putExtra("INCOMING_CALL_INVITE", callInvite)
        intent.putExtras(getRceivedInviteMessageExtras(response))
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Check if the app is visible or not
     *
     * @return true: if the application in foreground, otherwise false
     */
    private fun isAppVisible(): Boolean {
        // STARTED or RESUMED counts as visible. The state is for the whole process, not for any
        // single activity.
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

}
