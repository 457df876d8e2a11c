/*
 * Runs one voice-call screen on the Twilio Voice SDK, either placing an outgoing call or answering
 * or rejecting an incoming invite. onCreate reads the fragment arguments, routes audio to the
 * earpiece, checks the microphone and Bluetooth permissions and asks HpmContext for an access
 * token, which arrives in registrationListener. With no action_type argument, onActivityCreated
 * arms isAutoCall, so onRegistered posts an invite message and, when the server accepts it,
 * connects with a 30-second timeout. callListener serves both outgoing and accepted calls and
 * drives setCallUI. Failure, disconnect, reject, cancel, hang-up, timeout and destruction all end
 * in finishActivity, which sets HpmContext.callState to DISCONNECT and closes the host activity
 * two seconds later.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.twilio.audioswitch.selection.AudioDevice
import com.twilio.audioswitch.selection.AudioDeviceSelector
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.ConnectOptions
import com.twilio.voice.RegistrationException
import com.twilio.voice.RegistrationListener
import com.twilio.voice.Voice
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity
import jp.co.elvirel.happymailapp.activity.MainTabActivity
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack
import jp.co.elvirel.happymailapp.common.ActivityStack
import jp.co.elvirel.happymailapp.common.EventBusHolder
import jp.co.elvirel.happymailapp.constants.AppConstants
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.service.IncomingCallNotificationWorker
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils
import jp.co.elvirel.happymailapp.utils.HashUtils
import jp.co.elvirel.happymailapp.utils.ImageUtils
import jp.co.elvirel.happymailapp.utils.LogUtils
import jp.co.elvirel.happymailapp.utils.ScreenUtils
import jp.co.elvirel.happymailapp.utils.SoundPoolManager

class OutGoingPhoneFragment: BaseFragment() {
    /**
     * Assigned in onCreateView. setCallUI and setProfile read it unguarded, so they must not run
     * before the view is inflated; finishActivity checks isInitialized because it can run from
     * onCreate before any view exists.
     */
    private lateinit var rootView_: View

    /**
     * Starts true and is reset to true in onActivityCreated. Incoming-call actions and
     * ACTION_ACCEPT set it to false, and onConnected reports the call sid to the server only while
     * it is true.
     */
    private var isCaller: Boolean = true

    /**
     * Created in onCreate, started in onStart, activated in onConnected, deactivated on connect
     * failure or disconnect, and stopped in onDestroy.
     */
    private lateinit var audioDeviceSelector: AudioDeviceSelector
    /**
     * Holds the host activity's volume stream from before onCreate overrides it; onDestroy writes
     * it back.
     */
    private var savedVolumeControlStream = 0
    /**
     * Extra connect parameters for Voice.connect; sendInviteMessageSuccess fills the "to" and
     * "name" keys before each connect.
     */
    var params = HashMap<String, String?>()

    /**
     * Used only by answer to cancel the incoming-call notification whose id is
     * activeCallNotificationId.
     */
    private lateinit var notificationManager: NotificationManager

    /**
     * Set from the "INCOMING_CALL_INVITE" parcelable on every handleIncomingCallIntent, so a
     * bundle without that key sets it to null. It stays null for outgoing calls, and answer and
     * rejectAction then skip their invite work.
     */
    private var activeCallInvite: CallInvite? = null
    /**
     * Set by Voice.connect for outgoing calls and by onConnected for either direction; disconnect
     * clears it, and mute does nothing while it is null.
     */
    private var activeCall: Call? = null
    /**
     * Defaults to 0 when the bundle carries no notification id.
     */
    private var activeCallNotificationId = 0

    /**
     * Stored by onRegistered. sendInviteMessageSuccess dereferences it with !!, which holds
     * because callAction, the only way to reach that method, runs only from onRegistered.
     */
    private var accessToken: String? = null

    private var identity: String? = null
    private var toIdentity: String? = null

    /**
     * Both ids travel with the send_invite_message and send_call_sid requests.
     */
    private var senderProfSeqId: String? = null
    private var receiverProfSeqId: String? = null

    /**
     * These three profile values come from the fragment arguments and are drawn by setProfile when
     * the view is built.
     */
    private var thumbnail: String? = null
    private var nickName: String? = null
    private var memberSex: String? = null
    /**
     * Non-null only while the 30-second connect timeout is pending. onConnected, mTimerRunnable and
     * finishActivity reset it to null.
     */
    private var mTimerHandler: Handler? = null


    /**
     * The order matters here. audioDeviceSelector must exist before setEarpiece runs, and the
     * volume stream is saved before it is replaced. If a permission is missing, registration is
     * deferred to the permission callback. Otherwise, an empty stored IDENTITY ends the screen
     * before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHolder.EVENT_BUS.register(this)

        identity = arguments?.getString("my_identity")
        toIdentity = arguments?.getString("to_identity")
        senderProfSeqId = arguments?.getString("sender_prof_seq_id")
        receiverProfSeqId = arguments?.getString("receiver_prof_seq_id")
        thumbnail = arguments?.getString("thumbnail")
        nickName = arguments?.getString("nickname")
        memberSex = arguments?.getString("member_sex")

        notificationManager = activity!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Setup audio management
        audioDeviceSelector = AudioDeviceSelector(HpmContext.getInstance())
        // Initialize default speaker to earpiece
        setEarpiece()
        // Once this is set, the hardware volume keys adjust call volume while the host activity is
        // in front.
        savedVolumeControlStream = activity!!.volumeControlStream
        activity!!.volumeControlStream = AudioManager.STREAM_VOICE_CALL

        if (!checkPermissionForMicrophoneAndBlueTooth()) {
            requestPermissionForMicrophoneAndBlueTooth()
        } else {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance())
            val currentIdentity = sharedPreferences.getString("IDENTITY", null)
            // TextUtils.isEmpty treats both null and "" as empty.
            if (TextUtils.isEmpty(currentIdentity)) {
                finishActivity()
            } else {
                // The outcome arrives asynchronously in registrationListener's onRegistered or
                // onError.
                HpmContext.getInstance().retrieveAccessToken(currentIdentity, registrationListener)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_voice, container, false)
        rootView_ = view
        initControls(view)
        return view
    }

    /**
     * Wires all five call buttons on each inflation. It then shows the peer profile and starts in
     * the outgoing mode, where only hang-up is visible.
     */
    private fun initControls(rootView: View) {
        rootView.findViewById<Button>(R.id.acceptActionFab).setOnClickListener(acceptActionFabClickListener())
        rootView.findViewById<Button>(R.id.rejectActionFab).setOnClickListener((rejectActionFabClickListener()))
        rootView.findViewById<Button>(R.id.hangupActionFab).setOnClickListener((hangupActionFabClickListener()))
        rootView.findViewById<Button>(R.id.muteActionFab).setOnClickListener(muteActionFabClickListener())
        rootView.findViewById<Button>(R.id.volumeActionFab).setOnClickListener(speakerActionFabClickListener())

        setProfile(thumbnail, nickName, memberSex)
        setCallUI(UI_MODE_NORMAL_CALL)
    }

    /**
     * Returns early only when all three values are empty, leaving the layout's defaults in place.
     * For example, a null thumbnail with nickname "Aki" shows the ImageUtils placeholder chosen
     * from memberSex and the user's own sex, and sets the name to "Aki". A non-empty thumbnail is
     * loaded by Glide, center-cropped. A null nickname clears the name text.
     */
    private fun setProfile(thumbnail: String?, nickName: String?, memberSex: String?) {
        if (thumbnail.isNullOrEmpty() && nickName.isNullOrEmpty() && memberSex.isNullOrEmpty()) {
            return
        }
        if (thumbnail.isNullOrEmpty()) {
            val draw = ImageUtils.getHolder(memberSex, HpmContext.getInstance().isSelfSexMale())
            rootView_.findViewById<ImageView>(R.id.ivProfile).setImageDrawable(resources.getDrawable(draw))
        } else {
            Glide.with(HpmContext.getInstance())
                .load(thumbnail)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(rootView_.findViewById<ImageView>(R.id.ivProfile))
        }
        rootView_.findViewById<TextView>(R.id.tvName).text=nickName
    }

    /**
     * Decides the call direction. Without an action_type argument this is an outgoing call, so
     * isAutoCall makes the next successful registration place it. With an action_type, the
     * arguments are dispatched like a new intent.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isCaller = true
        val action = arguments?.getString("action_type")
        if (!TextUtils.isEmpty(action)) {
            handleIncomingCallIntent(arguments!!)
        } else {
            isAutoCall = true
        }
    }

    /**
     * The listener fires on every device change and keeps the volume button icon in step with the
     * current route.
     */
    override fun onStart() {
        super.onStart()
        audioDeviceSelector.start{ audioDevices, selectedAudioDevice ->
            updateAudioDeviceIcon(selectedAudioDevice)
        }
    }

    /**
     * Lets the host pass a later bundle into this instance. Only non-null identity and id values
     * overwrite the current ones, so values from the original arguments survive. The profile
     * fields are not taken from here; handleIncomingCallIntent reads its own profile keys.
     */
    fun onNewIntent(bundle: Bundle) {
        val extraIdentity = bundle.getString("my_identity")
        if (null != extraIdentity)
            identity = extraIdentity

        val extraToIdentity = bundle.getString("to_identity")
        if (null != extraToIdentity)
            toIdentity = extraToIdentity

        val extraSenderProfSeqId = bundle.getString("sender_prof_seq_id")
        if (null != extraSenderProfSeqId)
            senderProfSeqId = extraSenderProfSeqId

        val extraReceiverProfSeqId = bundle.getString("receiver_prof_seq_id")
        if (null != extraReceiverProfSeqId)
            receiverProfSeqId = extraReceiverProfSeqId

        handleIncomingCallIntent(bundle)
    }

    /**
     * Built once per fragment and handed to retrieveAccessToken from onCreate, ACTION_FCM_TOKEN
     * and the permission grant callback.
     */
    var registrationListener = registrationListener()

    private fun registrationListener(): RegistrationListener {
        return object : RegistrationListener {
            /**
             * isAutoCall is cleared before callAction, so any later registration, such as one from
             * ACTION_FCM_TOKEN, only refreshes accessToken and does not place a second call.
             */
            override fun onRegistered(accessToken: String, fcmToken: String) {
                LogUtils.d(TAG, "Successfully registered FCM \" + fcmToken")
                this@OutGoingPhoneFragment.accessToken = accessToken
                if (isAutoCall) {
                    isAutoCall = false
                    callAction()
                }
            }

            /**
             * Ends the screen only while an outgoing call is still waiting to be placed; on
             * incoming paths the error is just logged.
             */
            override fun onError(error: RegistrationException, accessToken: String, fcmToken: String, ) {
                LogUtils.d(TAG, "Registration error")
                if (isAutoCall) {
                    isAutoCall = false
                    finishActivity()
                }
            }
        }
    }

    /**
     * The same listener instance is passed to Voice.connect and to CallInvite.accept, so outgoing
     * and answered calls share one set of callbacks.
     */
    var callListener = callListener()

    private fun callListener(): Call.Listener {
        return object : Call.Listener {
            /**
             * The ringing sound started here is stopped in onConnected, onConnectFailure and
             * onDisconnected, and by answer, reject and cancel.
             */
            override fun onRinging(call: Call) {
                LogUtils.d(TAG, "onRinging")
                SoundPoolManager.getInstance(HpmContext.getInstance()).playRinging()
            }

            override fun onConnectFailure(call: Call, error: CallException) {
                audioDeviceSelector.deactivate()
                SoundPoolManager.getInstance(HpmContext.getInstance()).stopRinging()
                LogUtils.d(TAG, "onConnectFailure")
                finishActivity()
            }

            /**
             * The timeout is cancelled first so mTimerRunnable cannot close a call that has just
             * connected. Then audio routing is activated, the call is recorded and, for the caller
             * only, its sid is reported. The active-call UI restarts the chronometer from zero at
             * this moment.
             */
            override fun onConnected(call: Call) {
                LogUtils.d(TAG, "onConnected")
                mTimerHandler?.let {
                    LogUtils.d(TAG, "mTimerHandler removed")
                    it.removeCallbacks(mTimerRunnable)
                    mTimerHandler = null
                }
                audioDeviceSelector.activate()
                SoundPoolManager.getInstance(HpmContext.getInstance()).stopRinging()
                activeCall = call
                if (isCaller) {
                    val call_sid = call.sid
                    // Posts the new call's sid to the send_call_sid endpoint. The response goes to
                    // sendCallSidSuccess, or to sendCallSidAbort, which shows an error dialog
                    // without ending the call.
                    Requestor.getInstance()
                        .send_call_sid(
                            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                                "send_call_sid.php"),
                            HpmContext.getInstance().getHpmDeviceId(),
                            toIdentity,
                            identity,
                            1,
                            senderProfSeqId,
                            receiverProfSeqId,
                            call_sid,
                            "")
                        .enqueue(object : APIEvent<BaseModel>() {
                            override fun onSuccess(response: BaseModel) {
                                sendCallSidSuccess(response)
                            }

                            override fun onFailure(response: BaseModel) {
                                sendCallSidAbort(response)
                            }
                        })
                }
                HpmContext.getInstance().callState = AppConstants.CallState.VOICE_CALLING
                setCallUI(UI_MODE_ACTIVE_CALL)
            }

            override fun onReconnecting(call: Call, callException: CallException) {
                LogUtils.d(TAG, "onReconnecting")
            }

            override fun onReconnected(call: Call) {
                LogUtils.d(TAG, "onReconnected")
            }

            /**
             * The error is nullable because a normal hang-up from either side also ends up here.
             */
            override fun onDisconnected(call: Call, error: CallException?) {
                audioDeviceSelector.deactivate()
                SoundPoolManager.getInstance(HpmContext.getInstance()).stopRinging()
                LogUtils.d(TAG, "onDisconnected")
                finishActivity()
            }

            override fun onCallQualityWarningsChanged(call: Call,
                                                      currentWarnings: MutableSet<Call.CallQualityWarning>,
                                                      previousWarnings: MutableSet<Call.CallQualityWarning>,
            ) {
                // After retainAll, currentWarnings keeps only warnings present in both sets;
                // removeAll then leaves in previousWarnings those that have cleared. For example,
                // current {A, B} and previous {B, C} become current {B} and previous {C}.
                currentWarnings.retainAll(previousWarnings)
                previousWarnings.removeAll(currentWarnings)
            }
        }
    }

    /**
     * One-shot flag: set in onActivityCreated for outgoing calls and cleared by the first
     * onRegistered or onError.
     */
    private var isAutoCall: Boolean = false

    /**
     * Switches between the four UI modes by toggling the incoming and active containers. The
     * outgoing mode shows only hang-up and resets the mute icon to unmuted. The active mode shows
     * all three call buttons. The proximity screen lock is acquired in the first three modes and
     * released only in the finished mode. Any other value changes nothing.
     */
    private fun setCallUI(callMode: Int) {
        when (callMode) {
            UI_MODE_NORMAL_CALL -> {
                rootView_.findViewById<ConstraintLayout>(R.id.clIncomingCall).visibility = View.GONE
                rootView_.findViewById<ConstraintLayout>(R.id.clActiveCall).visibility = View.VISIBLE

                rootView_.findViewById<Button>(R.id.muteActionFab).background = ContextCompat.getDrawable(
                    HpmContext.getInstance(),
                    R.drawable.call_video_microphone
                )
                rootView_.findViewById<Button>(R.id.muteActionFab).visibility = View.GONE
                rootView_.findViewById<Button>(R.id.volumeActionFab).visibility = View.GONE
                rootView_.findViewById<Button>(R.id.hangupActionFab).visibility = View.VISIBLE

                rootView_.findViewById<Chronometer>(R.id.chronometer).visibility = View.INVISIBLE
                rootView_.findViewById<Chronometer>(R.id.chronometer).stop()

                ScreenUtils.acquireProximityScreen(context)
            }

            UI_MODE_INCOMING_CALL -> {
                rootView_.findViewById<ConstraintLayout>(R.id.clIncomingCall).visibility = View.VISIBLE
                rootView_.findViewById<ConstraintLayout>(R.id.clActiveCall).visibility = View.GONE

                ScreenUtils.acquireProximityScreen(context)
            }

            UI_MODE_ACTIVE_CALL -> {
                rootView_.findViewById<ConstraintLayout>(R.id.clIncomingCall).visibility = View.GONE
                rootView_.findViewById<ConstraintLayout>(R.id.clActiveCall).visibility = View.VISIBLE

                rootView_.findViewById<Button>(R.id.hangupActionFab).visibility = View.VISIBLE
                rootView_.findViewById<Button>(R.id.muteActionFab).visibility = View.VISIBLE
                rootView_.findViewById<Button>(R.id.volumeActionFab).visibility = View.VISIBLE

                rootView_.findViewById<Chronometer>(R.id.chronometer).visibility = View.VISIBLE
                // Setting base to the current elapsed time makes the display start at 00:00 each
                // time this mode is entered. Answering shows 00:00, and onConnected then restarts
                // the count when the call actually connects.
                rootView_.findViewById<Chronometer>(R.id.chronometer).base = SystemClock.elapsedRealtime()
                rootView_.findViewById<Chronometer>(R.id.chronometer).start()

                ScreenUtils.acquireProximityScreen(context)
            }

            UI_MODE_FINISHED -> {
                rootView_.findViewById<ConstraintLayout>(R.id.clIncomingCall).visibility = View.GONE
                rootView_.findViewById<ConstraintLayout>(R.id.clActiveCall).visibility = View.GONE

                rootView_.findViewById<Chronometer>(R.id.chronometer).visibility = View.INVISIBLE
                rootView_.findViewById<Chronometer>(R.id.chronometer).stop()
                // Replaces the peer's nickname with the fixed end-of-call label.
                rootView_.findViewById<TextView>(R.id.tvName).text = "通話終了"

                ScreenUtils.releaseProximityScreen()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Restores audio state, plays the disconnect tone and hangs up any active call before
     * releasing the sound pool, so the tone is requested while the pool still exists.
     * finishActivity's delayed block checks activity for null, so it does nothing if the fragment
     * is detached by then.
     */
    override fun onDestroy() {
        // Tear down audio management and restore previous volume stream
        audioDeviceSelector.stop();
        activity!!.volumeControlStream = savedVolumeControlStream
        SoundPoolManager.getInstance(HpmContext.getInstance()).playDisconnect()
        disconnect()
        finishActivity()
        SoundPoolManager.getInstance(HpmContext.getInstance()).release()
        super.onDestroy()
    }

    /**
     * Reads the invite, the notification id and the caller profile on every call, then acts on
     * action_type. Member sex is read as an int, defaulting to 0, and passed on as text, so 2
     * becomes "2". Unknown actions and a missing action are ignored.
     */
    fun handleIncomingCallIntent(bundle: Bundle) {
        val action = bundle.getString("action_type")
        activeCallInvite = bundle.getParcelable("INCOMING_CALL_INVITE")
        activeCallNotificationId = bundle.getInt("INCOMING_CALL_NOTIFICATION_ID", 0)
        val extraMemberThumbnail = bundle.getString("INCOMING_CALL_MEMBER_THUMBNAIL")
        val extraMemberNickName = bundle.getString("INCOMING_CALL_MEMBER_NICKNAME")
        val extraMemberSex = bundle.getInt("INCOMING_CALL_MEMBER_SEX")
        if (null != action) {
            when (action) {
                "ACTION_FCM_TOKEN" -> {
                    LogUtils.d(TAG, "ACTION_FCM_TOKEN")
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance())
                    val currentIdentity = sharedPreferences.getString("IDENTITY", null)
                    // Re-registers with the stored identity. A call is placed afterwards only if
                    // isAutoCall is still armed.
                    HpmContext.getInstance().retrieveAccessToken(currentIdentity, registrationListener)
                }
                "ACTION_INCOMING_CALL_NOTIFICATION" -> {
                    LogUtils.d(TAG, "ACTION_INCOMING_CALL_NOTIFICATION")
                    handleIncomingCall(extraMemberThumbnail, extraMemberNickName, extraMemberSex.toString())
                }
                "ACTION_INCOMING_CALL" -> {
                    LogUtils.d(TAG, "ACTION_INCOMING_CALL")
                    handleIncomingCall(extraMemberThumbnail, extraMemberNickName, extraMemberSex.toString())
                }
                "ACTION_ACCEPT" -> {
                    LogUtils.d(TAG, "ACTION_ACCEPT")
                    isCaller = false
                    answer()
                }
                "ACTION_CANCEL_CALL" -> {
                    LogUtils.d(TAG, "ACTION_CANCEL_CALL")
                    handleCancel()
                }
            }
        }
    }

    /**
     * Marks this side as the callee, so onConnected will not report the call sid.
     */
    private fun handleIncomingCall(thumbnail: String?, nickName: String?, memberSex: String?) {
        isCaller = false
        showIncomingLayout(thumbnail, nickName, memberSex)
    }

    private fun handleCancel() {
        SoundPoolManager.getInstance(HpmContext.getInstance()).stopRinging()
        finishActivity()
    }

    /**
     * Does not accept the invite itself. It hands the invite to IncomingCallNotificationWorker
     * through HpmContext.acceptCallInvite, along with the notification id. The work is expedited,
     * falling back to ordinary work when the expedited quota is used up. The call state and UI
     * switch to active at once, before any connection callback arrives.
     */
    private fun acceptActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener {
            val builder = Data.Builder()
            builder.putString("intent_action", "ACTION_ACCEPT")
            HpmContext.getInstance().acceptCallInvite = activeCallInvite
            builder.putInt("INCOMING_CALL_NOTIFICATION_ID", activeCallNotificationId)
            val request: WorkRequest = OneTimeWorkRequest.Builder(IncomingCallNotificationWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(builder.build()).build()
            WorkManager.getInstance(HpmContext.getInstance())
                .enqueue(request)

            HpmContext.getInstance().callState = AppConstants.CallState.VOICE_CALLING

            setCallUI(UI_MODE_ACTIVE_CALL)
        }
    }

    private fun rejectActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener {
            rejectAction()
        }
    }

    /**
     * Also serves as the permission-denied path. The invite, if any, goes to the worker through
     * HpmContext.rejectCallInvite, and the screen always closes, even when no invite is held.
     */
    private fun rejectAction() {
        SoundPoolManager.getInstance(HpmContext.getInstance()).stopRinging()
        activeCallInvite?.let {
            val builder = Data.Builder()
            builder.putString("intent_action", "ACTION_REJECT")
            HpmContext.getInstance().rejectCallInvite = it

            val request: WorkRequest = OneTimeWorkRequest.Builder(IncomingCallNotificationWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(builder.build()).build()
            WorkManager.getInstance(HpmContext.getInstance())
                .enqueue(request)
        }

        finishActivity()
    }

    /**
     * Runs only from onRegistered. It posts the invite to the send_invite_message endpoint,
     * resolved from HpmContext's URL response, sending the user's own identity in two argument
     * positions along with their own thumbnail. The result goes to sendInviteMessageSuccess or
     * sendInviteMessageAbort.
     */
    private fun callAction() {
        Requestor.getInstance()
            .send_invite_message(
                EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                    "send_invite_message.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                toIdentity,
                identity,
                1,
                identity,
                HpmContext.getInstance().selfProfileEntity.member_thumbnail,  // own thumbnail
                senderProfSeqId)
            .enqueue(object : APIEvent<BaseModel>() {
                override fun onSuccess(response: BaseModel) {
                    sendInviteMessageSuccess(response)
                }

                override fun onFailure(response: BaseModel) {
                    sendInviteMessageAbort(response)
                }
            })
    }

    /**
     * The user's nickname is taken as UTF-8 bytes, run through HashUtils.toHexString and sent as
     * the "name" connect parameter. The Call returned by Voice.connect is kept at once, so hang-up
     * can disconnect it even before it connects.
     */
    private fun sendInviteMessageSuccess(baseModel: BaseModel) {
        val memberNickName: String = HpmContext.getInstance().selfProfileEntity.member_nickname
        params["to"] = toIdentity
        params["name"] = HashUtils.toHexString(memberNickName.toByteArray())
        activeCall = Voice.connect(HpmContext.getInstance(), ConnectOptions.Builder(accessToken!!)
            .params(params)
            .build(), callListener)

        // Finish the call screen if the call is not connected in time
        if (mTimerHandler == null) {
            LogUtils.d(TAG, "mTimerHandler added")
            // The no-argument Handler posts to the looper of the thread running this callback.
            mTimerHandler = Handler()
            mTimerHandler?.postDelayed(mTimerRunnable, 30000L)
        }
    }

    /**
     * Shows an error dialog and places no call; the screen stays open.
     */
    private fun sendInviteMessageAbort(baseModel: BaseModel) {
        super.showSimpleErrorDialog(baseModel)
    }

    /**
     * Clears mTimerHandler before finishActivity, so finishActivity's cancel branch is skipped for
     * a timer that has already fired.
     */
    private val mTimerRunnable = Runnable {
        LogUtils.d(TAG, "mTimerRunnable finishActivity()")
        mTimerHandler = null
        finishActivity()
    }

    /**
     * Plays the tone and hangs up before showing the finished state; finishActivity then closes
     * the screen after its delay.
     */
    private fun hangupActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener {
            SoundPoolManager.getInstance(HpmContext.getInstance()).playDisconnect()
            disconnect()
            setCallUI(UI_MODE_FINISHED)
            finishActivity()
        }
    }

    private fun muteActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener {
            mute()
        }
    }

    private fun speakerActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener { speaker() }
    }

    /**
     * When a permission is missing, this only requests it, and the grant callback retrieves a
     * token rather than answering. With the permissions granted and an invite held, it accepts
     * through the shared callListener and removes the incoming-call notification.
     */
    private fun answer() {
        if (!checkPermissionForMicrophoneAndBlueTooth()) {
            requestPermissionForMicrophoneAndBlueTooth()
        } else {
            activeCallInvite?.let {
                SoundPoolManager.getInstance(HpmContext.getInstance()).stopRinging()
                it.accept(HpmContext.getInstance(), callListener)
                notificationManager.cancel(activeCallNotificationId)

                HpmContext.getInstance().callState = AppConstants.CallState.VOICE_CALLING
                setCallUI(UI_MODE_ACTIVE_CALL)
            }
        }
    }

    private fun sendCallSidSuccess(baseModel: BaseModel) {

    }

    private fun sendCallSidAbort(baseModel: BaseModel) {
        super.showSimpleErrorDialog(baseModel)
    }

    /**
     * Clearing activeCall makes a second call here a no-op.
     */
    private fun disconnect() {
        activeCall?.let {
            it.disconnect()
            activeCall = null
        }
    }

    /**
     * Toggles from the SDK's current mute state and sets the icon to match. For example, an
     * unmuted call is muted and gets the microphone-off icon.
     */
    private fun mute() {
        activeCall?.let {
            val mute = !it.isMuted
            it.mute(mute)
            val image = if (mute) R.drawable.call_video_microphone_off
            else R.drawable.call_video_microphone

            rootView_.findViewById<Button>(R.id.muteActionFab)
                .background = ContextCompat.getDrawable(HpmContext.getContext(), image)
        }
    }

    /**
     * Selects the first earpiece in the available list. If there is none, indexOfFirst gives -1
     * and the current selection is kept.
     */
    private fun setEarpiece() {
        val audioDevices = audioDeviceSelector.availableAudioDevices
        val newAudioDeviceIndex = audioDevices.indexOfFirst { it is AudioDevice.Earpiece }
        if(newAudioDeviceIndex > -1) {
            val newAudioDevice = audioDevices[newAudioDeviceIndex]
            audioDeviceSelector.selectDevice(newAudioDevice)
        }
    }

    /**
     * Toggles between earpiece and speakerphone, and does nothing when no device is selected. Both
     * indices default to 0, and the last matching device wins. With [Earpiece, Speakerphone] and
     * the earpiece selected, 0 equals 0, so index 1 is chosen. With [BluetoothHeadset, Earpiece,
     * Speakerphone] and Bluetooth selected, 0 differs from 1, so the earpiece is chosen.
     */
    private fun speaker() {
        val selectedAudioDevice = audioDeviceSelector.selectedAudioDevice
        var newAudioDevice: AudioDevice
        val availableAudioDevices = audioDeviceSelector.availableAudioDevices
        selectedAudioDevice?.let {
            val currentFocusIndex = availableAudioDevices.indexOf(it)
            var earpieceDeviceIndex = 0
            var speakerPhoneDeviceIndex = 0
            for (i in availableAudioDevices.indices) {
                val device = availableAudioDevices[i]
                if (device is AudioDevice.Earpiece) {
                    earpieceDeviceIndex = i
                } else if (device is AudioDevice.Speakerphone) {
                    speakerPhoneDeviceIndex = i
                }
            }
            newAudioDevice = if (currentFocusIndex == earpieceDeviceIndex) {
                availableAudioDevices[speakerPhoneDeviceIndex]
            } else {
                availableAudioDevices[earpieceDeviceIndex]
            }

            audioDeviceSelector.selectDevice(newAudioDevice)
            updateAudioDeviceIcon(newAudioDevice)
        }
    }

    /**
     * Returns true only if recording audio is granted and, on Android 12 or later, Bluetooth
     * connect is granted as well.
     */
    private fun checkPermissionForMicrophoneAndBlueTooth(): Boolean {
        val recordAudioResult = ContextCompat.checkSelfPermission(HpmContext.getInstance(),
            Manifest.permission.RECORD_AUDIO)
        val blueToothPermission = ContextCompat.checkSelfPermission(HpmContext.getInstance(),
            Manifest.permission.BLUETOOTH_CONNECT)
        // BLUETOOTH_CONNECT is only a runtime permission from Android 12 on
        val blueToothResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            blueToothPermission
        } else PackageManager.PERMISSION_GRANTED

        return (recordAudioResult == PackageManager.PERMISSION_GRANTED && blueToothResult == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * The request goes through the host activity, and only when it is a BaseFragmentActivity;
     * otherwise nothing is asked and the screen waits. A grant retrieves a token, after which
     * isAutoCall decides whether a call is placed. A denial runs rejectAction, which closes the
     * screen.
     */
    private fun requestPermissionForMicrophoneAndBlueTooth() {
        val requestPermissionCallBack = object : RequestPermissionCallBack {
            override fun onRequestPermissionSuccess() {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance())
                val currentIdentity = sharedPreferences.getString("IDENTITY", null)
                HpmContext.getInstance().retrieveAccessToken(currentIdentity, registrationListener)
            }

            override fun onRequestPermissionFailure() {
                rejectAction()
            }

            override fun onResult() {

            }

            override fun onSetting() {

            }
        }

        if (activity is BaseFragmentActivity) {
            (activity as BaseFragmentActivity).requestPermissionForMicrophoneAndBlueTooth(requestPermissionCallBack)
        }
    }

    /*
     * Called when AudioDeviceSelector updates state
     */
    private fun updateAudioDeviceIcon(selectedAudioDevice: AudioDevice?) {
        // This default icon remains for a null device or any type not listed below.
        var audioDeviceMenuIcon = R.drawable.ic_phonelink_ring_white_24dp
        when (selectedAudioDevice) {
            is AudioDevice.BluetoothHeadset -> audioDeviceMenuIcon = R.drawable.ic_bluetooth_white_24dp
            is AudioDevice.WiredHeadset -> audioDeviceMenuIcon = R.drawable.ic_headset_mic_white_24dp
            is AudioDevice.Earpiece -> audioDeviceMenuIcon = R.drawable.call_video_voice_off
            is AudioDevice.Speakerphone -> audioDeviceMenuIcon = R.drawable.call_video_voice
            else -> {}
        }
        // Called from the selector's listener in onStart and from speaker.
        rootView_.findViewById<Button>(R.id.volumeActionFab).setBackgroundResource(audioDeviceMenuIcon)
    }

    private fun showIncomingLayout(thumbnail: String?, nickName: String?, memberSex: String?) {
        setProfile(thumbnail, nickName, memberSex)
        setCallUI(UI_MODE_INCOMING_CALL)
    }

    /**
     * True while the process lifecycle is at least STARTED, which means at least one activity of
     * the app is started.
     */
    private fun isAppVisible(): Boolean {
        return ProcessLifecycleOwner.get()
            .lifecycle
            .currentState
            .isAtLeast(Lifecycle.State.STARTED)
    }

    /**
     * Marks the call state as disconnected, cancels any pending timeout and shows the finished UI
     * if the view exists. After 2000 ms, and only if still attached, it opens MainTabActivity with
     * CLEAR_TOP when that activity is not on the ActivityStack, and then finishes the host. The
     * finished label stays visible for those two seconds.
     */
    private fun finishActivity() {
        HpmContext.getInstance().callState = AppConstants.CallState.DISCONNECT
        mTimerHandler?.let {
            it.removeCallbacks(mTimerRunnable)
            mTimerHandler = null
        }
        if (::rootView_.isInitialized) setCallUI(UI_MODE_FINISHED)
        Handler().postDelayed({ if (activity != null) {
            if (!ActivityStack.isActivityInStack("MainTabActivity")) {
                val intent = Intent(HpmContext.getInstance(), MainTabActivity::class.java)
                intent.putExtra("data", "data")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                gotoMainTabActivity(intent)
            }
            activity?.finish()

        } }, 2000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sets DISCONNECT again in case the view is torn down without passing through
        // finishActivity.
        HpmContext.getInstance().callState = AppConstants.CallState.DISCONNECT
    }

    /**
     * The UI mode values are read only by setCallUI.
     */
    companion object {
        private const val TAG = "OutGoingPhoneFragment"

        private const val UI_MODE_NORMAL_CALL = 1 // 一般的な通話（リクエスト送信中）
        private const val UI_MODE_INCOMING_CALL = 2 // 相手からの着信リクエスト時
        private const val UI_MODE_ACTIVE_CALL = 3 // 通話確立時
        private const val UI_MODE_FINISHED = 4 // 通話終了時
    }
}
