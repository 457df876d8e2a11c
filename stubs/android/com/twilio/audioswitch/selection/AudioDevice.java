package com.twilio.audioswitch.selection;

/**
 * Stand-in for com.twilio.audioswitch.selection.AudioDevice (the old audioswitch package is not
 * served): the four kinds of audio output a call can use. Two devices are equal when they are
 * of the same kind and name.
 */
public abstract class AudioDevice {

    private final String name;

    AudioDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && name.equals(((AudioDevice) o).name);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + name.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }

    public static final class BluetoothHeadset extends AudioDevice {
        public BluetoothHeadset(String name) { super(name); }
    }

    public static final class WiredHeadset extends AudioDevice {
        public WiredHeadset(String name) { super(name); }
    }

    public static final class Earpiece extends AudioDevice {
        public Earpiece(String name) { super(name); }
    }

    public static final class Speakerphone extends AudioDevice {
        public Speakerphone(String name) { super(name); }
    }
}
