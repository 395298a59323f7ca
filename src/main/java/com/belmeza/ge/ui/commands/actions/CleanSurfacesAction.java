package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.vrml.VIFSCleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * Undoable action that removes duplicate data from every shape of the given nodes, running the
 * cleaning as a background task.
 */
public class CleanSurfacesAction implements IUndoableAction {

    /**
     * A list of fix elements.
     */
    final List<CleanSurfacesAction$FixElement> fixElements;
    /**
     * Total polygon count, used to compute the progress percentage.
     */
    final float totalCount;
    /**
     * A set of geometry nodes for which the generated geometry must be
     * updated.
     */
    private final List<GeometryNode> nodes;
    final VIFSCleaner cleaner;

    /**
     * Create a new cleaning object. The cleaning is done in the <code>fix</code>
     * object.
     */
    public CleanSurfacesAction(final List<GeometryNode> nodes, final float tolerance) {
        fixElements = new ArrayList<CleanSurfacesAction$FixElement>();

        // Sum of polygons over all shapes, used as the denominator for progress; zero polygons
        // gives a division by zero in the status message.
        int totalCount = 0;

        int nodesSize = nodes.size();
        for (int n = 0; n < nodesSize; n++) {
            GeometryNode node = nodes.get(n);
            List shapes = node.getShapes();
            int shapeSize = shapes.size();
            for (int i = 0; i < shapeSize; i++) {
                CleanSurfacesAction$FixElement fixElement = new CleanSurfacesAction$FixElement((VIndexedFaceSet) shapes.get(i));
                fixElements.add(fixElement);
                totalCount += fixElement.polygonCount;
            }
        }
        this.totalCount = (float) totalCount;
        this.nodes = nodes;
        this.cleaner = new VIFSCleaner(tolerance);
    }

    /**
     * {@inheritDoc} Restore the original nodes.
     */
    @Override
    public void undo(ApplicationContext context) {
        int fixSize = fixElements.size();
        for (int i = 0; i < fixSize; i++) {
            CleanSurfacesAction$FixElement fixElement = fixElements.get(i);
            // Every element is reset, restoring the arrays captured at construction.
            fixElement.reset();
        }

        WEnvironment env = context.environmentManager.getEnvironment();
        int nodeSize = nodes.size();
        for (int i = 0; i < nodeSize; i++) {
            // Nodes must rebuild their generated geometry after shape arrays are swapped, or the
            // view keeps the old data.
            nodes.get(i).update(env, false);
        }
        context.environmentManager.selectionManager.fireSelectionChanged();

        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionUndoDone(this);
    }

    /**
     * {@inheritDoc} Execute the cleaning task.
     */
    @Override
    public void redo(ApplicationContext context) {
        context.taskManager.execute(new CleanSurfacesAction$FixVerticesTask(this, context));
    }

    /**
     * Call the base operation when done.
     */
    public void redoDone(ApplicationContext context) {
        // Runs once the background task completes; only then is the manager told the redo is done,
        // which re-enables input.
        WEnvironment env = context.environmentManager.getEnvironment();
        int nodeSize = nodes.size();
        for (int i = 0; i < nodeSize; i++) {
            nodes.get(i).update(env, false);
        }
        context.environmentManager.selectionManager.fireSelectionChanged();
        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionRedoDone(this);
    }
}
