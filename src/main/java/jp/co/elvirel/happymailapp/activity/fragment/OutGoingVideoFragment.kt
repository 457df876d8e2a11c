/*
 * Runs the video call screen for both placing and answering a one-to-one call with the Twilio
 * Video SDK, using WorkManager jobs for token registration and for call signalling. onCreate and
 * onActivityCreated read the arguments and enqueue a VideoRegistWorker. A bundle with action
 * "action_registration", arriving as arguments or through onNewIntent, reaches handleRegistration,
 * which then sends an invite (caller), shows the ringing screen (callee) or joins the room. Once
 * connected, roomListener and mediaListener follow the single remote participant and move the
 * local camera preview between the primary and thumbnail views, while two Handler timers guard the
 * waiting states: a 30 second answer timeout and a 5 second status poll. Every ending goes through
 * finishActivity, which turns isCaller, isPushedHangupButton and the global call state into a
 * hang-up status, enqueues an IncomingVideoNotificationWorker and closes the activity two seconds
 * later.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalParticipant
import com.twilio.video.LocalVideoTrack
import com.twilio.video.RemoteAudioTrack
import com.twilio.video.RemoteAudioTrackPublication
import com.twilio.video.RemoteDataTrack
import com.twilio.video.RemoteDataTrackPublication
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import com.twilio.video.VideoTrack
import com.twilio.video.VideoView

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity
import jp.co.elvirel.happymailapp.activity.MainTabActivity
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.TwilioSDKStarterAPI
import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.model.Invite
import jp.co.elvirel.happymailapp.api.model.Notification
import jp.co.elvirel.happymailapp.api.response.VideoCallStatusResponse
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack
import jp.co.elvirel.happymailapp.common.ActivityStack
import jp.co.elvirel.happymailapp.common.EventBusHolder
import jp.co.elvirel.happymailapp.constants.AppConstants
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.service.IncomingVideoNotificationWorker
import jp.co.elvirel.happymailapp.service.VideoRegistWorker
import jp.co.elvirel.happymailapp.utils.CameraCapturerCompat
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils
import jp.co.elvirel.happymailapp.utils.ImageUtils
import jp.co.elvirel.happymailapp.utils.LogUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import tvi.webrtc.VideoSink

/**
 * ビデオコール発信画面
 */
class OutGoingVideoFragment : BaseFragment() {

    /**
     * The four UI_MODE values are the only modes setCallUI handles; any other value leaves the
     * views unchanged.
     */
    companion object {
        private const val TAG = "OutGoingVideoFragment"
        /**
         * Identify the high-importance notification channel that onCreate creates on Android 8.0
         * and later when it is missing.
         */
        const val CHANNEL_ID = "channel_id"
        const val CHANNEL_NAME = "channel_alarm"

        /**
         * Names given to the local microphone and camera tracks when createAudioAndVideoTracks
         * creates them.
         */
        private const val LOCAL_AUDIO_TRACK_NAME = "mic"
        private const val LOCAL_VIDEO_TRACK_NAME = "camera"

        /**
         * setCallUI receives 1 when a call is placed, 2 when an incoming call is shown, 3 once a
         * remote participant or track arrives or the call is accepted, and 4 from finishActivity.
         */
        private const val UI_MODE_NORMAL_CALL = 1
        private const val UI_MODE_INCOMING_CALL = 2
        private const val UI_MODE_ACTIVE_CALL = 3
        private const val UI_MODE_FINISHED = 4
    }

    /**
     * Root view inflated in onCreateView; every view lookup goes through it, so no method that
     * touches the UI may run before onCreateView.
     */
    private lateinit var rootView_: View

    /**
     * Own identity: read from the arguments in onCreate, replaced by the registration result in
     * handleRegistration, and used as the room name when this side places the call.
     */
    private var identity: String? = null

    /**
     * Peer identity. For an incoming call handleVideoNotificationIntent overwrites it with
     * INCOMING_CALL_SENDER_SEQ_ID, and the camera-off label reacts only to a remote participant
     * whose identity equals it.
     */
    private var toIdentity: String? = null

    /**
     * senderProfSeqId is sent with both send_invite_message and send_call_sid, receiverProfSeqId
     * only with send_call_sid; onNewIntent replaces either when its bundle carries the key.
     */
    private var senderProfSeqId: String? = null

    private var receiverProfSeqId: String? = null


    /*
     * Access token used to connect.
     */
    private var accessToken: String? = null

    /*
     * A Room represents communication between the client and one or more participants.
     */
    private var room: Room? = null

    /**
     * Taken from the room in onConnected and cleared in onDisconnected; onPause and onResume use
     * it to unpublish and republish the camera track, and the ?. calls make those steps no-ops
     * while not connected.
     */
    private var localParticipant: LocalParticipant? = null

    /*
     * A VideoView receives frames from a local or remote video track and renders them
     * to an associated view.
     */
    private var localVideoView: VideoSink? = null
    /**
     * Assigned only in createAudioAndVideoTracks, with the front camera; the switch-camera button
     * and both move-local-video methods read its source to decide mirroring.
     */
    private lateinit var cameraCapturerCompat: CameraCapturerCompat

    /**
     * Obtained in onCreate, where the speakerphone is turned on; enableAudioFocus changes its mode
     * and focus for the length of a connection.
     */
    private lateinit var audioManager: AudioManager

    /**
     * Set by onDestroy so that onConnectFailure and onDisconnected callbacks arriving afterwards
     * do not call finishActivity on a destroyed screen.
     */
    private var disconnectedFromOnDestroy = false
    /**
     * True when the fragment starts without an action_type. The first successful
     * handleRegistration clears it and places the call through callAction, so a later registration
     * result sends no second invite.
     */
    private var isAutoCall = false
    /**
     * Whether accessToken can be used: set by handleRegistration, cleared by onDisconnected, and
     * checked by connectToRoom, which enqueues a new registration with is_connect_to_room true
     * when it is false.
     */
    private var isRegistedToken = false

    // ローカルオーディオトラック
    private var localAudioTrack: LocalAudioTrack? = null

    // ローカルビデオトラック
    private var localVideoTrack: LocalVideoTrack? = null

    /**
     * Room to join, taken from the incoming-call bundle or the registration result; an outgoing
     * call instead connects to a room named after identity.
     */
    private var roomName: String? = null
    /**
     * Identity of the one remote participant being rendered; removeParticipant ignores departures
     * of anyone else.
     */
    private var remoteParticipantIdentity: String? = null
    /**
     * Room sid saved in onConnected and sent with send_call_sid and video_call_in_progress.
     */
    private var sid: String? = null
    /**
     * True unless an incoming-call bundle was handled. It decides whether onConnected reports the
     * sid, whether an empty room ends the call, and which cancel status finishActivity chooses.
     */
    private var isCaller = true
    /**
     * Reason the call ended. Paths set it before calling finishActivity, which may replace it,
     * sends it to the worker and resets it to UNDEFINED.
     */
    private var hangupStatus = AppConstants.HangUpStatus.UNDEFINED

    /**
     * Peer profile read in onCreate and shown by initControls; for an incoming call the bundle's
     * profile is shown instead. senderNickName is also sent with send_call_sid.
     */
    private var thumbnail: String? = null
    private var nickName: String? = null
    private var memberSex: String? = null
    private var senderNickName: String? = null

    /**
     * Audio mode saved by enableAudioFocus(true) and restored by enableAudioFocus(false); the two
     * calls must alternate, because each enable overwrites the saved mode.
     */
    private var previousAudioMode = 0

    /**
     * Built on Android 8.0 and later and kept so that the same object can be handed to
     * abandonAudioFocusRequest.
     */
    private var focusRequest: AudioFocusRequest? = null

    // New incoming call UI
    private lateinit var notificationManager: NotificationManager

    /**
     * Notification id from the incoming-call bundle, 0 when the key is missing; it is cancelled
     * when the ringing screen is shown and passed to the worker on accept.
     */
    private var activeCallNotificationId = 0

    /**
     * Set by the hang-up and reject buttons so that finishActivity can report a caller or receiver
     * cancel; finishActivity clears it again.
     */
    private var isPushedHangupButton = false

    /**
     * Incoming-call bundle held until a registration result arrives; handleRegistration then
     * passes it once to handleVideoNotificationIntent and clears it.
     */
    private var cachedVideoNotificationBundle: Bundle? = null

    /**
     * Each Handler is non-null only while its runnable is pending, which stops a second timer from
     * being posted; onDestroy cancels both.
     */
    private var mTimerHandler: Handler? = null
    private var mVideoCallStatusTimerHandler: Handler? = null

    // 許可モーダルを表示しているフラグ
    private var isRequestPermissioned = false

    /**
     * Answer timeout posted by sendInviteMessageSuccess for 30000 ms and removed in
     * onParticipantConnected. When it fires, TIME_OVER is kept unless finishActivity replaces it,
     * for example with CALL_OFF when the call state is already VIDEO_CALLING.
     */
    private val mTimerRunnable: Runnable = Runnable {
        LogUtils.d(TAG, "mTimerRunnable finishActivity()")
        mTimerHandler = null
        hangupStatus = AppConstants.HangUpStatus.TIME_OVER
        finishActivity()
    }

    /**
     * Status poll for a shown incoming call. It clears its handler first so that
     * videoCallStatusSuccess can post the next round, then asks the server about identity and
     * toIdentity; a failed request posts nothing further, so polling stops there.
     */
    private val mVideoCallStatusTimerRunnable: Runnable = Runnable {
        LogUtils.d(TAG, "mVideoCallStatusTimerRunnable")
        mVideoCallStatusTimerHandler = null
        Requestor.getInstance().video_call_status(
            EndPointUrlUtils.getEndPointUrl(
                HpmContext.getInstance().urlResponse,
                "video_call_status.php"
            ),
            HpmContext.getInstance().hpmDeviceId,
            identity,
            toIdentity
        ).enqueue(object : APIEvent<VideoCallStatusResponse>() {
            override fun onSuccess(response: VideoCallStatusResponse) {
                videoCallStatusSuccess(response)
            }

            override fun onFailure(response: BaseModel) {
            }
        })
    }

    /**
     * Keeps polling every 5 seconds while the server reports VIDEO_CALL_IN_PROGRESS; any other
     * status ends the screen with UNKNOWN.
     */
    internal fun videoCallStatusSuccess(baseModel: VideoCallStatusResponse) {
        if (baseModel.video_status == AppConstants.VideoCallStatus.VIDEO_CALL_IN_PROGRESS.value) {
            callRequestVideoCallStatus()
        } else {
            hangupStatus = AppConstants.HangUpStatus.UNKNOWN
            finishActivity()
        }
    }

    /**
     * Inflates the layout and wires the buttons. It runs after onCreate, so the profile fields
     * that initControls shows have already been read from the arguments.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.activity_video, container, false)!!

        rootView_ = rootView

        initControls(rootView)

        return rootView
    }

    /**
     * Picks the start path from action_type: a registration result is handled at once; an
     * incoming-call bundle is cached while a registration for its room is enqueued; anything else
     * enqueues a registration and shows the outgoing screen. An empty action_type also marks the
     * call to be placed once registration succeeds.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        isCaller = true
        val action = arguments?.getString("action_type")
        if (TextUtils.isEmpty(action)) {
            // ボイスコール発信画面からの発信なのでtrue
            isAutoCall = true
        }
        if (action == "action_registration") {
            handleRegistration(arguments!!)
        } else if (action == "video_notification") {
            cachedVideoNotificationBundle = arguments
            roomName = arguments!!.getString("INCOMING_CALL_ROOMNAME")
            register(roomName, false)
        } else {
            register(identity, false)
            setCallUI(UI_MODE_NORMAL_CALL)
        }
    }

    /*
     * Initialize the screen UI
     */
    private fun initControls(view: View) {
        // Listeners are created once per view; all button behaviour lives in the factory methods
        // further down.
        view.findViewById<Button>(R.id.acceptActionFab)
            .setOnClickListener(acceptActionFabClickListener())
        view.findViewById<Button>(R.id.rejectActionFab)
            .setOnClickListener(rejectActionFabClickListener())
        view.findViewById<Button>(R.id.hangupActionFab).setOnClickListener(disconnectClickListener())
        view.findViewById<Button>(R.id.switchCameraActionFab)
            .setOnClickListener(switchCameraClickListener())
        view.findViewById<Button>(R.id.localVideoActionFab)
            .setOnClickListener(localVideoClickListener())
        view.findViewById<Button>(R.id.muteActionFab).setOnClickListener(muteClickListener())

        // Shows the peer profile from the arguments; for an incoming call
        // handleVideoNotificationIntent later replaces it with the bundle's profile.
        setProfile(thumbnail, nickName, memberSex)
    }

    /*
     * プロフィール画像セット
     */
    private fun setProfile(thumbnail: String?, nickname: String?, sex: String?) {
        // With no thumbnail, nickname or sex there is nothing to show, so the views are left
        // unchanged.
        if (TextUtils.isEmpty(thumbnail) && TextUtils.isEmpty(nickname) && TextUtils.isEmpty(sex)) {
            return
        }

        // Glide accepts either a URL string or a Drawable; without a thumbnail the placeholder
        // drawable is chosen from the peer's sex and from whether the own profile is male.
        val thumbnailUrl: Any? = if (TextUtils.isEmpty(thumbnail)) {
            resources.getDrawable(
                ImageUtils.getHolder(
                    sex,
                    HpmContext.getInstance().isSelfSexMale()
                )
            )
        } else {
            thumbnail
        }

        // Loads a circular, center-cropped image through the application context from HpmContext,
        // so the request is tied to the application rather than to this fragment's lifecycle.
        Glide.with(HpmContext.getInstance())
            .load(thumbnailUrl)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .apply(RequestOptions.circleCropTransform())
            .into(rootView_.findViewById<ImageView>(R.id.ivProfile))

        rootView_.findViewById<TextView>(R.id.tvName).text = nickname
    }

    /**
     * Rebuilds the camera track that onPause released, or asks for permissions when they are
     * missing. isRequestPermissioned keeps the prompt from opening again if the screen resumes
     * while a request is still open. When a room is connected, the new camera track is published
     * again.
     */
    override fun onResume() {
        super.onResume()

        if (checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
            createAudioAndVideoTracks()
        } else if (!isRequestPermissioned) {
            requestPermissionForCameraAndMicrophoneAndBlueTooth()
        }

        if (localVideoTrack != null) {
            localParticipant?.publishTrack(localVideoTrack!!)
        }
    }

    /**
     * Reads every call argument before onCreateView uses them, routes the volume keys to the
     * voice-call stream, turns on the speaker and makes sure the notification channel exists.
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
        senderNickName = arguments?.getString("sender_nickname")

        activity!!.volumeControlStream = AudioManager.STREAM_VOICE_CALL

        audioManager = activity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.isSpeakerphoneOn = true

        notificationManager =
            activity!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the notification channel if it does not exist yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                HpmContext.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is looked up by CHANNEL_ID, so it is created only on the first run on a
            // device.
            val mChannel = notificationManager.getNotificationChannel(
                CHANNEL_ID
            )
            if (mChannel == null) {
                val notificationManager =
                    HpmContext.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channel = NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    enableLights(true)
                    enableVibration(true)
                    // Alternating wait and vibrate durations in milliseconds: wait 100, vibrate
                    // 200, wait 100, vibrate 200.
                    vibrationPattern = longArrayOf(100, 200, 100, 200)
                    lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
                }

                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    /**
     * Enqueues a VideoRegistWorker to obtain a token, passing the room name and whether to connect
     * afterwards under the same keys that handleRegistration reads from a registration result.
     * When the expedited quota is used up, the job still runs as normal work.
     */
    private fun register(roomName: String?, isConnectToRoom: Boolean) {
        val data = Data.Builder()
        data.putString("registration_room_name", roomName)
        data.putBoolean("is_connect_to_room", isConnectToRoom)

        val oneTimeRequest = OneTimeWorkRequest.Builder(
            VideoRegistWorker::class.java
        )
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setInputData(data.build())
            .build()
        WorkManager.getInstance(HpmContext.getInstance()).enqueue(oneTimeRequest)
    }

    /**
     * Applies a later bundle to the running screen. Only identity keys that are present overwrite
     * the current values; registration results and incoming-call bundles then follow the same
     * paths as in onActivityCreated, and any other action changes nothing more.
     */
    fun onNewIntent(bundle: Bundle) {
        val action = bundle.getString("action_type")
        bundle.getString("my_identity")?.let {
            identity = it
        }
        bundle.getString("to_identity")?.let {
            toIdentity = it
        }
        bundle.getString("sender_prof_seq_id")?.let {
            senderProfSeqId = it
        }
        bundle.getString("receiver_prof_seq_id")?.let {
            receiverProfSeqId = it
        }

        if (action == "action_registration") {
            handleRegistration(bundle)
        } else if (action == "video_notification") {
            cachedVideoNotificationBundle = bundle
            roomName = bundle.getString("INCOMING_CALL_ROOMNAME")
            register(roomName, false)
        }
    }

    /**
     * A bundle carrying registration_error is ignored entirely. Otherwise the token, identity and
     * room are stored first, because callAction, handleVideoNotificationIntent and connectToRoom
     * all rely on them, and those three follow-ups run in that order.
     */
    fun handleRegistration(bundle: Bundle) {
        val error = bundle.getString("registration_error")

        if (error == null) {
            identity = bundle.getString("registration_identity")
            accessToken = bundle.getString("registration_token")
            roomName = bundle.getString("registration_room_name")
            val isConnectToRoom = bundle.getBoolean("is_connect_to_room", false)

            isRegistedToken = true

            // Cleared before callAction so that only the first successful registration places the
            // call.
            if (isAutoCall) {
                isAutoCall = false
                callAction()
            }

            if (cachedVideoNotificationBundle != null) {
                handleVideoNotificationIntent(cachedVideoNotificationBundle!!)
                cachedVideoNotificationBundle = null
            }
            // register is called with true from connectToRoom when no token is usable and from the
            // accept button; when the result carries true, joining the room waits until this fresh
            // token has been stored.
            if (isConnectToRoom) {
                connectToRoom(roomName)
            }
        }
    }

    /**
     * Turns an incoming-call bundle into the ringing screen: cancels its notification, switches
     * toIdentity to the sender and marks this side as callee. Profile, ringing UI and status
     * polling are set up only while no room exists, so a bundle that arrives during a call just
     * updates the fields.
     */
    fun handleVideoNotificationIntent(bundle: Bundle) {
        // New incoming call intent handling
        activeCallNotificationId = bundle.getInt("INCOMING_CALL_NOTIFICATION_ID", 0)
        notificationManager.cancel(activeCallNotificationId)
        toIdentity =
            bundle.getString("INCOMING_CALL_SENDER_SEQ_ID") // 着信の場合、toIdentityが上書きされます
        roomName = bundle.getString("INCOMING_CALL_ROOMNAME")

        var memberSex: String? = null
        val memberThumbnail: String? = bundle.getString("INCOMING_CALL_MEMBER_THUMBNAIL")
        val memberNickname: String? = bundle.getString("INCOMING_CALL_MEMBER_NICKNAME")
        // getInt returns 0 for a missing key, so memberSex becomes "0" rather than empty, and
        // setProfile never returns early for an incoming call.
        val memberSchemeManagementSex: Int = bundle.getInt("INCOMING_CALL_MEMBER_SEX")
        memberSex = memberSchemeManagementSex.toString()

        isCaller = false

        // active call以外の場合
        if (room == null) {
            setProfile(memberThumbnail, memberNickname, memberSex)
            setCallUI(UI_MODE_INCOMING_CALL)
            callRequestVideoCallStatus()
        }
    }

    /**
     * Posts one status check 5000 ms ahead unless one is already pending; the runnable clears the
     * handler so that the next round can be posted.
     */
    private fun callRequestVideoCallStatus() {
        if (mVideoCallStatusTimerHandler == null) {
            LogUtils.d(TAG, "mVideoCallStatusTimerHandler added")
            mVideoCallStatusTimerHandler = Handler()
            mVideoCallStatusTimerHandler!!.postDelayed(
                mVideoCallStatusTimerRunnable,
                5000L
            )
        }
    }

    override fun onPause() {
        // Release the local video track before going in the background. This ensures that the
        // camera can be used by other applications while this app is in the background.

        if (localVideoTrack != null) {
            // Unpublished before release so that the room stops carrying the track; onResume
            // creates and publishes a new one.
            localParticipant?.unpublishTrack(localVideoTrack!!)

            localVideoTrack!!.release()
            localVideoTrack = null
        }
        super.onPause()
    }

    /**
     * Cancels both timers so that neither runnable can call finishActivity after destruction, and
     * sets disconnectedFromOnDestroy before the room callbacks for this disconnect arrive.
     */
    override fun onDestroy() {
        mTimerHandler?.removeCallbacks(mTimerRunnable)
        mTimerHandler = null
        mVideoCallStatusTimerHandler?.removeCallbacks(mVideoCallStatusTimerRunnable)
        mVideoCallStatusTimerHandler = null
        // Always disconnect from the room before leaving the Activity to
        // ensure any memory allocated to the Room resource is freed.
        if (room != null) {
            room!!.disconnect()
        }

        room = null
        disconnectedFromOnDestroy = true

        // Release the local audio and video tracks ensuring any memory allocated to audio
        // or video is freed.
        if (localAudioTrack != null) {
            localAudioTrack!!.release()
            localAudioTrack = null
        }
        if (localVideoTrack != null) {
            localVideoTrack!!.release()
            localVideoTrack = null
        }
        super.onDestroy()
    }

    /**
     * The Bluetooth connect permission exists only from Android 12 (API 31); on older versions it
     * counts as granted, so only camera and microphone decide.
     */
    private fun checkPermissionForCameraAndMicrophoneAndBlueTooth(): Boolean {
        val resultCamera =
            ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.CAMERA)
        val resultMic = ContextCompat.checkSelfPermission(
            HpmContext.getInstance(),
            Manifest.permission.RECORD_AUDIO
        )
        var resultBlueTooth = PackageManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultBlueTooth = ContextCompat.checkSelfPermission(
                HpmContext.getInstance(),
                Manifest.permission.BLUETOOTH_CONNECT
            )
        }

        return resultCamera == PackageManager.PERMISSION_GRANTED && resultMic == PackageManager.PERMISSION_GRANTED && resultBlueTooth == PackageManager.PERMISSION_GRANTED
    }

    /**
     * isRequestPermissioned stays true until the host reports a result. On success the tracks are
     * created if missing and a registration for the current room is enqueued without joining it;
     * on failure the screen ends with UNKNOWN. The request is made only when the host is a
     * BaseFragmentActivity.
     */
    private fun requestPermissionForCameraAndMicrophoneAndBlueTooth() {
        isRequestPermissioned = true
        val build: RequestPermissionCallBack = object : RequestPermissionCallBack {

            override fun onResult() {}

            override fun onRequestPermissionSuccess() {
                isRequestPermissioned = false
                if (localVideoTrack == null) {
                    createAudioAndVideoTracks()
                }
                register(roomName, false)
            }

            override fun onRequestPermissionFailure() {
                isRequestPermissioned = false
                hangupStatus = AppConstants.HangUpStatus.UNKNOWN
                finishActivity()
            }

            override fun onSetting() {
            }
        }
        // get permission
        if (activity is BaseFragmentActivity) {
            (activity as BaseFragmentActivity).requestPermissionForCameraAndMicrophoneAndBlueTooth(
                build
            )
        }
    }

    /**
     * Creates tracks only when no camera track exists and all permissions are granted; an audio
     * track that survived onPause is reused. The preview goes to the thumbnail if it is visible,
     * which happens once a remote video fills the primary view, and to the primary view otherwise.
     */
    private fun createAudioAndVideoTracks() {
        // Share your microphone
        if (localVideoTrack == null && checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
            localAudioTrack = localAudioTrack ?: LocalAudioTrack.create(
                HpmContext.getInstance(), true,
                LOCAL_AUDIO_TRACK_NAME
            )

            // Share your camera
            cameraCapturerCompat =
                CameraCapturerCompat(HpmContext.getInstance(), CameraCapturerCompat.Source.FRONT_CAMERA)
            localVideoTrack = LocalVideoTrack.create(
                HpmContext.getInstance(), true, cameraCapturerCompat,
                LOCAL_VIDEO_TRACK_NAME
            )
            rootView_.findViewById<VideoView>(R.id.primaryVideoView).mirror = true
            localVideoView = if (rootView_.findViewById<VideoView>(R.id.thumbnailVideoView).visibility == View.VISIBLE) {
                localVideoTrack?.addSink(rootView_.findViewById<VideoView>(R.id.thumbnailVideoView))
                rootView_.findViewById<VideoView>(R.id.thumbnailVideoView)
            } else {
                localVideoTrack?.addSink(rootView_.findViewById<VideoView>(R.id.primaryVideoView))
                rootView_.findViewById<VideoView>(R.id.primaryVideoView)
            }
        }
    }

    /**
     * Sets audio focus and mode before connecting and attaches whichever local tracks exist, so a
     * call without a camera track connects without video. The returned room is kept so that the
     * listener can detect local endings. Without a usable token it enqueues a registration that
     * connects once it succeeds.
     */
    private fun connectToRoom(roomName: String?) {

        LogUtils.d(TAG, "connectToRoom roomName: $roomName, isRegistedToken: $isRegistedToken")

        if (isRegistedToken) {
            enableAudioFocus(true)
            enableVolumeControl(true)

            val connectOptionsBuilder = ConnectOptions.Builder(accessToken!!)
                .roomName(roomName!!)

            if (localAudioTrack != null) {
                connectOptionsBuilder
                    .audioTracks(listOf(localAudioTrack!!))
            }
            if (localVideoTrack != null) {
                connectOptionsBuilder.videoTracks(listOf(localVideoTrack!!))
            }
            room = Video.connect(
                HpmContext.getInstance(),
                connectOptionsBuilder.build(),
                roomListener()
            )
        } else {
            register(roomName, true)
        }
    }

    fun notify(roomName: String?, toIdentity: String?) {
        val notificationObject = Notification(
            "Join $identity in room $roomName",
            toIdentity,
            getString(R.string.incoming_video_call, senderNickName),
            Invite(identity, roomName).map,
            AppConstants.NOTIFY_TAGS
        )

        TwilioSDKStarterAPI.notify(
            HpmContext.getInstance().urlResponse.twilio_url,
            notificationObject
        ).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
            }
        })
    }

    /**
     * Each mode sets the incoming, active and profile groups; only modes 1 and 3 also hide or show
     * the switch-camera, local-video and mute buttons, so modes 2 and 4 leave those buttons as
     * they were.
     */
    private fun setCallUI(callMode: Int) {

        LogUtils.d(TAG, "setCallUI callMode: $callMode")

        when (callMode) {
            UI_MODE_NORMAL_CALL -> {
                rootView_.findViewById<ConstraintLayout>(R.id.clIncomingCall).visibility = View.GONE
                rootView_.findViewById<ConstraintLayout>(R.id.clActiveCall).visibility = View.VISIBLE
                rootView_.findViewById<ConstraintLayout>(R.id.clProfile).visibility = View.VISIBLE

                rootView_.findViewById<Button>(R.id.switchCameraActionFab).visibility = View.GONE
                rootView_.findViewById<Button>(R.id.localVideoActionFab).visibility = View.GONE
                rootView_.findViewById<Button>(R.id.muteActionFab).visibility = View.GONE
            }
            UI_MODE_INCOMING_CALL -> {
                rootView_.findViewById<ConstraintLayout>(R.id.clIncomingCall).visibility =
                    View.VISIBLE
                rootView_.findViewById<ConstraintLayout>(R.id.clActiveCall).visibility = View.GONE
                rootView_.findViewById<ConstraintLayout>(R.id.clProfile).visibility = View.VISIBLE
            }
            UI_MODE_ACTIVE_CALL -> {
                rootView_.findViewById<ConstraintLayout>(R.id.clIncomingCall).visibility = View.GONE
                rootView_.findViewById<ConstraintLayout>(R.id.clActiveCall).visibility = View.VISIBLE
                rootView_.findViewById<ConstraintLayout>(R.id.clProfile).visibility = View.GONE

                rootView_.findViewById<Button>(R.id.switchCameraActionFab).visibility = View.VISIBLE
                rootView_.findViewById<Button>(R.id.localVideoActionFab).visibility = View.VISIBLE
                rootView_.findViewById<Button>(R.id.muteActionFab).visibility = View.VISIBLE
            }
            UI_MODE_FINISHED -> {
                rootView_.findViewById<ConstraintLayout>(R.id.clIncomingCall).visibility = View.GONE
                rootView_.findViewById<ConstraintLayout>(R.id.clActiveCall).visibility = View.GONE
                rootView_.findViewById<ConstraintLayout>(R.id.clProfile).visibility = View.VISIBLE

                // The peer name is replaced by a fixed disconnected message while the profile
                // group stays visible.
                rootView_.findViewById<TextView>(R.id.tvName).text = "video call disconnected"
            }
        }

    }

    /*
     * Called when remote participant joins the room
     */
    private fun addRemoteParticipant(remoteParticipant: RemoteParticipant) {
        // The global call state is set before the one-participant check, so any later
        // finishActivity reports CALL_OFF for this call.
        HpmContext.getInstance().callState = AppConstants.CallState.VIDEO_CALLING
        setCallUI(UI_MODE_ACTIVE_CALL)
        /*
         * This app only displays video for one additional participant per Room
         */
        if (rootView_.findViewById<VideoView>(R.id.thumbnailVideoView).visibility == View.VISIBLE) {
            // A visible thumbnail means a remote video already holds the primary view, so a
            // further participant is neither rendered nor reported to the server.
            return
        }
        remoteParticipantIdentity = remoteParticipant.identity

        /*
         * Add remote participant renderer
         */
        if (remoteParticipant.remoteVideoTracks.size > 0) {
            // Only the first video publication is used; a track that is not yet subscribed is
            // attached later by onVideoTrackSubscribed.
            val remoteVideoTrackPublication =
                remoteParticipant.remoteVideoTracks[0]

            /*
             * Only render video tracks that are subscribed to
             */
            if (remoteVideoTrackPublication.isTrackSubscribed) {
                addRemoteParticipantVideo(remoteVideoTrackPublication.remoteVideoTrack)
            }
        }

        /*
         * Start listening for participant events
         */
        remoteParticipant.setListener(mediaListener())

        // Reports the room sid as in progress; both outcomes are ignored.
        Requestor.getInstance().video_call_in_progress(
            EndPointUrlUtils.getEndPointUrl(
                HpmContext.getInstance().urlResponse,
                "video_call_in_progress.php"
            ),
            HpmContext.getInstance().hpmDeviceId,
            sid
        ).enqueue(object : APIEvent<BaseModel>() {
            override fun onSuccess(response: BaseModel) {
            }

            override fun onFailure(response: BaseModel) {
            }
        })
    }

    /*
     * Set remote video output
     */
    private fun addRemoteParticipantVideo(videoTrack: VideoTrack?) {
        // Moves the local preview out of the primary view first, then turns mirroring off there,
        // because the primary view now shows the remote track.
        moveLocalVideoToThumbnailView()
        rootView_.findViewById<VideoView>(R.id.primaryVideoView).mirror = false
        videoTrack!!.addSink(rootView_.findViewById<VideoView>(R.id.primaryVideoView))
    }

    private fun moveLocalVideoToThumbnailView() {
        // Acts only while the thumbnail is hidden, so repeated remote-track events move the
        // preview once. Mirroring follows the camera: front camera mirrored, back camera not.
        if (rootView_.findViewById<VideoView>(R.id.thumbnailVideoView).visibility == View.GONE) {
            rootView_.findViewById<VideoView>(R.id.thumbnailVideoView).visibility = View.VISIBLE
            if (localVideoTrack != null) {
                localVideoTrack?.removeSink(rootView_.findViewById<VideoView>(R.id.primaryVideoView))
                localVideoTrack?.addSink(rootView_.findViewById<VideoView>(R.id.thumbnailVideoView))
            }
            localVideoView = rootView_.findViewById<VideoView>(R.id.thumbnailVideoView)
            rootView_.findViewById<VideoView>(R.id.thumbnailVideoView).mirror =
                cameraCapturerCompat.cameraSource == CameraCapturerCompat.Source.FRONT_CAMERA
        }
    }

    /*
     * Called when remote participant leaves the room
     */
    private fun removeParticipant(remoteParticipant: RemoteParticipant) {
        // Departures of participants other than the rendered one are ignored.
        if (remoteParticipant.identity != remoteParticipantIdentity) {
            return
        }

        /*
         * Remove remote participant renderer
         */
        if (remoteParticipant.remoteVideoTracks.size > 0) {
            val remoteVideoTrackPublication =
                remoteParticipant.remoteVideoTracks[0]

            /*
             * Remove video only if subscribed to participant track
             */
            if (remoteVideoTrackPublication.isTrackSubscribed) {
                removeParticipantVideo(remoteVideoTrackPublication.remoteVideoTrack)
            }
        }
        moveLocalVideoToPrimaryView()
    }

    private fun removeParticipantVideo(videoTrack: VideoTrack?) {
        // onVideoTrackUnsubscribed and removeParticipant can both detach the same track from the
        // primary view.
        videoTrack!!.removeSink(rootView_.findViewById<VideoView>(R.id.primaryVideoView))
    }

    private fun moveLocalVideoToPrimaryView() {
        // Reverse of moveLocalVideoToThumbnailView, acting only while the thumbnail is visible and
        // setting mirroring from the current camera source.
        if (rootView_.findViewById<VideoView>(R.id.thumbnailVideoView).visibility == View.VISIBLE) {
            rootView_.findViewById<VideoView>(R.id.thumbnailVideoView).visibility = View.GONE
            if (localVideoTrack != null) {
                localVideoTrack?.removeSink(rootView_.findViewById<VideoView>(R.id.thumbnailVideoView))
                localVideoTrack?.addSink(rootView_.findViewById<VideoView>(R.id.primaryVideoView))
            }
            localVideoView = rootView_.findViewById<VideoView>(R.id.primaryVideoView)
            rootView_.findViewById<VideoView>(R.id.primaryVideoView).mirror =
                cameraCapturerCompat.cameraSource == CameraCapturerCompat.Source.FRONT_CAMERA
        }
    }

    /*
     * Room events listener
     */
    private fun roomListener(): Room.Listener {
        // Callbacks run for the room created in connectToRoom. onConnectFailure and onDisconnected
        // check disconnectedFromOnDestroy, and onDisconnected also checks the room field, so
        // neither calls finishActivity from a destroyed screen or a second time after a local
        // hang-up.
        return object : Room.Listener {

            override fun onConnected(room: Room) {
                LogUtils.d(TAG, "onConnected room: " + room.name)
                // The sid is stored before any request that sends it, including
                // video_call_in_progress from addRemoteParticipant below.
                localParticipant = room.localParticipant
                sid = room.sid

                // Only the caller reports the sid, reusing the invite's identities and profile
                // ids; a failure shows an error dialog but keeps the call connected.
                if (isCaller) {
                    Requestor.getInstance().send_call_sid(
                        EndPointUrlUtils.getEndPointUrl(
                            HpmContext.getInstance().urlResponse,
                            "send_call_sid.php"
                        ),
                        HpmContext.getInstance().hpmDeviceId,
                        toIdentity,
                        identity,
                        0,
                        senderProfSeqId,
                        receiverProfSeqId,
                        sid,
                        senderNickName
                    ).enqueue(object : APIEvent<BaseModel>() {
                        override fun onSuccess(response: BaseModel) {
                            sendCallSidSuccess(response)
                        }

                        override fun onFailure(response: BaseModel) {
                            sendCallSidAbort(response)
                        }
                    })
                }
                // A callee that finds nobody in the room ends the screen at once with UNKNOWN.
                if (!isCaller && room.remoteParticipants.size == 0) {
                    hangupStatus = AppConstants.HangUpStatus.UNKNOWN
                    finishActivity()
                }
                // Only the first remote participant is added; the loop breaks after one.
                for (remoteParticipant in room.remoteParticipants) {
                    LogUtils.d(
                        TAG,
                        "onConnected remoteParticipant.getIdentity(): " + remoteParticipant.identity
                    )
                    addRemoteParticipant(remoteParticipant)
                    break
                }
            }

            override fun onReconnecting(
                room: Room,
                twilioException: TwilioException
            ) {
                // The progress bar stays visible until onReconnected or onDisconnected hides it.
                rootView_.findViewById<ProgressBar>(R.id.reconnectingProgressBar).visibility =
                    View.VISIBLE
            }

            override fun onReconnected(room: Room) {
                rootView_.findViewById<ProgressBar>(R.id.reconnectingProgressBar).visibility =
                    View.GONE
            }

            override fun onConnectFailure(
                room: Room,
                e: TwilioException
            ) {
                // A failed connect restores the audio mode and focus and ends the screen with
                // UNKNOWN, unless onDestroy started the disconnect.
                this@OutGoingVideoFragment.room = null
                enableAudioFocus(false)
                enableVolumeControl(false)
                if (!disconnectedFromOnDestroy) {
                    hangupStatus = AppConstants.HangUpStatus.UNKNOWN
                    finishActivity()
                }
            }

            override fun onDisconnected(
                room: Room,
                e: TwilioException?
            ) {
                LogUtils.d(TAG, "onDisconnected room: " + room.name)
                localParticipant = null
                rootView_.findViewById<ProgressBar>(R.id.reconnectingProgressBar).visibility =
                    View.GONE
                // A null room field means a local path already disconnected; for example the
                // hang-up button nulls room right after disconnect, so this callback only clears
                // state and finishActivity is not called twice. For a remote disconnect the field
                // is still set, so the preview returns to the primary view and the screen ends
                // with UNKNOWN.
                val endedLocally = this@OutGoingVideoFragment.room == null
                this@OutGoingVideoFragment.room = null
                // The token is treated as used, so any further connect registers again first.
                isRegistedToken = false
                enableAudioFocus(false)
                enableVolumeControl(false)
                // Only reinitialize the UI if disconnect was not started here (onDestroy(), hang-up
                // or a peer leaving)
                if (!disconnectedFromOnDestroy && !endedLocally) {
                    moveLocalVideoToPrimaryView()
                    hangupStatus = AppConstants.HangUpStatus.UNKNOWN
                    finishActivity()
                }
            }

            override fun onParticipantConnected(
                room: Room,
                remoteParticipant: RemoteParticipant
            ) {
                LogUtils.d(
                    TAG,
                    "onParticipantConnected identity: " + remoteParticipant.identity + ", room: " + room.name
                )
                // The answer timeout is cancelled as soon as someone joins, so it cannot end a
                // call that was picked up.
                val handler = mTimerHandler
                if (handler != null) {
                    LogUtils.d(TAG, "mTimerHandler removed")
                    handler.removeCallbacks(mTimerRunnable)
                    mTimerHandler = null
                }
                addRemoteParticipant(remoteParticipant)
            }

            override fun onParticipantDisconnected(
                room: Room,
                remoteParticipant: RemoteParticipant
            ) {
                LogUtils.d(
                    TAG,
                    "onParticipantDisconnected identity: " + remoteParticipant.identity + ", room: " + room.name
                )
                // The room is nulled after disconnect so that the coming onDisconnected sees a
                // local ending. UNKNOWN is set here, but finishActivity replaces it with CALL_OFF
                // when the call state is VIDEO_CALLING, which addRemoteParticipant set.
                removeParticipant(remoteParticipant)
                room.disconnect()
                this@OutGoingVideoFragment.room = null
                hangupStatus = AppConstants.HangUpStatus.UNKNOWN
                finishActivity()
            }

            override fun onRecordingStarted(room: Room) {
                /*
                 * Indicates when media shared to a Room is being recorded.
                 */
            }

            override fun onRecordingStopped(room: Room) {
                /*
                 * Indicates when media shared to a Room is no longer being recorded.
                 */
            }
        }
    }

    /*
     * RemoteParticipant events listener
     */
    private fun mediaListener(): RemoteParticipant.Listener {
        // Most callbacks only log. Video subscription changes attach or detach the remote track in
        // the primary view, and video enable changes from the participant whose identity equals
        // toIdentity toggle the camera-off label.
        return object : RemoteParticipant.Listener {
            override fun onAudioTrackPublished(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication
            ) {
                LogUtils.d(
                    TAG,
                    "onAudioTrackPublished identity: " + remoteParticipant.identity
                )
            }

            override fun onAudioTrackUnpublished(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication
            ) {
                LogUtils.d(
                    TAG,
                    "onAudioTrackUnpublished identity: " + remoteParticipant.identity
                )
            }

            override fun onVideoTrackPublished(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication
            ) {
                LogUtils.d(
                    TAG,
                    "onVideoTrackPublished identity: " + remoteParticipant.identity
                )
            }

            override fun onVideoTrackUnpublished(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication
            ) {
                LogUtils.d(
                    TAG,
                    "onVideoTrackUnpublished identity: " + remoteParticipant.identity
                )
            }

            override fun onDataTrackPublished(
                remoteParticipant: RemoteParticipant,
                remoteDataTrackPublication: RemoteDataTrackPublication
            ) {
                LogUtils.d(
                    TAG,
                    "onDataTrackPublished identity: " + remoteParticipant.identity
                )
            }

            override fun onDataTrackUnpublished(
                remoteParticipant: RemoteParticipant,
                remoteDataTrackPublication: RemoteDataTrackPublication
            ) {
                LogUtils.d(
                    TAG,
                    "onDataTrackUnpublished identity: " + remoteParticipant.identity
                )
            }

            override fun onAudioTrackSubscribed(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication,
                remoteAudioTrack: RemoteAudioTrack
            ) {
                LogUtils.d(
                    TAG,
                    "onAudioTrackSubscribed identity: " + remoteParticipant.identity
                )
            }

            override fun onAudioTrackSubscriptionFailed(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication,
                twilioException: TwilioException
            ) {
                LogUtils.d(
                    TAG,
                    "onAudioTrackSubscriptionFailed identity: " + remoteParticipant.identity
                )
            }

            override fun onAudioTrackUnsubscribed(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication,
                remoteAudioTrack: RemoteAudioTrack
            ) {
                LogUtils.d(
                    TAG,
                    "onAudioTrackUnsubscribed identity: " + remoteParticipant.identity
                )
            }

            override fun onVideoTrackSubscribed(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication,
                remoteVideoTrack: RemoteVideoTrack
            ) {
                LogUtils.d(
                    TAG,
                    "onVideoTrackSubscribed identity: " + remoteParticipant.identity
                )
                // Handles tracks that become subscribed after the participant joined, which
                // addRemoteParticipant skipped; moveLocalVideoToThumbnailView makes a repeat of
                // this harmless for the preview.
                addRemoteParticipantVideo(remoteVideoTrack)
                HpmContext.getInstance().callState = AppConstants.CallState.VIDEO_CALLING
                setCallUI(UI_MODE_ACTIVE_CALL)
            }

            override fun onVideoTrackSubscriptionFailed(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication,
                twilioException: TwilioException
            ) {
                LogUtils.d(
                    TAG,
                    "onVideoTrackSubscriptionFailed identity: " + remoteParticipant.identity
                )
            }

            override fun onVideoTrackUnsubscribed(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication,
                remoteVideoTrack: RemoteVideoTrack
            ) {
                LogUtils.d(
                    TAG,
                    "onVideoTrackUnsubscribed identity: " + remoteParticipant.identity
                )
                // Only the primary view is detached; the local preview stays in the thumbnail
                // until removeParticipant moves it back.
                removeParticipantVideo(remoteVideoTrack)
            }

            override fun onDataTrackSubscribed(
                remoteParticipant: RemoteParticipant,
                remoteDataTrackPublication: RemoteDataTrackPublication,
                remoteDataTrack: RemoteDataTrack
            ) {
                LogUtils.d(
                    TAG,
                    "onDataTrackSubscribed identity: " + remoteParticipant.identity
                )
            }

            override fun onDataTrackSubscriptionFailed(
                remoteParticipant: RemoteParticipant,
                remoteDataTrackPublication: RemoteDataTrackPublication,
                twilioException: TwilioException
            ) {
                LogUtils.d(
                    TAG,
                    "onDataTrackSubscriptionFailed identity: " + remoteParticipant.identity
                )
            }

            override fun onDataTrackUnsubscribed(
                remoteParticipant: RemoteParticipant,
                remoteDataTrackPublication: RemoteDataTrackPublication,
                remoteDataTrack: RemoteDataTrack
            ) {
                LogUtils.d(
                    TAG,
                    "onDataTrackUnsubscribed identity: " + remoteParticipant.identity
                )
            }

            override fun onAudioTrackEnabled(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication
            ) {
                LogUtils.d(
                    TAG,
                    "onAudioTrackEnabled identity: " + remoteParticipant.identity
                )
            }

            override fun onAudioTrackDisabled(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication
            ) {
                LogUtils.d(
                    TAG,
                    "onAudioTrackDisabled identity: " + remoteParticipant.identity
                )
            }

            override fun onVideoTrackEnabled(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication
            ) {
                LogUtils.d(
                    TAG,
                    "onVideoTrackEnabled identity: " + remoteParticipant.identity
                )

                if (remoteParticipant.identity == toIdentity) {
                    rootView_.findViewById<TextView>(R.id.tvVideoViewCameraOff).visibility =
                        View.GONE
                }
            }

            override fun onVideoTrackDisabled(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication
            ) {
                LogUtils.d(
                    TAG,
                    "onVideoTrackDisabled identity: " + remoteParticipant.identity
                )
                if (remoteParticipant.identity == toIdentity) {
                    rootView_.findViewById<TextView>(R.id.tvVideoViewCameraOff).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /*
     * Hang up the call
     */
    private fun disconnectClickListener(): View.OnClickListener {
        // Marks the press, ends the room and nulls the field before finishActivity, so
        // onDisconnected sees a local ending and finishActivity chooses a cancel status, or
        // CALL_OFF if the call was active.
        return View.OnClickListener { v ->
            isPushedHangupButton = true

            /*
             * Disconnect from room
             */
            room?.disconnect()
            room = null

            finishActivity()
        }
    }

    /**
     * Sends the invite to toIdentity. On success sendInviteMessageSuccess joins the room named
     * after identity and starts the answer timeout; on failure an error dialog is shown and no
     * room is joined.
     */
    private fun callAction() {
        LogUtils.d(
            TAG,
            "callAction identity: $identity, toIdentity: $toIdentity"
        )

        Requestor.getInstance().send_invite_message(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "send_invite_message.php"),
            HpmContext.getInstance().hpmDeviceId,
            toIdentity,
            identity,
            0,
            identity,
            HpmContext.getInstance().selfProfileEntity.member_thumbnail,
            senderProfSeqId
        ).enqueue(object : APIEvent<BaseModel>() {
            override fun onSuccess(response: BaseModel) {
                sendInviteMessageSuccess(response)
            }

            override fun onFailure(response: BaseModel) {
                sendInviteMessageAbort(response)
            }
        })
    }

    /**
     * The outgoing room is named after the caller's own identity. The 30000 ms timer is added only
     * when none is pending.
     */
    private fun sendInviteMessageSuccess(baseModel: BaseModel) {
        connectToRoom(identity)

        if (mTimerHandler == null) {
            LogUtils.d(TAG, "mTimerHandler added")
            mTimerHandler = Handler()
            mTimerHandler!!.postDelayed(
                mTimerRunnable,
                30000L
            )
        }
    }

    private fun sendInviteMessageAbort(baseModel: BaseModel) {
        super.showSimpleErrorDialog(baseModel)
    }

    internal fun sendCallSidSuccess(baseModel: BaseModel) {}

    internal fun sendCallSidAbort(baseModel: BaseModel) {
        super.showSimpleErrorDialog(baseModel)
    }

    /**
     * Without permissions the press only opens the request, whose success does not join the room,
     * so accept has to be pressed again. With permissions it tells the worker the call was
     * accepted, with the notification id, and requests a registration that joins the room once it
     * completes.
     */
    private fun acceptActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                requestPermissionForCameraAndMicrophoneAndBlueTooth()
            } else {

                val data = Data.Builder()
                data.putString("intent_action", "ACTION_ACCEPT")
                data.putInt("INCOMING_CALL_NOTIFICATION_ID", activeCallNotificationId)

                val oneTimeRequest = OneTimeWorkRequest.Builder(
                    IncomingVideoNotificationWorker::class.java
                )
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setInputData(data.build())
                    .build()
                WorkManager.getInstance(HpmContext.getInstance()).enqueue(oneTimeRequest)

                register(roomName, true)
                setCallUI(UI_MODE_ACTIVE_CALL)
            }
        }
    }

    private fun rejectActionFabClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            isPushedHangupButton = true
            finishActivity()
        }
    }

    /**
     * isBackCamEnable is read before the switch, so it is true when the camera moves from back to
     * front; that value sets mirroring on whichever view shows the preview and picks the button
     * icon.
     */
    private fun switchCameraClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            val isBackCamEnable =
                cameraCapturerCompat.cameraSource == CameraCapturerCompat.Source.BACK_CAMERA
            cameraCapturerCompat.switchCamera()
            setSwitchCamera(isBackCamEnable)

            if (rootView_.findViewById<VideoView>(R.id.thumbnailVideoView).visibility == View.VISIBLE) {
                rootView_.findViewById<VideoView>(R.id.thumbnailVideoView).mirror =
                    isBackCamEnable
            } else {
                rootView_.findViewById<VideoView>(R.id.primaryVideoView).mirror =
                    isBackCamEnable
            }
        }
    }

    /**
     * true selects call_video_camera and false call_video_camera_off; the local-video toggle also
     * uses it to show the off icon while video is disabled.
     */
    private fun setSwitchCamera(isBack: Boolean) {
        var iconId = R.drawable.call_video_camera

        if (!isBack) {
            iconId = R.drawable.call_video_camera_off
        }
        rootView_.findViewById<Button>(R.id.switchCameraActionFab)
            .setBackground(
                ContextCompat.getDrawable(
                    HpmContext.getContext(),
                    iconId
                )
            )
    }

    /**
     * Flips enablement of the camera track without releasing it; the thumbnail camera-off image
     * and both button icons follow the new state. Nothing happens before the track exists.
     */
    private fun localVideoClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            /*
             * Enable/disable the local video track
             */
            if (localVideoTrack != null) {
                val enable = !localVideoTrack!!.isEnabled
                localVideoTrack!!.enable(enable)
                var iconId: Int
                if (enable) {
                    iconId = R.drawable.call_video_video
                    rootView_.findViewById<ImageView>(R.id.thumbnailVideoViewCameraOff).visibility = View.GONE
                    setSwitchCamera(true)
                } else {
                    iconId = R.drawable.call_video_video_off
                    rootView_.findViewById<ImageView>(R.id.thumbnailVideoViewCameraOff).visibility = View.VISIBLE
                    setSwitchCamera(false)
                }
                rootView_.findViewById<Button>(R.id.localVideoActionFab).setBackground(
                    ContextCompat.getDrawable(
                        HpmContext.getContext(),
                        iconId
                    )
                )
            }
        }
    }

    /**
     * Nothing happens while no audio track exists, for example before permissions are granted.
     */
    private fun muteClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            /*
             * Enable/disable the local audio track. The results of this operation are
             * signaled to other Participants in the same Room. When an audio track is
             * disabled, the audio is muted.
             */
            if (localAudioTrack != null) {
                val enable = !localAudioTrack!!.isEnabled
                localAudioTrack!!.enable(enable)
                val iconId: Int = if (enable)
                    R.drawable.call_video_microphone
                else
                    R.drawable.call_video_microphone_off
                rootView_.findViewById<Button>(R.id.muteActionFab).setBackground(
                    ContextCompat.getDrawable(
                        HpmContext.getContext(),
                        iconId
                    )
                )
            }
        }
    }

    /**
     * Enable saves the current mode before switching to communication mode. Disable restores the
     * saved mode and abandons focus with the stored request on Android 8.0 and later, or with the
     * legacy call otherwise.
     */
    private fun enableAudioFocus(enable: Boolean) {
        if (enable) {
            previousAudioMode = audioManager.mode
            // Request audio focus before making any device switch.
            requestAudioFocus()
            /*
             * Use MODE_IN_COMMUNICATION as the default audio mode. It is required
             * to be in this mode when playout and/or recording starts for
             * best possible VoIP performance. Some devices have difficulties
             * with speaker mode if this is not set.
             */audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        } else {
            audioManager.mode = previousAudioMode
            val request = focusRequest
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && request != null) {
                audioManager.abandonAudioFocusRequest(request)
            } else {
                audioManager.abandonAudioFocus(null)
            }
        }
    }

    /**
     * Requests transient focus for voice communication; delayed focus gain is accepted, focus
     * changes are ignored and the request result is not checked.
     */
    private fun requestAudioFocus() {
        // Request audio focus before making any device switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            val audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(playbackAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener { i -> }
                .build()
            focusRequest = audioFocusRequest
            audioManager.requestAudioFocus(audioFocusRequest)
        } else {
            audioManager.requestAudioFocus(
                null, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        }
    }

    private fun enableVolumeControl(enable: Boolean) {
        if (enable) {
            if (activity != null) {
                // Enable changing the volume using the up/down keys during a conversation
                activity!!.volumeControlStream = AudioManager.STREAM_VOICE_CALL
            }
        } else {
            if (activity != null) {
                activity!!.volumeControlStream = activity!!.volumeControlStream
            }
        }
    }

    /**
     * Common exit for every ending. The status is derived in order: a call that reached
     * VIDEO_CALLING becomes CALL_OFF; otherwise a button press gives CALLER_CANCEL for the caller
     * or RECEIVER_CANCEL for the callee; otherwise the status set before the call stays, such as
     * TIME_OVER or UNKNOWN.
     */
    private fun finishActivity() {
        when {
            HpmContext.getInstance().callState == AppConstants.CallState.VIDEO_CALLING -> {
                isPushedHangupButton = false
                hangupStatus = AppConstants.HangUpStatus.CALL_OFF
            }
            isPushedHangupButton && isCaller -> {
                isPushedHangupButton = false
                hangupStatus = AppConstants.HangUpStatus.CALLER_CANCEL
            }
            isPushedHangupButton -> {
                isPushedHangupButton = false
                hangupStatus = AppConstants.HangUpStatus.RECEIVER_CANCEL
            }
        }
        // The global state is reset before the worker is enqueued, so a later call here no longer
        // sees VIDEO_CALLING.
        HpmContext.getInstance().callState = AppConstants.CallState.DISCONNECT
        setCallUI(UI_MODE_FINISHED)

        val data = Data.Builder()
        data.putString("intent_action", "ACTION_REJECT")
        // For RECEIVER_CANCEL the ids are swapped: a rejecting callee sends receiver = identity
        // and sender = toIdentity, which holds INCOMING_CALL_SENDER_SEQ_ID; every other status
        // sends receiver = toIdentity and sender = identity.
        data.putString("receiver_seq_id",
            when {
                hangupStatus === AppConstants.HangUpStatus.RECEIVER_CANCEL -> {
                    identity
                }
                else -> {
                    toIdentity
                }
            }
        )
        data.putString("sender_seq_id",
            when {
                hangupStatus === AppConstants.HangUpStatus.RECEIVER_CANCEL -> {
                    toIdentity
                }
                else -> {
                    identity
                }
            }
        )
        data.putInt("hangup_status", hangupStatus.value)
        val oneTimeRequest = OneTimeWorkRequest.Builder(
            IncomingVideoNotificationWorker::class.java
        )
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setInputData(data.build())
            .build()
        WorkManager.getInstance(HpmContext.getInstance()).enqueue(oneTimeRequest)

        // Reset so that a later ending starts from UNDEFINED.
        hangupStatus = AppConstants.HangUpStatus.UNDEFINED

        // After 2000 ms, returns to MainTabActivity when it is not already in the stack and then
        // finishes the host activity; a fragment that is no longer attached skips both.
        val handler = Handler()
        handler.postDelayed({
            if (activity != null) {
                if (!ActivityStack.isActivityInStack("MainTabActivity")) {
                    val intent = Intent(HpmContext.getInstance(), MainTabActivity::class.java)
                    intent.putExtra("data", "data")
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    gotoMainTabActivity(intent)
                }
                activity!!.finish()
            }
        }, 2000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the global call state even when the view is destroyed without passing through
        // finishActivity.
        HpmContext.getInstance().callState = AppConstants.CallState.DISCONNECT
    }
}
