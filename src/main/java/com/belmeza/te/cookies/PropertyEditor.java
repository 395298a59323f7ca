package com.belmeza.te.cookies;

import java.awt.Component;

/**
 * PropertyEditor Interface.
 */
public interface PropertyEditor {
    /**
    * Anzeige des Properties
    */
    public Component getControl();
    
    /**
    * Anzeige wird deaktiviert
    */
    public void deactivate();

    /**
    * Auflistung von PropertyEditoren
    */
    public static interface Container {        
        /**
         * Called by an editor to take itself out of the container it was placed in.
         */
        public void remove(PropertyEditor editor);
    }
    
    /**
     * The container is the one that remove is later called on.
     */
    public void setContainer(Container container);
    public void setTarget(Object target);
    
    /**
     * Lets an object hand out the editor that shows its properties.
     */
    public static interface Provider {
        public PropertyEditor getPropertyEditor();
    }
    
    /**
    * Anwenden der angezeigten Daten
    */
    public void apply();
    
    /**
    * Zurücksetzen der Daten
    */
    public void reset();
}
