package com.belmeza.te.cookies;

/**
 * Returns whether the object was selected; extend asks to add to the current selection instead of
 * replacing it.
 */
public interface SelectCookie {
    /**
     * Select object
     * @param extend
     */
    public boolean select(boolean extend);
}
