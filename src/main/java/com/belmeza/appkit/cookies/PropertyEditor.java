package com.belmeza.appkit.cookies;

import java.awt.Component;

import org.openide.awt.UndoRedo;
import org.openide.nodes.Node;

/**
 * Defines methods which every property editor should implement.
 */

public interface PropertyEditor {

    /**************** Container ****************/

    /**
     * Edited nodes container interface API.
     *
     */

    interface Container {

        /**
         * Hands the container the nodes whose properties are to be edited.
         */
        void setSelectedNodes(Node[] nodes);

        /**
         * Remove specified editor.
         *
         * @param editor
         *            editor to remove
         */
        void remove(PropertyEditor editor);

    }

    /************* Provider **************/

    interface Provider {

        /**
         * Returns the property editor.
         */

        PropertyEditor getPropertyEditor();
    }

    /**
     * Returns editors control.
     */

    Component getControl();

    void apply();

    /**
     * Resets the editor.
     */

    void reset();

    /**
     * Set the object to edit.
     * 
     * @param service
     *            a service object
     */

    void setTarget(Object service);

    /**
     * Called when the editor stops being used; the container may then remove it.
     */
    void deactivate();

    /**
     * Set editor container.
     */

    void setContainer(Container container);

    /**
     * Getter for the editor's undo/redo support.
     *
     * @return undo/redo support.
     */

    UndoRedo getUndoRedo();

}
