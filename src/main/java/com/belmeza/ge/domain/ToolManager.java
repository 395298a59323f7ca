/*
 * Keeps the editor's pick tools: the constructor registers six built-in tools, each built with the
 * shared application context, and callers may add or remove more. One field holds the active tool,
 * which activate switches and getTool looks up by type.
 */
package com.belmeza.ge.domain;

import com.belmeza.ge.domain.tools.APickTool;
import com.belmeza.ge.domain.tools.AppearanceFiller;
import com.belmeza.ge.domain.tools.AppearanceSelector;
import com.belmeza.ge.domain.tools.CSSelector;
import com.belmeza.ge.domain.tools.MoveCsTool;
import com.belmeza.ge.domain.tools.MoveObjectsTool;
import com.belmeza.ge.domain.tools.ObjectSelector;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class ToolManager
{
    private APickTool        activeTool = null;
    private List<APickTool>  tools      = new ArrayList<APickTool>();

    public ToolManager(ApplicationContext context)
    {
        tools.add(new ObjectSelector(context));
        tools.add(new CSSelector(context));
        tools.add(new AppearanceSelector(context));
        tools.add(new AppearanceFiller(context));
        tools.add(new MoveObjectsTool(context));
        tools.add(new MoveCsTool(context));
    }

    /**
     * The outgoing tool is deactivated before the new one is activated; passing null only
     * deactivates the current tool and leaves none active.
     */
    public void activate(APickTool tool)
    {
        if (activeTool != null)
            activeTool.deactivate();
        
        activeTool = tool;
        
        if (activeTool != null)
            activeTool.activate();
    }

    public void addTool(APickTool tool)
    {
        tools.add(tool);
    }

    public void removeTool(APickTool tool)
    {
        tools.remove(tool);
    }

    /**
     * Scans in registration order and returns the first instance of type, so a superclass finds a
     * subclass tool; null if none matches.
     */
    public <T> T getTool(Class<T> type)
    {
        for (APickTool tool : tools)
            if (type.isInstance(tool))
                return type.cast(tool);
        return null;
    }

    public APickTool getActiveTool()
    {
        return activeTool;
    }
}
