/*
 * Switches audio into communication mode and picks one output: the wired headset if one is plugged
 * in, otherwise the loudspeaker or the earpiece as chosen at create(). start() saves the previous
 * mode and speakerphone state, and stop() writes them back. mRunning turns a repeated start() or
 * stop() into a no-op, so each stop undoes exactly one start.
 */
package com.syrino.cmf.audiomanager;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Routes call audio while a meeting plays: communication mode, to the loudspeaker unless a
 * headset is plugged in; stop() puts the previous routing back.
 */
public class AppAudioManager {
    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET, EARPIECE}

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager mAudioManager;
    private final boolean mUseSpeaker;
    private int mSavedMode;
    private boolean mSavedSpeakerOn;
    private boolean mRunning;

    private AppAudioManager(Context context, boolean useSpeaker) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mUseSpeaker = useSpeaker;
    }

    public static AppAudioManager create(Context context, boolean useSpeaker) {
        return new AppAudioManager(context, useSpeaker);
    }

    @SuppressWarnings("deprecation")
    public void start(AudioManagerEvents events) {
        if (mRunning) return;
        mRunning = true;
        // Saved before setMode so that stop() restores the routing from before this start, not
        // communication mode.
        mSavedMode = mAudioManager.getMode();
        mSavedSpeakerOn = mAudioManager.isSpeakerphoneOn();
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        boolean headset = mAudioManager.isWiredHeadsetOn();
        Set<AudioDevice> available = new HashSet<>();
        available.add(AudioDevice.SPEAKER_PHONE);
        available.add(headset ? AudioDevice.WIRED_HEADSET : AudioDevice.EARPIECE);
        // A headset outranks the useSpeaker choice: with useSpeaker true and a headset plugged in,
        // WIRED_HEADSET is selected and the speakerphone goes off.
        AudioDevice selected = headset ? AudioDevice.WIRED_HEADSET : mUseSpeaker ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE;
        mAudioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        if (events != null) events.onAudioDeviceChanged(selected, available);
    }

    public void stop() {
        if (!mRunning) return;
        mRunning = false;
        mAudioManager.setSpeakerphoneOn(mSavedSpeakerOn);
        mAudioManager.setMode(mSavedMode);
    }
}
