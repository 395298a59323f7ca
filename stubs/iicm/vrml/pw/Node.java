// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/**
 * A VRML node. Each subclass names its typed fields as public fields, which the parser finds by
 * field name; the fields of any other name are read and dropped.
 */
public abstract class Node {
    /** The DEF name, or null. */
    public String objname;

    /** The DEF name, or null. */
    public String nodeName() {
        return objname;
    }

    /** Calls the traverser's hook for this node's type; a null node is skipped. */
    public static void traverseNode(Traverser traverser, Node node) {
        if (node != null) {
            node.traverse(traverser);
        }
    }

    abstract void traverse(Traverser traverser);

    /** The typed field of that name, or null when the node keeps no such field. */
    Field field(String name) {
        try {
            Object value = getClass().getField(name).get(this);
            return value instanceof Field ? (Field) value : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
