package com.belmeza.appkit.tools;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Utilities;

/**
 * The tools of one document, in the order they were added (the first is the default tool).
 */
public class ToolsManager {

    /**
     * Implemented by documents that have tools; found in the global action context.
     */
    public interface Provider {
        ToolsManager getToolsManager();
    }

    /**
     * Order matters: getTool(0) is the default tool.
     */
    private final List<ToolAction> tools = new ArrayList<ToolAction>();

    public void add(ToolAction tool) {
        tools.add(tool);
    }

    public ToolAction getTool(int index) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException.
        return tools.get(index);
    }

    /**
     * @return this manager's tool of exactly the given class, or null
     */
    private <T extends ToolAction> T findTool(Class<T> type) {
        for (ToolAction tool : tools) {
            // The classes must match exactly; a subclass of the requested type is not returned.
            if (tool.getClass() == type) {
                return type.cast(tool);
            }
        }
        return null;
    }

    /**
     * @return the tool of the given class of the active document (the {@link Provider} in the
     *         global action context), or null when there is none
     */
    public static <T extends ToolAction> T getTool(Class<T> type) {
        Provider p = Utilities.actionsGlobalContext().lookup(Provider.class);
        // A provider without a manager is treated like no provider.
        if (p != null && p.getToolsManager() != null) {
            return p.getToolsManager().findTool(type);
        }
        return null;
    }
}
