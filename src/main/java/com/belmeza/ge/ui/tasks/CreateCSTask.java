/*
 * Builds a collision structure node from an oriented bounding box. The constructor widens the box,
 * and canStart sets the status text and disables input. execute makes a WBox from the box's center
 * and x, y, z values and wraps it in a named node that holds the given geometry nodes. done
 * re-enables input.
 */
package com.belmeza.ge.ui.tasks;

import com.belmeza.collision.geometries.WBox;
import com.belmeza.geometry.bounding.WOBB;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.List;

public class CreateCSTask extends ApplicationTask {

    private final WOBB box;
    private final String name;
    private final List<GeometryNode> objects;
    private CollisionStructureNode node;
    private String statusMessage;

    public CreateCSTask(ApplicationContext ac,
            String csName,
            WOBB b,
            List<GeometryNode> nodes) {
        super(ac);
        name = csName;
        box = b;
        objects = nodes;
        // enlarge the box by a small margin
        box.x += 3.0517578125e-05;
        box.y += 3.0517578125e-05;
        box.z += 3.0517578125e-05;
    }

    @Override
    protected final boolean canStart() {
        statusMessage = "Creating collision box...";
        // Input stays disabled while the task runs; done enables it again.
        context.eventManager.setEnabled(false);
        return true;
    }

    public void execute() {
        WBox bb =
                new WBox(box.center,
                box.x,
                box.y,
                box.z);
        node = new CollisionStructureNode(bb);
        node.setName(name);
        node.setObjects(objects);
    }

    public void done() {
        context.eventManager.setEnabled(true);
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
