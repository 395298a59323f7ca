package com.belmeza.appkit.api;

import com.belmeza.appkit.cookies.PropertyEditor;

/**
 * Holds the container (the inspector window) that shows the property editors of the selected
 * nodes. The window registers itself when it opens; callers that push a selection get null while
 * no inspector is open.
 */
public final class AKInspectorManager {

    private static AKInspectorManager instance;

    private PropertyEditor.Container propertyEditorContainer;

    private AKInspectorManager() {
    }

    /**
     * Made on first call; synchronized so only one instance is ever made.
     */
    public static synchronized AKInspectorManager getInstance() {
        if (instance == null) {
            instance = new AKInspectorManager();
        }
        return instance;
    }

    public PropertyEditor.Container getPropertyEditorContainer() {
        // Null while no inspector window is open.
        return propertyEditorContainer;
    }

    public void setPropertyEditorContainer(PropertyEditor.Container container) {
        // Null is accepted and clears the container.
        this.propertyEditorContainer = container;
    }
}
