package com.belmeza.core.elements;

/**
 * Listener für Tool-Bodies.
 * Informiert über Änderungen an <code>WToolBody</code>.
 *
 *
 */
public interface IWToolListener {

    /**
     * Diese Methode muss aufgerufen werden wenn sich der Aktiv-Status des Tools geändert hat.
     *
     * @param body   {@link com.belmeza.core.elements.WToolBody}
     * @param active Tool ist aktiv
     */
    void activeStatusChanged(WToolBody body, boolean active);

}
