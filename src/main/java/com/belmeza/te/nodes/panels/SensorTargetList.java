/*
 * Shows sensor targets in an explorer list view, backed by a Children.Keys model that keeps its
 * own list and rebuilds its nodes through setKeys on each change. Each target becomes a leaf node
 * showing its id and a type icon. Nodes can be deleted through the explorer's delete action, which
 * removes the target from the model. Object targets also offer an action that flips their
 * affect-tree flag. Targets are kept by reference, so that flag changes on the same objects the
 * caller passed in.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.tnglib.runtime.sensors.SensorTarget;
import com.belmeza.tnglib.runtime.sensors.TargetType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.ListView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class SensorTargetList extends JPanel implements ExplorerManager.Provider {
    private final TargetChildren model = new TargetChildren();
    private final ListView targetList = new ListView();
    private final ExplorerManager explorerManager = new ExplorerManager();

    public SensorTargetList() {
        super(new BorderLayout());
        add(targetList, BorderLayout.CENTER);
        // setup explorer
        explorerManager.setRootContext(new AbstractNode(model));
        // Binds the explorer delete action to the "delete" key of this panel's action map;
        // destroying a node ends in TargetNode.destroy.
        getActionMap().put("delete", ExplorerUtils.actionDelete(explorerManager, true));
    }

    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    public void setElements(List<SensorTarget> targets) {
        model.replaceAll(targets);
    }

    public void addTarget(SensorTarget target) {
        model.addTarget(target);
    }

    public List<SensorTarget> getTargets() {
        return model.copyTargets();
    }

    /**
     * Matches by SensorTarget.equals against a new target built from the id and type.
     */
    boolean find(String id, TargetType targetType) {
        return model.containsTarget(
                new SensorTarget(id, targetType));
    }

    // -------------------------- CHILDREN WRAPPERS --------------------------
    final class TargetChildren extends Children.Keys<SensorTarget> {
        /**
         * Owned by this model; replaceAll copies the caller's entries in rather than keeping the
         * caller's list.
         */
        private List<SensorTarget> targets = new ArrayList<SensorTarget>();
        private SensorTargetList owner = SensorTargetList.this;

        final void replaceAll(List<SensorTarget> targets) {
            this.targets.clear();
            // A null list just empties the model.
            if (targets != null) {
                this.targets.addAll(targets);
            }
            setKeys(this.targets);
        }

        final void addTarget(SensorTarget target) {
            // A target equal to one already held is ignored.
            if (! containsTarget(target)) {
                targets.add(target);
                setKeys(targets);
            }
        }
        
        final void removeTarget(SensorTarget target) {
            targets.remove(target);
            setKeys(targets);
        }

        final boolean containsTarget(SensorTarget find) {
            for (SensorTarget target : targets) {
                if (find.equals(target)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns a copy of the list of targets.
         *
         * @return list of targets
         */
        final List<SensorTarget> copyTargets() {
            // Only the list is new; its elements are the same SensorTarget objects the model
            // holds.
            return new ArrayList<SensorTarget>(targets);
        }

        @Override
        protected final Node[] createNodes(SensorTarget key) {
            SensorTarget target = key;
            // One leaf node per key, and the node keeps the target object itself.
            return new Node[]{owner.new TargetNode(target)};
        }
    }
    
    final class TargetNode extends AbstractNode {
        SensorTarget target;
        private SensorTargetList owner = SensorTargetList.this;

        TargetNode(SensorTarget target) {
            super(Children.LEAF);
            this.target = target;
            setDisplayName(target.getId());
            updateIcon();
        }

        @Override
        public final boolean canDestroy() {
            return true;
        }

        @Override
        public final void destroy() throws IOException {
            // Removing the target resets the keys, so the node drops out of the list.
            super.destroy();
            owner.model.removeTarget(target);
        }

        @Override
        public final Action[] getActions(boolean popup) {
            // Only object targets get the affect-tree action; other types show no popup actions.
            if (target.getType() == TargetType.OBJECT) {
                return new Action[] {owner.new AffectTreeAction(this)};
            }
            return new Action[] {};
        }

        private void updateIcon() {
            // Builds a bundle key from the type's toString; e.g. a toString of "OBJECT" with
            // affect-tree on gives "ICN_OBJECT_TREE", and "ICN_OBJECT" with it off. The bundle
            // value is the icon path.
            String path = "ICN_" + target.getType().toString();
            if (target.getType() == TargetType.OBJECT) {
                path += target.isAffectTree() ? "_TREE" : "";
            }
            setIconBaseWithExtension(NbBundle.getMessage(getClass(), path));
        }
    }

    class AffectTreeAction extends AbstractAction {
        private final TargetNode node;

        public AffectTreeAction(TargetNode node) {
            super();
            this.node = node;
            AKContextAction.configure(this, "AffectTreeAction");
        }

        public void actionPerformed(ActionEvent e) {
            SensorTarget target = node.target;
            // Flips the flag on the shared target, then redraws the icon so that the _TREE variant
            // follows the new state.
            target.setAffectTree(!target.isAffectTree());
            node.updateIcon();
        }
    }
}
