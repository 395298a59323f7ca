package com.belmeza.animation.player;

/**
 * Start-up options of the player.
 */
public final class StartOptions {

    /** Set to false to make the applet start as soon as it is initialized. */
    public static final String LAZY_START = "com.belmeza.animation.player.lazyStart";

    private StartOptions() {
    }

    /**
     * Whether the applet may start late, when it is first shown: a page can hold the applet out of
     * sight, and its GL view is then only made when it is needed. On by default.
     */
    public static boolean isLazyStart() {
        try {
            String value = System.getProperty(LAZY_START);
            // Absent means on. Any value but "true" in any case turns it off, e.g. "no" gives
            // false.
            return value == null || Boolean.parseBoolean(value);
        } catch (SecurityException e) {
            // When the property may not be read, the default (on) holds.
            return true;
        }
    }
}
