/*
 * Callback invoked on each listener at the end of SelectionManager.fireSelectionChanged.
 */
package com.belmeza.ge.domain;

public interface SelectionListener
{
    void selectionChanged();
}
