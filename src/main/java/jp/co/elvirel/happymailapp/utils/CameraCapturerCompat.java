/*
 * Wraps one of Twilio's two camera capturers behind the VideoCapturer interface. The constructor
 * picks Camera2 or Camera1 once and records the first front-facing and first back-facing device
 * names from the matching enumerator. It then resolves the requested source to a camera that
 * exists and builds only the capturer for that API. Every VideoCapturer call is forwarded to that
 * single capturer, and switchCamera changes its device while cameraSource_ tracks which side is
 * live.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;

import com.twilio.video.Camera2Capturer;
import com.twilio.video.CameraCapturer;
import com.twilio.video.VideoCapturer;

import tvi.webrtc.Camera1Enumerator;
import tvi.webrtc.Camera2Enumerator;
import tvi.webrtc.CameraEnumerator;
import tvi.webrtc.CapturerObserver;
import tvi.webrtc.SurfaceTextureHelper;

/**
 * Video capturer of the video call: Twilio's Camera2Capturer where Camera2 is supported, its
 * CameraCapturer (Camera1) otherwise, with a front/back switch.
 */
public class CameraCapturerCompat implements VideoCapturer {

    public enum Source { FRONT_CAMERA, BACK_CAMERA }

    private final Camera2Capturer camera2Capturer_;
    private final CameraCapturer camera1Capturer_;
    private String frontCameraId_;
    private String backCameraId_;
    private Source cameraSource_;

    public CameraCapturerCompat(Context context, Source source) {
        // This is decided once; the enumerator and the capturer built below both follow the
        // choice, so device names from one API are never passed to the other.
        boolean useCamera2 = Camera2Capturer.isSupported(context);
        CameraEnumerator enumerator = useCamera2 ? new Camera2Enumerator(context) : new Camera1Enumerator();
        // Only the first front-facing name and the first back-facing name are kept; later matches
        // for the same side are ignored.
        for (String id : enumerator.getDeviceNames()) {
            if (frontCameraId_ == null && enumerator.isFrontFacing(id)) frontCameraId_ = id;
            if (backCameraId_ == null && enumerator.isBackFacing(id)) backCameraId_ = id;
        }
        // Falls back to the other camera when the device lacks the requested one.
        if (source == Source.FRONT_CAMERA && frontCameraId_ == null) source = Source.BACK_CAMERA;
        // This runs after the front check, so a back-only device asked for FRONT ends on BACK.
        // With no camera at all, FRONT becomes BACK and then FRONT again, leaving a null id that
        // the check below turns into an exception.
        if (source == Source.BACK_CAMERA && backCameraId_ == null) source = Source.FRONT_CAMERA;
        cameraSource_ = source;
        String cameraId = getCameraId(source);
        if (cameraId == null) throw new IllegalStateException("No camera on this device");
        // Exactly one of the two capturers is non-null, and both capturer() and switchCamera rely
        // on that.
        camera2Capturer_ = useCamera2 ? new Camera2Capturer(context, cameraId) : null;
        camera1Capturer_ = useCamera2 ? null : new CameraCapturer(context, cameraId);
    }

    public Source getCameraSource() {
        return cameraSource_;
    }

    /** Switches between the front and the back camera; does nothing with a single camera. */
    public void switchCamera() {
        Source next = cameraSource_ == Source.FRONT_CAMERA ? Source.BACK_CAMERA : Source.FRONT_CAMERA;
        String nextId = getCameraId(next);
        if (nextId == null) return;
        if (camera2Capturer_ != null) {
            camera2Capturer_.switchCamera(nextId);
        } else {
            camera1Capturer_.switchCamera(nextId);
        }
        // The source is updated only after the capturer has been told to switch, so when the other
        // camera is missing the current source stays unchanged.
        cameraSource_ = next;
    }

    private String getCameraId(Source source) {
        return source == Source.FRONT_CAMERA ? frontCameraId_ : backCameraId_;
    }

    private VideoCapturer capturer() {
        return camera2Capturer_ != null ? camera2Capturer_ : camera1Capturer_;
    }

    @Override
    public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
        capturer().initialize(helper, context, observer);
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturer().startCapture(width, height, framerate);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        capturer().stopCapture();
    }

    @Override
    public void dispose() {
        capturer().dispose();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
