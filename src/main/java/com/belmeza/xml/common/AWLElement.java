package com.belmeza.xml.common;

import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;

import java.util.List;

/**
 * Base class for all elements which are used during
 * loading / adaptation process from XML model (e.g.
 * simdata structure).
 *  
 */
public abstract class AWLElement {
    
    /**
     * Reference to the element context.
     */
    public WLContext context;

    /**
     * Lookups by id used while adapting loaded XML elements into the model.
     */
    public abstract WFrame getFrame(String id);

    public abstract AWJointVariable getVariable(String id);

    public abstract AWRS getCoreRS();

    public abstract void addChild(AWLElement element);

    public abstract List<AWLElement> getChildren();
    
}
