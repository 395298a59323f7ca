package com.belmeza.ge.ui.tasks;

import com.belmeza.Box2;
import com.belmeza.BoundingVolume;
import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.List;

public class CreateCSTask extends ApplicationTask {

    private final BoundingVolume box;
    private final String name;
    private final List<GeometryNode> objects;
    private CollisionStructureNode node;
    private String statusMessage;

    public CreateCSTask(ApplicationContext ac,
            String csName,
            BoundingVolume b,
            List<GeometryNode> nodes) {
        super(ac);
        name = csName;
        box = b;
        objects = nodes;
        // enlarge the box by a small margin
        box.extentX += 3.0517578125e-05;
        box.extentY += 3.0517578125e-05;
        box.extentZ += 3.0517578125e-05;
    }

    @Override
    protected final boolean canStart() {
        statusMessage = "Creating collision box...";
        // Input stays disabled while the task runs; done does not enable it again here.
        context.eventManager.setEnabled(false);
        return true;
    }

    public void execute() {
        Box2 bb =
                new Box2(box.center,
                box.extentX,
                box.extentY,
                box.extentZ);
        node = new CollisionStructureNode(bb);
        node.setName(name);
        node.setObjects(objects);
    }

    public void done() {
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
