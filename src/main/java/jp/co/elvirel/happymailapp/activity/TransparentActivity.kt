/*
 * Decides where an incoming video call leads, by reading the caller id from the launching intent
 * and the callee id from default shared preferences, then asking the server for that call's
 * status. If the reply says the call is still in progress, the launch extras go on to the call
 * screen, or to the splash screen when the app is not running. Any other reply, or a failed
 * request, takes the reject path: the call is marked disconnected and a reject job is handed to a
 * background worker. Every path, including an exception while building the request, ends by
 * closing this screen without a transition animation.
 */
package jp.co.elvirel.happymailapp.activity

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkRequest
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.VideoCallStatusResponse
import jp.co.elvirel.happymailapp.constants.AppConstants
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.service.IncomingVideoNotificationWorker
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils
import jp.co.elvirel.happymailapp.utils.LogUtils

/**
 * Sets no layout of its own; its only work is routing the incoming call.
 */
class TransparentActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val myIntent = this.intent
            // A missing extra or preference becomes an empty string, so the status request is
            // still sent rather than failing here.
            val callerHpmId = myIntent.getStringExtra("INCOMING_CALL_SENDER_SEQ_ID") ?: ""
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance())
            val calleeHpmId = sharedPref.getString("IDENTITY", null) ?: ""

            // The callbacks run after onCreate returns, so this screen stays open until the server
            // answers or the request fails.
            Requestor.getInstance().video_call_status(EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "video_call_status.php"),
                HpmContext.getInstance().hpmDeviceId, calleeHpmId, callerHpmId).enqueue(object : APIEvent<VideoCallStatusResponse>() {
                public override fun onSuccess(response: VideoCallStatusResponse) {
                    videoCallStatusSuccess(response, calleeHpmId, callerHpmId)
                }

                public override fun onFailure(response: BaseModel) {
                    // A failed status request is handled like a caller cancel, so the incoming
                    // call is rejected.
                    videoCallStatusAbort(calleeHpmId, callerHpmId, AppConstants.HangUpStatus.CALLER_CANCEL.value)
                }
            })
        } catch (e: Exception) {
            // This catches only exceptions thrown while building and enqueuing the request, not
            // those raised later inside the callbacks.
            LogUtils.e("Mylog", "**********************" + javaClass.simpleName + ":_onCreate_Exception@" + Log.getStackTraceString(e))
            finishActivity()
        }
    }

    /***
     * Handle video call status check onSuccess event
     */
    private fun videoCallStatusSuccess(response: VideoCallStatusResponse, receiverSeqId: String, senderSeqId: String) {
        if (response.video_status == AppConstants.VideoCallStatus.VIDEO_CALL_IN_PROGRESS.value) {
            val bundle = intent.extras
            // All launch extras, including the caller id, are passed on unchanged to the next
            // screen.
            gotoCallActivity(bundle!!)
        } else {
            videoCallStatusAbort(receiverSeqId, senderSeqId, AppConstants.HangUpStatus.CALLER_CANCEL.value)
        }
    }

    /***
     * Reject the incoming call through the worker and close this activity
     */
    private fun videoCallStatusAbort(receiverSeqId: String, senderSeqId: String, hangupStatus: Int) {
        // The call state becomes disconnect at once, before the worker that performs the reject
        // has run.
        HpmContext.getInstance().setCallState(AppConstants.CallState.DISCONNECT)
        val dataBuilder: Data.Builder = Data.Builder()
            .putString("intent_action", "ACTION_REJECT")
            .putString("receiver_seq_id", receiverSeqId)
            .putString("sender_seq_id", senderSeqId)
            .putInt("hangup_status", hangupStatus)
        // The job runs expedited while quota allows; when out of quota it still runs as ordinary
        // work instead of being dropped.
        val workRequest: WorkRequest = OneTimeWorkRequest.Builder(IncomingVideoNotificationWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setInputData(dataBuilder.build())
            .build()
        WorkManager.getInstance(HpmContext.getInstance()).enqueue(workRequest)

        // Open Splash activity if the app isn't running
        val myIntent = Intent()
        if (!HpmContext.getInstance().isAppRunning) {
            myIntent.setClass(this, SplashActivity::class.java)
            startActivity(myIntent)
        }
        finishActivity()
    }

    /***
     * Open OutGoingVideo activity, or Splash activity if the app isn't running
     */
    private fun gotoCallActivity(bundle: Bundle) {
        val myIntent = Intent()
        if (HpmContext.getInstance().isAppRunning) {
            // Only this branch records the call state and the stop-screen name; the splash branch
            // leaves both untouched.
            HpmContext.getInstance().setCallState(AppConstants.CallState.VIDEO_INCOMING_START_ACTIVITY)
            HpmContext.getInstance().setStopActivityName("OutGoingVideoActivity")
            myIntent.setClass(this, OutGoingVideoActivity::class.java)
        } else {
            // Open Splash activity if no activity was running
            myIntent.setClass(this, SplashActivity::class.java)
        }
        // Extras are copied in both branches, so the splash screen receives the same call data as
        // the call screen.
        myIntent.putExtras(bundle)
        startActivity(myIntent)
        finishActivity()
    }

    /***
     * Simply finish current activity but avoiding transition animation
     */
    private fun finishActivity() {
        finish()
        // Passing zero for both the enter and exit animations makes the screen close without any
        // visible transition.
        overridePendingTransition(0, 0)
    }
}
