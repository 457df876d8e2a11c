/*
 * Gets and caches a Play Integrity token as a String. The flag marks that some value, either a
 * token or a JSON error object, has already been stored. excuteIfNeeded picks what to store from
 * the verification flag. excute asks Play Integrity asynchronously and stores the token or a
 * one-key JSON error, then passes the same string to the callback. initIntegrityToken clears both
 * so the next excuteIfNeeded acts again.
 */
package jp.co.elvirel.happymailapp.utils

import android.content.Context
import android.util.Base64
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.SecureRandom
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack
import jp.co.elvirel.happymailapp.context.HpmContext

object IntegrityApiUtils {
    private var integrityToken = ""
    /**
     * Only this flag decides whether work is done, because "" can itself be the stored value.
     */
    private var initTokenFlag = false
    fun initIntegrityToken() {
        integrityToken = ""
        initTokenFlag = false
    }
    fun getIntegrityToken(): String {
        return integrityToken
    }
    fun setIntegrityToken(token: String) {
        initTokenFlag = true
        integrityToken = token
    }
    fun excuteIfNeeded() {
        // After any value is stored, further calls do nothing until initIntegrityToken runs.
        if (initTokenFlag) {
            return
        } else
            if ("0" == HpmContext.getInstance().androidVerificationFlag) {
                setIntegrityToken("")
            } else if ("1" == HpmContext.getInstance().androidVerificationFlag) {
                // The request is asynchronous and the flag is set only when a listener fires, so a
                // second call made before then starts another request.
                excute(HpmContext.getInstance()) {
                    LogUtils.v("Mylog","get i_token: $it")
                }
            } else if ("2" == HpmContext.getInstance().androidVerificationFlag) {
                // This stores {"unregistered_devices":"true"} as the token string.
                val jsonObject = JsonObject()
                jsonObject.addProperty("unregistered_devices", "true")
                setIntegrityToken(jsonObject.toString())
            }
    }

    /**
     * The nonce is 24 SecureRandom bytes followed by the decimal digits of the current epoch
     * millis. With 13 digits that gives 37 bytes.
     */
    private fun getRequestNonce(): ByteArray? {
        val data = ByteArrayOutputStream()
        val nonce = System.currentTimeMillis().toString()
        val byteNonce = ByteArray(24)
        val random = SecureRandom()
        random.nextBytes(byteNonce)
        try {
            data.write(byteNonce)
            data.write(nonce.toByteArray())
        } catch (e: IOException) {
            return null
        }
        return data.toByteArray()
    }

    /**
     * The error JSON is stored as the token and also sets the flag, so a failure counts as done
     * until initIntegrityToken runs.
     */
    private fun setErrorIntegrityToken(key: String, value: String, callBack: SimpleStringCallBack?) {
        val jsonResult = JsonObject()
        jsonResult.addProperty(key, value)
        val result = jsonResult.toString()
        setIntegrityToken(result)
        callBack?.onResultCallBack(result)
    }

    fun excute(context: Context, callBack: SimpleStringCallBack?) {
        val buildName = "japan01"
        val mCloudProjectNumber = if (buildName == "japan01") {
            431059951544
        } else {
            509481097058
        }
        // A request is made only when isGooglePlayServicesAvailable reports SUCCESS for the given
        // minimum version.
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context, 13000000) == ConnectionResult.SUCCESS
        ) {
            val byteNonce = getRequestNonce()
            // URL-safe Base64 without line breaks. A 37-byte nonce becomes 52 characters,
            // including padding.
            val nonce = Base64.encodeToString(byteNonce, Base64.URL_SAFE or Base64.NO_WRAP)
            val integrityManager = IntegrityManagerFactory.create(context)
            val integrityTokenResponse = integrityManager.requestIntegrityToken(
                IntegrityTokenRequest.builder()
                    .setNonce(nonce)
                    .setCloudProjectNumber(mCloudProjectNumber)
                    .build()
            )

            integrityTokenResponse
                .addOnSuccessListener { response ->
                    response?.let {
                        // Both a null response and a null token store
                        // {"error":"response_is_null"}.
                        if (it.token() != null) {
                            val result = it.token()
                            setIntegrityToken(result)
                            callBack?.onResultCallBack(result)
                        } else {
                            setErrorIntegrityToken("error", "response_is_null", callBack)
                        }
                    } ?: setErrorIntegrityToken("error", "response_is_null", callBack)
                }
                .addOnFailureListener {
                    // An ApiException puts its status text in the "error" value. Any other failure
                    // stores "get_token_failed".
                    setErrorIntegrityToken(
                        "error",
                        if (it is ApiException) it.status.toString()
                        else "get_token_failed",
                        callBack
                    )
                }
        } else {
            // When Play services are unavailable, no request is made and
            // {"google_play_service_failed":"true"} is stored.
            setErrorIntegrityToken("google_play_service_failed", "true", callBack)
        }
    }
}
