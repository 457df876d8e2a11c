/*
 * Opens the first camera that CameraManager lists and streams a repeating preview into the given
 * TextureView. openCamera checks the CAMERA permission and opens the device. onOpened then picks a
 * portrait-oriented size, reports it through CameraStateCallback and builds the preview request
 * and capture session. onConfigured starts the repeating request, and onActive stores the session
 * so closeCamera can stop it before closing the device. The TextureView's SurfaceTexture must
 * already exist when the device opens, because createPreviewSession uses it with no null check.
 */
package jp.co.elvirel.happymailapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import jp.co.elvirel.happymailapp.context.HpmContext;

public class PreviewCaptureCompat {

    /**
     * onOpened receives the chosen size with width no greater than height; onClosed is called only
     * when the camera disconnects.
     */
    public interface CameraStateCallback{
        void onOpened(int width, int height);
        void onClosed();
    }

    private TextureView mTextureView;
    private CameraDevice mDevice;
    private String mCameraId;
    private CameraStateCallback callback;
    private CaptureRequest mRequest;
    /**
     * Set only once the session becomes active; until then closeCamera can close only the device.
     */
    private CameraCaptureSession mSession;

    private CameraDevice.StateCallback mDeviceStateCallback;
    private CameraCaptureSession.StateCallback mSessionStateCallback;

    public PreviewCaptureCompat(CameraStateCallback ck, TextureView textureView) {
        callback = ck;
        mTextureView = textureView;

        mDeviceStateCallback = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice device) {
                mDevice = device;
                CameraManager manager = (CameraManager) HpmContext.getInstance().getSystemService(Context.CAMERA_SERVICE);
                Size screen = chooseOptimalSize(manager, mCameraId);
                // Null means the camera's characteristics could not be read; the device is closed
                // and the callback is not notified.
                if (screen == null) {
                    closeCamera();
                    return;
                }

                if (callback != null) {
                    callback.onOpened(screen.getWidth(), screen.getHeight());
                }
                // Uses the device set just above.
                createPreviewSession(mDevice, screen);
            }

            @Override
            public void onDisconnected(CameraDevice _device) {
                // Closes the device the system reports as gone and clears the reference, so a
                // later closeCamera skips the device.
                _device.close();
                mDevice = null;

                if (callback != null) {
                    callback.onClosed();
                }
            }

            @Override
            public void onError(CameraDevice _device, int p_error) {
                // Closes the device and drops the reference. It does not call
                // callback.onClosed().
                _device.close();
                mDevice = null;
            }

        };


        mSessionStateCallback = new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
                try {
                    // mRequest was built in createPreviewSession before the session was requested,
                    // so it is set by the time this runs; the null listener means no per-frame
                    // results are received.
                    session.setRepeatingRequest(mRequest, null, null);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onConfigureFailed(CameraCaptureSession session) { }

            @Override
            public void onSurfacePrepared(CameraCaptureSession session, Surface surface) { }

            @Override
            public void onActive(CameraCaptureSession session) {
                // Kept here rather than in onConfigured, so closeCamera sees the session only
                // after it has started processing requests.
                mSession = session;
            }

            @Override
            public void onReady(CameraCaptureSession session) {
                super.onReady(session);
            }

            @Override
            public void onClosed(CameraCaptureSession session) {
                super.onClosed(session);
            }
        };
    }

    private void createPreviewSession(CameraDevice device, Size screen) {
        try {
            SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
            // Sets the stream resolution to the chosen size; the TextureView scales it to its own
            // bounds.
            surfaceTexture.setDefaultBufferSize(screen.getWidth(), screen.getHeight());
            Surface surface = new Surface(surfaceTexture);

            CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);

            mRequest = builder.build();

            // API 28 and later take a SessionConfiguration whose callbacks run on a cached thread
            // pool; older versions use the list overload, where a null handler delivers callbacks
            // on the calling thread's Looper.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mDevice.createCaptureSession(
                        new SessionConfiguration(
                                SessionConfiguration.SESSION_REGULAR,
                                Collections.singletonList(new OutputConfiguration(surface)),
                                Executors.newCachedThreadPool(),
                                mSessionStateCallback
                        )
                );
            } else {
                List<Surface> surfaceArr = new ArrayList<>();
                surfaceArr.add(surface);
                mDevice.createCaptureSession(surfaceArr, mSessionStateCallback, null);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each supported SurfaceTexture size is swapped to portrait, the first is kept, and a later
     * size replaces it only if its height/width ratio is smaller and its width exceeds the
     * TextureView's width. Example with a 720px-wide view: 1920x1080 becomes 1080x1920 (ratio
     * 1.78); 1440x1080 becomes 1080x1440 (ratio 1.33 < 1.78, and 1080 > 720), so 1080x1440 wins.
     * Returns null if the characteristics cannot be read.
     */
    private Size chooseOptimalSize(CameraManager manager, String id)
    {
        try {
            CameraCharacteristics chars = manager.getCameraCharacteristics(id);
            StreamConfigurationMap map = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizeArr = map.getOutputSizes(SurfaceTexture.class);
            int count = sizeArr.length;
            Size result = null;
            for (int i = 0; i < count; i++) {
                Size tmp = sizeArr[i];
                if (tmp.getWidth() > tmp.getHeight()) {
                    tmp = new Size(tmp.getHeight(), tmp.getWidth());
                }

                if (result == null) {
                    result = tmp;
                } else {
                    double bh = (double) tmp.getHeight() / (double) tmp.getWidth();
                    double ah = (double) result.getHeight() / (double) result.getWidth();

                    if (bh < ah && mTextureView.getWidth() < tmp.getWidth()) {
                        result = tmp;
                    }
                }
            }
            return result;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void openCamera() {
        // Without permission it returns silently and no callback fires.
        if (ActivityCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { return; }

        CameraManager manager = (CameraManager) HpmContext.getInstance().getSystemService(Context.CAMERA_SERVICE);
        try {
            mCameraId = getCameraId(manager);
            if (mCameraId == null) { return; }
            // A null handler means the device callbacks run on the calling thread's Looper.
            manager.openCamera(mCameraId, mDeviceStateCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and closes the session before the device; exceptions are only logged, and
     * callback.onClosed is not called.
     */
    public void closeCamera() {
        try {
            if (mSession != null) {
                mSession.stopRepeating();
                mSession.close();
                mSession = null;
            }

            if (mDevice != null) {
                mDevice.close();
                mDevice = null;
            }
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private String getCameraId(CameraManager manager)
    {
        try {
            // Returns the first listed id, or null when there are no cameras or the list cannot be
            // read.
            String[] list = manager.getCameraIdList();
            if (list.length > 0) {
                return list[0];
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the frame the TextureView currently shows at the view's own size; this may be null
     * while no frame is available.
     */
    public Bitmap getPreviewBitmap() { return mTextureView.getBitmap(); }
}
