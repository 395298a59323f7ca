/*
 * Picks the property-set subclass that matches the type of a node's collision geometry, casting
 * the geometry to the concrete class that each constructor expects. Any type other than box,
 * sphere, cylinder, capsule or trimesh raises a RuntimeException.
 */
package com.belmeza.ge.ui.support.properties;

import com.belmeza.collision.geometries.WBox;
import com.belmeza.collision.geometries.WCapsule;
import com.belmeza.collision.geometries.WCylinder;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WTriMesh;
import com.belmeza.collision.geometries.WSphere;

import com.belmeza.ge.domain.CollisionStructureNode;

/**
 * Factory for <code>CSGeometryProperties</code>
 */
public class CSPropertiesFactory {

    /**
     * Each call builds a new instance, and each cast relies on getType matching the geometry's
     * runtime class.
     */
    public static CSGeometryProperties create(CollisionStructureNode node) {
        AWGeometry newType = node.getCollisionGeometry();
        switch (newType.getType()) {
            case BOX:
                return new BoxProperties(node, (WBox) newType);
            case SPHERE:
                return new SphereProperties(node, (WSphere) newType);
            case CYLINDER:
                return new CylinderProperties(node, (WCylinder) newType);
            case CAPSULE:
                return new CapsuleProperties(node, (WCapsule) newType);
            case TRIMESH:
                return new TriMeshProperties(node, (WTriMesh) newType);
            default:
                throw new RuntimeException("Unsupported geometry type");
        }
    }
}
