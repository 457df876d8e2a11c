package com.twilio.audioswitch.selection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for com.twilio.audioswitch.selection.AudioDeviceSelector (the old audioswitch package
 * is not served), over AudioManager: lists the outputs (Bluetooth headset, wired headset,
 * earpiece, speakerphone, preferred in that order), tells the listener when they change, and
 * routes call audio to the selected one while activated.
 */
public class AudioDeviceSelector {

    /** Called with the available devices and the selected one whenever either changes. */
    public interface AudioDeviceChangeListener {
        void invoke(List<AudioDevice> audioDevices, AudioDevice selectedAudioDevice);
    }

    private final AudioManager audioManager_;
    private final boolean hasEarpiece_;
    private final Handler handler_ = new Handler(Looper.getMainLooper());
    private AudioDeviceChangeListener listener_;
    private List<AudioDevice> availableAudioDevices_ = new ArrayList<>();
    private AudioDevice selectedAudioDevice_;
    private AudioDevice userSelectedDevice_;
    private boolean isActive_ = false;
    private int savedAudioMode_ = AudioManager.MODE_NORMAL;
    private boolean savedSpeakerphone_ = false;

    private final AudioDeviceCallback deviceCallback_ = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            enumerateDevices();
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            enumerateDevices();
        }
    };

    public AudioDeviceSelector(Context context) {
        audioManager_ = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        hasEarpiece_ = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public void start(AudioDeviceChangeListener listener) {
        listener_ = listener;
        audioManager_.registerAudioDeviceCallback(deviceCallback_, handler_);
        enumerateDevices();
    }

    public void stop() {
        if (isActive_) deactivate();
        audioManager_.unregisterAudioDeviceCallback(deviceCallback_);
        listener_ = null;
    }

    public void activate() {
        if (!isActive_) {
            savedAudioMode_ = audioManager_.getMode();
            savedSpeakerphone_ = audioManager_.isSpeakerphoneOn();
            audioManager_.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            audioManager_.setMode(AudioManager.MODE_IN_COMMUNICATION);
            isActive_ = true;
        }
        route();
    }

    public void deactivate() {
        if (!isActive_) return;
        if (selectedAudioDevice_ instanceof AudioDevice.BluetoothHeadset) {
            audioManager_.stopBluetoothSco();
            audioManager_.setBluetoothScoOn(false);
        }
        audioManager_.setSpeakerphoneOn(savedSpeakerphone_);
        audioManager_.setMode(savedAudioMode_);
        audioManager_.abandonAudioFocus(null);
        isActive_ = false;
    }

    public void selectDevice(AudioDevice audioDevice) {
        if (audioDevice == null || !availableAudioDevices_.contains(audioDevice)) return;
        userSelectedDevice_ = audioDevice;
        selectedAudioDevice_ = audioDevice;
        if (isActive_) route();
        notifyListener();
    }

    public List<AudioDevice> getAvailableAudioDevices() {
        return Collections.unmodifiableList(availableAudioDevices_);
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice_;
    }

    private void enumerateDevices() {
        AudioDevice bluetooth = null;
        AudioDevice wired = null;
        for (AudioDeviceInfo info : audioManager_.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int type = info.getType();
            if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO && bluetooth == null) {
                bluetooth = new AudioDevice.BluetoothHeadset(String.valueOf(info.getProductName()));
            } else if ((type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_USB_HEADSET) && wired == null) {
                wired = new AudioDevice.WiredHeadset("Wired Headset");
            }
        }
        List<AudioDevice> devices = new ArrayList<>();
        if (bluetooth != null) devices.add(bluetooth);
        if (wired != null) devices.add(wired);
        if (hasEarpiece_ && wired == null) devices.add(new AudioDevice.Earpiece("Earpiece"));
        devices.add(new AudioDevice.Speakerphone("Speakerphone"));
        availableAudioDevices_ = devices;

        if (userSelectedDevice_ != null && devices.contains(userSelectedDevice_)) {
            selectedAudioDevice_ = userSelectedDevice_;
        } else {
            userSelectedDevice_ = null;
            selectedAudioDevice_ = devices.get(0);
        }
        if (isActive_) route();
        notifyListener();
    }

    /** Routes call audio to the selected device. */
    private void route() {
        AudioDevice device = selectedAudioDevice_;
        boolean bluetooth = device instanceof AudioDevice.BluetoothHeadset;
        audioManager_.setSpeakerphoneOn(device instanceof AudioDevice.Speakerphone);
        if (bluetooth) {
            audioManager_.startBluetoothSco();
            audioManager_.setBluetoothScoOn(true);
        } else if (audioManager_.isBluetoothScoOn()) {
            audioManager_.stopBluetoothSco();
            audioManager_.setBluetoothScoOn(false);
        }
    }

    private void notifyListener() {
        if (listener_ != null) listener_.invoke(getAvailableAudioDevices(), selectedAudioDevice_);
    }
}
