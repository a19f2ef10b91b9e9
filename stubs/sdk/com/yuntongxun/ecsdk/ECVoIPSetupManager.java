// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry): call audio
// and video settings, kept as plain state (no audio).
package com.yuntongxun.ecsdk;

public class ECVoIPSetupManager {

    public enum AudioType {
        AUDIO_EC
    }

    public enum AudioMode {
        EC_Conference
    }

    private boolean loudSpeaker;
    private boolean mute;
    private int videoBitRates;
    private boolean echoCancel;
    private AudioMode echoCancelMode;

    public void enableLoudSpeaker(boolean enable) {
        loudSpeaker = enable;
    }

    public boolean getLoudSpeakerStatus() {
        return loudSpeaker;
    }

    public void setMute(boolean on) {
        mute = on;
    }

    public void setVideoBitRates(int bitRates) {
        videoBitRates = bitRates;
    }

    public void setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode) {
        if (type == AudioType.AUDIO_EC) {
            echoCancel = enabled;
            echoCancelMode = mode;
        }
    }
}
