package com.belmeza.ge.ui.support.properties;

import com.belmeza.Box2;
import com.belmeza.CapsuleGeometry;
import com.belmeza.CylinderGeometry;
import com.belmeza.Geometry;
import com.belmeza.Mesh;
import com.belmeza.SphereBuilder;
import com.belmeza.ge.domain.CollisionStructureNode;

/**
 * Factory for <code>CSGeometryProperties</code>
 */
public class CSPropertiesFactory {

    /**
     * Picks the properties class from the geometry's type tag. The cast relies on the tag matching
     * the concrete geometry class.
     */
    public static CSGeometryProperties create(CollisionStructureNode node) {
        Geometry newType = node.getCollisionGeometry();
        switch (newType.c()) {
            case BOX:
                return new BoxProperties(node, (Box2) newType);
            case SPHERE:
                return new SphereProperties(node, (SphereBuilder) newType);
            case CYLINDER:
                return new CylinderProperties(node, (CylinderGeometry) newType);
            case CAPSULE:
                return new CapsuleProperties(node, (CapsuleGeometry) newType);
            case TRIMESH:
                return new TriMeshProperties(node, (Mesh) newType);
            default:
                // Any type tag not listed above fails here rather than returning null.
                throw new RuntimeException("Unsupported geometry type");
        }
    }
}
