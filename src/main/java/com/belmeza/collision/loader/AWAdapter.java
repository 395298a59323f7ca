/*
 * Turns one parsed XML geometry element into a collision structure node. A subclass's
 * adapt(XGeometryType) builds the geometry, then the shared code copies the id, fills the
 * transform and converts the children. Child elements go back through the WStructureLoader, which
 * picks each child's adapter. The whole tree is therefore built depth first, by mutual recursion
 * between the loader and the adapters.
 */
package com.belmeza.collision.loader;

import com.belmeza.binding.collision.XChildrenList;
import com.belmeza.binding.collision.XGeometryType;
import com.belmeza.collision.WCollisionStructure;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.matrix.WHMatrix;

import java.util.ArrayList;
import java.util.List;

public abstract class AWAdapter {

    /**
     * Returns null when the subclass yields no geometry. In that case the element's id, transform
     * and children are never read, so its whole subtree is dropped.
     */
    public WCollisionStructure adapt(XGeometryType xmlRepresentation, WStructureLoader loader) throws Exception {
        AWGeometry lRepresentation = adapt(xmlRepresentation);

        if (lRepresentation != null) {
            lRepresentation.setId(xmlRepresentation.getId());
            adaptTransform(lRepresentation, xmlRepresentation);

            WCollisionStructure collisionStructure = new WCollisionStructure(lRepresentation);

            final XChildrenList xmlChilds = xmlRepresentation.getChildren();

            adaptChildren(loader, collisionStructure, xmlChilds);
            return collisionStructure;
        }

        return null;
    }

    protected abstract AWGeometry adapt(XGeometryType xmlRepresentation) throws Exception;

    /**
     * A child whose loader call returns null is left out, and that includes a child of a type with
     * no registered adapter. The remaining children keep document order, and setChildren is called
     * only when at least one child converted.
     */
    protected void adaptChildren(WStructureLoader loader, WCollisionStructure collisionStructure, XChildrenList xmlChilds) throws Exception {
        if (xmlChilds == null) {
            return;
        }


        final List<XGeometryType> childsConvert = xmlChilds.getBoxOrSphereOrCylinder();


        if (childsConvert != null) {

            List<WCollisionStructure> collisionList = new ArrayList<WCollisionStructure>();

            for (int i = 0; i < childsConvert.size(); i++) {
                XGeometryType lXGeometryType = childsConvert.get(i);


                WCollisionStructure lRepresentation = loader.adaptGeometry(lXGeometryType);

                if (lRepresentation != null) {
                    collisionList.add(lRepresentation);
                }
            }

            if (!collisionList.isEmpty()) {
                collisionStructure.setChildren(collisionList);
            }
        }
    }

    /**
     * Reads the transform as twelve space-separated numbers, row-major, for the top three rows;
     * for example "1 0 0 5 0 1 0 0 0 0 1 0" puts 5 in m03. Any other token count leaves the
     * geometry's matrix as it was. The bottom row is never written, and a token that is not a
     * number throws NumberFormatException.
     */
    protected void adaptTransform(AWGeometry lRepresentation, XGeometryType xmlRepresentation) {
        String transform = xmlRepresentation.getTransform();
        String[] numbers = transform.split(" ");

        if (numbers.length == 12) {
            WHMatrix hMatrix = lRepresentation.getGeomTransform();

            hMatrix.m00 = Double.parseDouble(numbers[0]);
            hMatrix.m01 = Double.parseDouble(numbers[1]);
            hMatrix.m02 = Double.parseDouble(numbers[2]);
            hMatrix.m03 = Double.parseDouble(numbers[3]);

            hMatrix.m10 = Double.parseDouble(numbers[4]);
            hMatrix.m11 = Double.parseDouble(numbers[5]);
            hMatrix.m12 = Double.parseDouble(numbers[6]);
            hMatrix.m13 = Double.parseDouble(numbers[7]);

            hMatrix.m20 = Double.parseDouble(numbers[8]);
            hMatrix.m21 = Double.parseDouble(numbers[9]);
            hMatrix.m22 = Double.parseDouble(numbers[10]);
            hMatrix.m23 = Double.parseDouble(numbers[11]);
        }
    }

}
