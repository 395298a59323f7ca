/*
 * Builds a NetBeans node tree for a joint hierarchy: a node made from a WEnvironment lists one
 * child node per root, and each root or child node lists one node per AWJoint, built from the
 * joint's child and type, so the tree nests down the joints. Children are filled by ChildFactory
 * instances that hold the model only through weak references, and find walks the built tree depth
 * first by node name.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WJointType;

import java.lang.ref.WeakReference;
import java.util.List;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class AWRSNode extends AbstractNode {

    public AWRSNode(AWRS root, WJointType jointType) {
        // The true flag lets the children list fill in the background. The icon path is read from
        // the bundle under a key built from the joint type, so a type whose toString is base or
        // BASE looks up ICN_JOINT_BASE.
        super(Children.create(new JointChildFactory(root), true));
        setName(root.getId());
        String key = "ICN_JOINT_" + jointType.toString().toUpperCase();
        String icon = NbBundle.getMessage(getClass(), key);
        setIconBaseWithExtension(icon);
    }

    public AWRSNode(WEnvironment environment) {
        super(Children.create(new RootChildFactory(environment), true));
    }
    
    public AWRSNode find(String element) {
        if (element.equals(getName())) return this;
        // getNodes(true) asks for the full child list rather than only what is ready so far;
        // earlier children are searched before later ones, and null comes back when no node in the
        // subtree has that name.
        for (Node child : getChildren().getNodes(true)) {
            if (child instanceof AWRSNode) {
                AWRSNode found = ((AWRSNode) child).find(element);
                if (found != null) return found;
            }
        }
        return null;
    }

    static final class JointChildFactory extends ChildFactory<AWJoint> {

        private WeakReference<AWRS> awrsRef;

        public JointChildFactory(AWRS root) {
            this.awrsRef = new WeakReference<>(root);
        }

        protected final boolean createKeys(List<AWJoint> list) {
            AWRS reference = awrsRef.get();
            // Once the model object has been garbage collected the list stays empty; returning
            // true marks the key list as complete in this one pass.
            if (reference != null) {
                list.addAll(reference.getChildren());
            }
            return true;
        }

        protected final Node createNodeForKey(final AWJoint joint) {
            return new AWRSNode(joint.getChild(), joint.getJointType());
        }
    }

    static final class RootChildFactory extends ChildFactory<AWRS> {

        private WeakReference<WEnvironment> environmentRef;

        public RootChildFactory(WEnvironment environment) {
            this.environmentRef = new WeakReference<>(environment);
        }

        protected final boolean createKeys(List<AWRS> list) {
            WEnvironment reference = environmentRef.get();
            if (reference != null) {
                int rootsCount = reference.getRootsCount();
                for (int i = 0; i < rootsCount; i++) {
                    list.add(reference.getRoot(i));
                }
            }
            return true;
        }

        protected final Node createNodeForKey(final AWRS root) {
            return new AWRSNode(root, WJointType.BASE);
        }
    }
}
