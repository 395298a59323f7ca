/*
 * Builds a collision geometry around the current selection and inserts it through the actions
 * manager. doExecuteCommand reads the selection's bounding volume, asks for a name, and gathers
 * the transformed points of every selected face set. It then fits the shape chosen by shapeType:
 * from the bounding volume alone when there are no points, or from the points otherwise.
 * SupportData turns either source into a radius, half length and placement transform for cylinders
 * and capsules. buildTriMesh turns a convex hull of the points into shared vertices, planes and
 * triangles.
 */
package com.belmeza.ge.ui.commands;
import com.belmeza.quickhull.WQuickHull;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.collision.geometries.WBox;
import com.belmeza.collision.geometries.WCapsule;
import com.belmeza.collision.geometries.WGeometryType;
import com.belmeza.collision.geometries.WCylinder;
import com.belmeza.matrix.WMathutil;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.collision.geometries.WTriMesh;
import com.belmeza.collision.geometries.WPlane;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.collision.geometries.WSphere;
import com.belmeza.geometry.bounding.WBoundingSphere;
import com.belmeza.collision.geometries.WTriangle;
import com.belmeza.collision.geometries.WVertex;
import com.belmeza.matrix.W3Vector;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.CreateCSAction;
import com.belmeza.ge.ui.support.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

public class CreateCSCommand extends AbstractCommand {
  /**
   * Fixed at construction; selects the branch doExecuteCommand takes and the command id.
   */
  private final WGeometryType shapeType;

  public CreateCSCommand(WGeometryType type) {
    // The id is built from the type's string form, so each shape type registers as a separate
    // command.
    super("create" + type + "Command");
    shapeType = type;
  }

  @Override
  public void doExecuteCommand() {
    SelectionManager selectionManager = context.environmentManager.selectionManager;
    WOBB volume = selectionManager.getBoundingVolume();
    // Without a selection there is no bounding volume, so the command stops before showing any
    // dialog; onStatusChanged disables it in the same case.
    if (volume == null) {
      return;
    }

    // get the name from user
    String defaultName =
        String.format(
            "%s_%d",
            shapeType, context.environmentManager.csNode.getChildCount());
    // The suggested name joins the type with the current child count of csNode, for example
    // SPHERE_3 when three children exist. A null result is checked only after the geometry has
    // been built.
    String shapeName = DialogBuilder.newStringDialog(context.window, "New Collision Structure",
                                                     "Enter a name:", defaultName);
    //
    // create collision structure node and add it
    //
    GeometryNode[] selection = selectionManager.getSelection();
    // collect the distinct transformed points of all selected shapes
    List<W3Vector> distinctPoints = new ArrayList<>();
    // Each shape is cast to VIndexedFaceSet, so any other shape type throws ClassCastException.
    // Nodes whose shapes list is null add no points.
    for (GeometryNode node : selection) {
      List shapes = node.shapes;
      if (shapes != null) {
        int shapeCount = shapes.size();
        for (int i = 0; i < shapeCount; i++) {
          VIndexedFaceSet shape = (VIndexedFaceSet) shapes.get(i);
          VVector[] points = shape.points;
          WHMatrix shapeTransform = shape.transform;
          for (VVector point : points) {
            W3Vector v = new W3Vector(point.x, point.y, point.z);
            // Moving every point by its shape's transform puts the points of all selected shapes
            // into one common frame.
            v.transform(shapeTransform);
            // contains compares with W3Vector.equals and scans the whole list, so collecting n
            // points costs on the order of n squared comparisons.
            if (!distinctPoints.contains(v)) {
              distinctPoints.add(v);
            }
          }
        }
      }
    }
    int pointCount = distinctPoints.size();
    AWGeometry g = null;
    switch (shapeType) {
      case BOX:
        g = new WBox(volume.center, volume.x, volume.y, volume.z);
        break;
      case SPHERE:
        // With no points, the radius is the length of the extent vector, which reaches the box
        // corners; extents 1, 2, 2 give radius 3.
        if (pointCount == 0) {
          double sx = volume.x;
          double sy = volume.y;
          double sz = volume.z;
          double radius = Math.sqrt(sx * sx + sy * sy + sz * sz);
          g = new WSphere(volume.center, radius);
          break;
        }
        // sphere (WBoundingSphere)
        // use sphere fit algorithm to create sphere
        WBoundingSphere sphereFit = WBoundingSphere.createFromPoints(distinctPoints);
        g = new WSphere(sphereFit.center, sphereFit.radius);
        break;
      case CYLINDER:
        // The dialog preselects the largest extent; 0, 1 and 2 mean x, y and z, the same way
        // SupportData reads them.
        int axis = DialogBuilder.newAxisDialog(context.window,
                                               "Create Cylinder",
                                               "Select cylinder axis",
                                               dominantAxis(volume));
        if (pointCount == 0) {
          // by bounding box
          SupportData sd = new SupportData();
          sd.build(volume, axis);
          WCylinder c = new WCylinder(sd.radius, sd.halfLength);
          g = c;
          // The placement computed in sd is copied into the cylinder's own geometry transform with
          // setValues.
          c.getGeomTransform().setValues(sd.transform);
        }
        else {
          SupportData sd = new SupportData();
          sd.build(distinctPoints, axis);
          WCylinder c = new WCylinder(sd.radius, sd.halfLength);
          g = c;
          c.getGeomTransform().setValues(sd.transform);
        }
        break;
      case CAPSULE:
        // Reuses the axis variable declared in the cylinder case; the rest mirrors that case for
        // capsules.
        axis = DialogBuilder.newAxisDialog(context.window, "Create Capsule", "Select capsule axis",
                                           dominantAxis(volume));
        if (pointCount == 0) {
          SupportData sd = new SupportData();
          sd.build(volume, axis);
          WCapsule c = new WCapsule(sd.radius, sd.halfLength);
          g = c;
          c.getGeomTransform().setValues(sd.transform);
        }
        else {
          SupportData sd = new SupportData();
          sd.build(distinctPoints, axis);
          WCapsule c = new WCapsule(sd.radius, sd.halfLength);
          g = c;
          c.getGeomTransform().setValues(sd.transform);
        }
        break;
      case TRIMESH:
        if (pointCount == 0) {
          // A mesh needs points, so only an error is shown; g stays null and the check below
          // returns without adding anything.
          JOptionPane.showMessageDialog(context.window,
              "<html>Can't create TriMesh with no geometries.<br>" +
                  "Maybe a group selected</html>",
              "Error TriMesh Creation", JOptionPane.ERROR_MESSAGE);
        }
        else {
          g = buildTriMesh(volume, distinctPoints);
        }
        break;

    }

    // No node is created when the name is null or no geometry was built.
    if (shapeName == null || g == null) {
      return;
    }

    // name
    g.setId(shapeName);

    CollisionStructureNode cs = new CollisionStructureNode(g);
    // The selected nodes are stored on the new structure as the objects it was built from.
    cs.setObjects(Arrays.asList(selection));
    CollisionStructureNode parent = selectionManager.getActiveBox();
    // The new node goes under the active box, through the actions manager rather than by editing
    // the tree directly.
    context.actionsManager.executeAction(new CreateCSAction(parent, cs));

  }

  /**
   * Holds the result of one fit: radius, half length along the chosen axis, and a transform that
   * places the shape. A fresh instance is created for each use.
   */
  private static class SupportData {
    double radius;
    double halfLength;
    final WHMatrix transform = new WHMatrix();

    /**
     * Fits an axis-aligned box to the points, then measures the radius in the plane perpendicular
     * to axis. Requires a non-empty list, since element 0 seeds the bounds. Example: points
     * (0,0,0), (2,0,0) and (2,2,4) with axis 2 give center (1,1,2), halfLength 2 and radius √2.
     */
    public void build(List<W3Vector> data, int axis) {
      // compute bounds first
      W3Vector v = data.get(0);
      double maxX = v.x;
      double maxY = v.y;
      double maxZ = v.z;
      double minX = v.x;
      double minY = v.y;
      double minZ = v.z;
      int pointCount = data.size();
      // Starts at 1 because element 0 already set every min and max.
      for (int i=1; i < pointCount; i++) {
        W3Vector n = data.get(i);
        if (n.x > maxX){
          maxX = n.x;
        }
        if (n.y > maxY){
          maxY = n.y;
        }
        if (n.z > maxZ){
          maxZ = n.z;
        }
        if (n.x < minX){
          minX = n.x;
        }
        if (n.y < minY){
          minY = n.y;
        }
        if (n.z < minZ){
          minZ = n.z;
        }
      }

      double centerX = (maxX + minX) * 0.5;
      double centerY = (maxY + minY) * 0.5;
      double centerZ = (maxZ + minZ) * 0.5;
      double halfX = Math.abs(maxX - minX) * 0.5;
      double halfY = Math.abs(maxY - minY) * 0.5;
      double halfZ = Math.abs(maxZ - minZ) * 0.5;

      // determine radius
      double radius2 = 0;
      // The radius is measured from the box center, not from a fitted circle, so it is the largest
      // distance from the axis line through that center.
      for (int i=0; i<pointCount; i++) {
        W3Vector n = data.get(i);
        double dX = 0;
        double dY = 0;
        if (axis == 0) {
          dX = n.y - centerY;
          dY = n.z - centerZ;
        }
        else if (axis == 1) {
          dX = n.x - centerX;
          dY = n.z - centerZ;
        }
        else {
          dX = n.x - centerX;
          dY = n.y - centerY;
        }

        double dSq = dX * dX + dY * dY;
        if (dSq > radius2) {
          radius2 = dSq;
        }
      }

      radius = Math.sqrt(radius2);

      // The transform translates to the center, then rotates by π/2 about Y for the x axis or
      // about X for the y axis. The z axis gets no rotation, so the shapes are taken to lie along
      // Z before this transform.
      transform.translate(new double[] {centerX, centerY, centerZ});
      if (axis == 0) {
        halfLength = halfX;
        transform.postMultiply(new WHMatrix(new WAxisAngle(0, 1, 0, Math.PI / 2), new W3Vector()));
      }
      else if (axis == 1) {
        halfLength = halfY;
        transform.postMultiply(new WHMatrix(new WAxisAngle(1, 0, 0, Math.PI / 2), new W3Vector()));
      }
      else {
        halfLength = halfZ;
      }
    }

    /**
     * Fits around the bounding volume, using its x, y and z directly as half lengths. The radius
     * is the diagonal of the two cross extents, so the round section covers the box's corners.
     * Example: extents 1, 2, 2 with axis 0 give halfLength 1 and radius √8, about 2.83.
     */
    public void build(WOBB volume, int axis) {
      double sx = volume.x;
      double sy = volume.y;
      double sz = volume.z;

      transform.setTranslation(volume.center);
      // compute dimensions
      if (axis == 0) {
        radius = Math.sqrt(sy * sy + sz * sz);
        halfLength = sx;
        transform.postMultiply(new WHMatrix(new WAxisAngle(0, 1, 0, Math.PI / 2), new W3Vector()));
      }
      else if (axis == 1) {
        radius = Math.sqrt(sx * sx + sz * sz);
        halfLength = sy;
        transform.postMultiply(new WHMatrix(new WAxisAngle(1, 0, 0, Math.PI / 2), new W3Vector()));
      }
      else {// axis == 2
        halfLength = sz;
        radius = Math.sqrt(sx * sx + sy * sy);
      }
    }
  }

  @Override
  public void onStatusChanged(boolean enabled) {
    // check selection
    SelectionManager selection = context.environmentManager.selectionManager;
    WOBB volume = selection.getBoundingVolume();
    // Enables the command only when the frame allows it and a bounding volume exists, the same
    // condition doExecuteCommand needs.
    setEnabled(enabled && volume != null);
  }

  /**
   * Builds the convex hull of the points and fan-triangulates each hull face into triangles, each
   * with its own plane. Vertices are stored relative to the volume center, and the mesh transform
   * translates them back, so the mesh keeps its local coordinates near zero.
   */
  private static WTriMesh buildTriMesh(WOBB volume,
                                   List<W3Vector> points) {
    // convex hull
    WQuickHull convex = new WQuickHull(points);
    // hull faces
    List<List<W3Vector>> faces = convex.getFacesArray();
    int faceCount = faces.size();
    ArrayList<WVertex> vertices = new ArrayList<WVertex>();
    List<WPlane> planes = new ArrayList<WPlane>(faceCount);
    List<WTriangle> triangles = new ArrayList<WTriangle>(faceCount);
    // use center as vertex offset
    W3Vector offset = volume.center;

    // create triangles
    for (int i=0; i<faceCount; i++) {
      List<W3Vector> face = faces.get(i);
      // Each hull face must have at least three points, otherwise get(2) throws.
      W3Vector t1 = face.get(0);
      W3Vector t2 = face.get(1);
      W3Vector t3 = face.get(2);
      // find/add vertices
      WVertex v1 = findOrAddVertex(vertices, t1, offset);
      WVertex v2 = findOrAddVertex(vertices, t2, offset);
      WVertex v3 = findOrAddVertex(vertices, t3, offset);
      // create plane
      WPlane p = new WPlane(v1, v2, v3);
      planes.add(p);

      // create triangle
      WTriangle triangle = new WTriangle(v1, v2, v3, p);
      triangles.add(triangle);

      int size = face.size();
      // Fans from the face's first vertex: a face with points 0 to 4 yields triangles (0,1,2),
      // (0,2,3) and (0,3,4), which is size minus 2 triangles.
      for (int j=3; j<size; j++) {
        v2 = v3;
        v3 = findOrAddVertex(vertices, face.get(j), offset);
        // create plane
        p = new WPlane(v1, v2, v3);
        planes.add(p);

        // create triangle
        triangle = new WTriangle(v1, v2, v3, p);
        triangles.add(triangle);
      }
    }
    System.out.println("TriMesh triangles: " + triangles.size());
    // create trimesh
    WTriMesh mesh = new WTriMesh(vertices, planes, triangles);
    mesh.getGeomTransform().setTranslation(volume.center);
    return mesh;
  }

  /**
   * Returns the stored vertex equal to p minus offset, matched by indexOf and WVertex.equals, or
   * appends a new one. This lets faces that share a corner reuse one vertex object.
   */
  private static WVertex findOrAddVertex(List<WVertex> vertices,
                                        W3Vector p,
                                        W3Vector offset) {
    // compute offset, used to create vertices
    WVertex vertex = new WVertex(p.x - offset.x, p.y - offset.y, p.z - offset.z);
    int index = vertices.indexOf(vertex);
    if (index != -1) {
      return vertices.get(index);
    }
    else {
      vertices.add(vertex);
    }

    return vertex;
  }

  /**
   * Returns the index of the largest extent, with ties going to x and then y. Extents 3, 3, 1
   * return 0.
   */
  private static int dominantAxis(WOBB volume) {
    double max = Math.max(volume.x, Math.max(volume.y, volume.z));
    if (volume.x == max) {
      return 0;
    }
    if (volume.y == max) {
      return 1;
    }
    return 2;
  }

}
