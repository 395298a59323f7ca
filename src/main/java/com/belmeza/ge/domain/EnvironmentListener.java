/*
 * Callback invoked on each registered listener at the end of
 * EnvironmentManager.fireEnvironmentChanged.
 */
package com.belmeza.ge.domain;

public interface EnvironmentListener
{
    void environmentChanged();
}
