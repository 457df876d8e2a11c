/*
 * Wraps the AndroidX Activity Result APIs for one FragmentActivity: the constructor registers
 * three launchers for a permission request, a visual media picker and start-activity-for-result.
 * The public launch methods hand a request and a callback to the matching launcher. Each launcher
 * keeps a single callback slot that its registered result handler forwards to, so the callback
 * given at launch time receives the result. All of this work runs inside
 * LogUtils.defaultErrorHandler.
 */
package jp.co.elvirel.happymailapp.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

class ActivityContractsUtils(fragmentActivity: FragmentActivity) {
    companion object {
        /**
         * True only when the SDK is TIRAMISU or later and the AndroidX photo picker also reports
         * itself available.
         */
        @JvmStatic
        fun isPhotoPickerAvailable(): Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable()
    }

    sealed class MediaType {
        object Image : MediaType()
        object Video : MediaType()
    }

    private var permissionLauncher_: HpmPermissionLauncher? = null
    private var mediaLauncher_: HpmMediaLauncher? = null
    private var intentLauncher_: HpmIntentLauncher? = null

    private abstract class HpmContractsLauncher<I, O>(
        fragmentActivity: FragmentActivity,
        contracts: ActivityResultContract<I, O>
    ) {
        /**
         * Starts as a no-op, so a result arriving before any launch is dropped; each launchHandler
         * call replaces it, so only the most recently passed callback receives a result.
         */
        private var callback_: ActivityResultCallback<O> = ActivityResultCallback { }

        /**
         * Registration happens during construction, so ActivityContractsUtils must be created
         * before the activity reaches STARTED, as registerForActivityResult requires.
         */
        private val launcher_: ActivityResultLauncher<I> =
            fragmentActivity.registerForActivityResult(contracts) {
                callback_.onActivityResult(it)
            }

        // NOTE: I is a request, O is an output.
        protected fun launchHandler(request: I, callback: ActivityResultCallback<O>) {
            LogUtils.defaultErrorHandler(this, "launchContracts") {
                // The callback is stored before the launch so it is already in place when the
                // registered handler fires.
                callback_ = callback
                launcher_.launch(request)
            }
        }
    }

    private class HpmPermissionLauncher(fragmentActivity: FragmentActivity) :
        HpmContractsLauncher<String, Boolean>(fragmentActivity, ActivityResultContracts.RequestPermission()) {
        fun launch(permission: String, callback: ActivityResultCallback<Boolean>) {
            launchHandler(permission, callback)
        }
    }

    private class HpmIntentLauncher(fragmentActivity: FragmentActivity) :
        HpmContractsLauncher<Intent, ActivityResult>(fragmentActivity, ActivityResultContracts.StartActivityForResult()) {
        fun launch(intent: Intent, callback: ActivityResultCallback<ActivityResult>) {
            launchHandler(intent, callback)
        }
    }

    private class HpmMediaLauncher(fragmentActivity: FragmentActivity) :
        HpmContractsLauncher<PickVisualMediaRequest, Uri?>(fragmentActivity, ActivityResultContracts.PickVisualMedia()) {
        private val mediaTypeToRequestMap_ = hashMapOf<MediaType, PickVisualMediaRequest>(
            MediaType.Image to PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
            MediaType.Video to PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
        )

        fun launch(type: MediaType, callback: ActivityResultCallback<Uri?>) {
            // Both MediaType subclasses are mapped, so this early return only triggers for a type
            // missing from the map; the picker yields a null Uri when nothing is chosen.
            val request = mediaTypeToRequestMap_[type] ?: return
            launchHandler(request, callback)
        }
    }

    /**
     * If a launcher's construction does not complete, its field stays null, and the matching
     * launch method below then does nothing because of the safe call.
     */
    init {
        LogUtils.defaultErrorHandler(this, "ActivityContractsUtils_constructor") {
            permissionLauncher_ = HpmPermissionLauncher(fragmentActivity)
            mediaLauncher_ = HpmMediaLauncher(fragmentActivity)
            intentLauncher_ = HpmIntentLauncher(fragmentActivity)
        }
    }

    fun launchPermission(permission: String, callback: ActivityResultCallback<Boolean>) {
        LogUtils.defaultErrorHandler(this, "launchPermission") {
            permissionLauncher_?.launch(permission, callback)
        }
    }

    fun launchPhotoPicker(type: MediaType, callback: ActivityResultCallback<Uri?>) {
        LogUtils.defaultErrorHandler(this, "launchPhotoPicker") {
            mediaLauncher_?.launch(type, callback)
        }
    }

    fun launchIntent(intent: Intent, callback: ActivityResultCallback<ActivityResult>) {
        LogUtils.defaultErrorHandler(this, "launchIntent") {
            intentLauncher_?.launch(intent, callback)
        }
    }
}
