package com.belmeza.ge.ui;

import com.belmeza.ge.common.ApplicationResources;

/**
 * What commands need from the application: its resources and its events.
 */
public abstract class AbstractContext
{
    /**
     * The ApplicationResources that give commands their texts and icons.
     */
    public abstract ApplicationResources getServices();

    public abstract EventManager getEventManager();
}
