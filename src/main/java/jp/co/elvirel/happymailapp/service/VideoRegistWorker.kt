/*
 * Fetches an access token for the stored IDENTITY and a given room name, then reports the outcome
 * on the app event bus as a TwilioVideoEvent whose action_type is "action_registration". doWork
 * reads the room name and connect flag from input data, loads default preferences, and enqueues
 * the token request; the retrofit callback posts either a success bundle with identity, token,
 * room and connect flag, or a failure bundle holding only an error message. Both bundles share the
 * action_type and differ by their keys. Foreground info is built the same way as in
 * IncomingVideoNotificationWorker.
 */
package jp.co.elvirel.happymailapp.service

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log

import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture

import com.google.common.util.concurrent.ListenableFuture

import jp.co.elvirel.happymailapp.api.TwilioSDKStarterAPI
import jp.co.elvirel.happymailapp.common.EventBusHolder
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.eventbus.TwilioVideoEvent
import jp.co.elvirel.happymailapp.utils.NotificationUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoRegistWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    private val TAG = "RegIntentService"
    private val BINDING_TYPE = "fcm"
    private var sharedPreferences: SharedPreferences? = null
    var roomName: String = ""
    var isConnectToRoom: Boolean = false

    override fun doWork(): Result {
        // The room name key is required; if it is absent the !! throws and doWork fails before any
        // request is made.
        roomName = inputData.getString("registration_room_name")!!
        isConnectToRoom = inputData.getBoolean("is_connect_to_room", false)

        // Must be set before register, which reads it with !!.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance())

        register(roomName, isConnectToRoom)
        return Result.success()
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        val notificationTitle = ""
        val future = SettableFuture.create<ForegroundInfo>()
        val notification = NotificationUtils.makeCallForegroundServiceNoti(
            HpmContext.getInstance(), notificationTitle,
            NotificationUtils.getChannelId(HpmContext.getInstance()))

        // Completed immediately, so the foreground notification is ready when WorkManager asks for
        // it.
        future.set(ForegroundInfo(1001, notification))
        return future
    }

    private fun register(roomName: String, isConnectToRoom: Boolean) {
        // Generate a token for this device

        val identity = sharedPreferences!!.getString("IDENTITY", null)

        TwilioSDKStarterAPI.fetchToken(
            HpmContext.getInstance().urlResponse.twilio_url,
            identity, roomName
        )
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // Only a 2xx response counts as success, and its body is asserted non-null
                    // before it is posted as the token.
                    if (response.isSuccessful()) {
                        sendRegistrationSuccess(identity!!, response.body()!!, roomName, isConnectToRoom)
                    } else {
                        // For example, a 403 response with message Forbidden yields "Fetching
                        // token failed: 403 Forbidden".
                        val message = "Fetching token failed: " + response.code() + " " + response.message()
                        Log.e(TAG, message)
                        sendRegistrationFailure(message)
                    }
                }

                // Covers network and conversion errors, where no HTTP code is available, so only
                // the throwable's message is reported.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    val message = "Fetching token failed: " + t.message
                    Log.e(TAG, message)
                    sendRegistrationFailure(message)
                }
            })
    }

    /**
     * Repeats the room name and connect flag from the input so the receiver can act on the token
     * without the original work data.
     */
    private fun sendRegistrationSuccess(identity: String, token: String, roomName: String, isConnectToRoom: Boolean) {
        val bundle = Bundle()
        bundle.putString("action_type", "action_registration")
        bundle.putString("registration_identity", identity)
        bundle.putString("registration_token", token)
        bundle.putString("registration_room_name", roomName)
        bundle.putBoolean("is_connect_to_room", isConnectToRoom)
        EventBusHolder.EVENT_BUS.post(TwilioVideoEvent(bundle))
    }

    /**
     * Carries no token key, so receivers can tell it apart from the success bundle by the presence
     * of registration_error.
     */
    private fun sendRegistrationFailure(message: String) {
        val bundle = Bundle()
        bundle.putString("action_type", "action_registration")
        bundle.putString("registration_error", message)
        EventBusHolder.EVENT_BUS.post(TwilioVideoEvent(bundle))
    }
}
