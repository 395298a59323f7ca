package com.belmeza.appkit.cookies;

/**
 * Interface for services that implement selectable functionality.
 *
 */
public interface SelectCookie {

    /**
     * Selects or deselects the service.
     *
     * @param select
     *            selected or not
     * @return the result of the selection
     */
    boolean select(boolean select);

}
