package com.belmeza.ge.ui.commands;

import com.belmeza.BoundingVolume;
import com.belmeza.Box2;
import com.belmeza.CapsuleGeometry;
import com.belmeza.CreateCommandType;
import com.belmeza.CylinderGeometry;
import com.belmeza.FloatMath;
import com.belmeza.Geometry;
import com.belmeza.Matrix3;
import com.belmeza.Mesh;
import com.belmeza.Plane;
import com.belmeza.ShapeData;
import com.belmeza.ShapePoint;
import com.belmeza.SphereBuilder;
import com.belmeza.SphereFit;
import com.belmeza.Triangle;
import com.belmeza.Vertex;
import com.belmeza.Vector3;
import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.CreateCSAction;
import com.belmeza.ge.ui.support.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Builds a collision structure of the chosen shape type around the current selection and adds it
 * through an undoable action under the active box.
 */
public class CreateCSCommand extends AbstractCommand {
  private final CreateCommandType shapeType;

  public CreateCSCommand(CreateCommandType type) {
    super("create" + type + "Command");
    shapeType = type;
  }

  @Override
  public void doExecuteCommand() {
    SelectionManager selectionManager = ((ApplicationContext) context).environmentManager.selectionManager;
    BoundingVolume volume = selectionManager.getBoundingVolume();
    // With nothing selected there is no bounding volume, so the command does nothing and asks for
    // no name.
    if (volume == null) {
      return;
    }

    // get the name from user
    String defaultName =
        String.format(
            "%s_%d",
            shapeType, ((ApplicationContext) context).environmentManager.csNode.getChildCount());
    // The default name counts existing collision structures, e.g. the fourth sphere gets
    // "SPHERE_3". A cancelled dialog returns null, which ends the command only after the shape
    // switch has run.
    String shapeName = DialogBuilder.newStringDialog(((ApplicationContext) context).window, "New Collision Structure",
                                                     "Enter a name:", defaultName);
    //
    // create collision structure node and add it
    //
    GeometryNode[] selection = selectionManager.getSelection();
    // collect the distinct transformed points of all selected shapes
    List<Vector3> normals = new ArrayList<>();
    for (GeometryNode node : selection) {
      List shapes = node.shapes;
      if (shapes != null) {
        int shapeCount = shapes.size();
        for (int i = 0; i < shapeCount; i++) {
          ShapeData shape = (ShapeData) shapes.get(i);
          ShapePoint[] points = shape.points;
          Matrix3 shapeTransform = shape.transform;
          for (ShapePoint point : points) {
            Vector3 v = new Vector3(point.x, point.y, point.z);
            v.transform(shapeTransform);
            // Points are compared after transformation, so a point shared by two shapes in the
            // same world position is kept once. The contains check makes this loop quadratic in
            // the point count.
            if (!normals.contains(v)) {
              normals.add(v);
            }
          }
        }
      }
    }
    int normalCount = normals.size();
    Geometry g = null;
    switch (shapeType) {
      case BOX:
        g = new Box2(volume.center, volume.sizeX, volume.sizeY, volume.sizeZ);
        break;
      case SPHERE:
        // Without points the radius is the length of the size vector, e.g. sizes 1, 2, 2 give
        // radius 3.
        if (normalCount == 0) {
          double sx = volume.sizeX;
          double sy = volume.sizeY;
          double sz = volume.sizeZ;
          double radius = Math.sqrt(sx * sx + sy * sy + sz * sz);
          g = new SphereBuilder(volume.center, radius);
          break;
        }
        // sphere (SphereFit)
        // use sphere fit algorithm to create sphere
        SphereFit sphereFit = SphereFit.fromPoints(normals);
        g = new SphereBuilder(sphereFit.center, sphereFit.radius);
        break;
      case CYLINDER:
        int axis = DialogBuilder.newAxisDialog(((ApplicationContext) context).window,
                                               "Create Cylinder",
                                               "Select cylinder axis",
                                               dominantAxis(volume));
        // The axis dialog appears before the point check, so the user picks an axis in both
        // branches.
        if (normalCount == 0) {
          // by bounding box
          SupportData sd = new SupportData();
          sd.build(volume, axis);
          CylinderGeometry c = new CylinderGeometry(sd.radius, sd.halfLength);
          g = c;
          c.getTransform().set(sd.transform);
        }
        else {
          SupportData sd = new SupportData();
          sd.build(normals, axis);
          CylinderGeometry c = new CylinderGeometry(sd.radius, sd.halfLength);
          g = c;
          c.getTransform().set(sd.transform);
        }
        break;
      case CAPSULE:
        axis = DialogBuilder.newAxisDialog(((ApplicationContext) context).window, "Create Capsule", "Select capsule axis",
                                           dominantAxis(volume));
        if (normalCount == 0) {
          SupportData sd = new SupportData();
          sd.build(volume, axis);
          CapsuleGeometry c = new CapsuleGeometry(sd.radius, sd.halfLength);
          g = c;
          c.getTransform().set(sd.transform);
        }
        else {
          SupportData sd = new SupportData();
          sd.build(normals, axis);
          CapsuleGeometry c = new CapsuleGeometry(sd.radius, sd.halfLength);
          g = c;
          c.getTransform().set(sd.transform);
        }
        break;
      case TRIMESH:
        if (normalCount == 0) {
          JOptionPane.showMessageDialog(((ApplicationContext) context).window,
              "<html>Can't create TriMesh with no geometries.<br>" +
                  "Maybe a group selected</html>",
              "Error TriMesh Creation", JOptionPane.ERROR_MESSAGE);
        }
        else {
          // TRIMESH leaves g null when there are no points, so the later null check ends the
          // command after the error message.
          g = buildTriMesh(volume, normals);
        }
        break;

    }

    if (shapeName == null || g == null) {
      return;
    }

    // name
    g.name = shapeName;

    CollisionStructureNode cs = new CollisionStructureNode(g);
    cs.setObjects(Arrays.asList(selection));
    CollisionStructureNode parent = selectionManager.getActiveBox();
    ((ApplicationContext) context).actionsManager.executeAction(new CreateCSAction(parent, cs));

  }

  /**
   * Radius, half length and placement of a cylinder or capsule. Axis 0, 1 and 2 mean X, Y and Z; Z
   * needs no rotation, and X and Y are turned a quarter turn onto it.
   */
  private static class SupportData {
    double radius;
    double halfLength;
    final Matrix3 transform = new Matrix3();

    /**
     * Needs at least one point, since data.get(0) seeds the bounds.
     */
    public void build(List<Vector3> data, int axis) {
      // compute bounds first
      Vector3 v = data.get(0);
      double maxX = v.x;
      double maxY = v.y;
      double maxZ = v.z;
      double minX = v.x;
      double minY = v.y;
      double minZ = v.z;
      int nrNormals = data.size();
      for (int i=1; i < nrNormals; i++) {
        Vector3 n = data.get(i);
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
      // The radius is the largest distance from the box center in the plane across the axis, so
      // every point lies inside the side surface.
      for (int i=0; i<nrNormals; i++) {
        Vector3 n = data.get(i);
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

      transform.translate(centerX, centerY, centerZ);
      if (axis == 0) {
        halfLength = halfX;
        transform.rotate(0, 1, 0, Math.PI / 2);
      }
      else if (axis == 1) {
        halfLength = halfY;
        transform.rotate(1, 0, 0, Math.PI / 2);
      }
      else {
        halfLength = halfZ;
      }
    }

    /**
     * Here radius and halfLength come straight from the volume sizes, e.g. for axis 2 with sizes 3
     * and 4 the radius is 5 and the half length is sz.
     */
    public void build(BoundingVolume volume, int axis) {
      double sx = volume.sizeX;
      double sy = volume.sizeY;
      double sz = volume.sizeZ;

      transform.setTranslation(volume.center);
      // compute dimensions
      if (axis == 0) {
        radius = Math.sqrt(sy * sy + sz * sz);
        halfLength = sx;
        transform.rotate(0, 1, 0, Math.PI / 2);
      }
      else if (axis == 1) {
        radius = Math.sqrt(sx * sx + sz * sz);
        halfLength = sy;
        transform.rotate(1, 0, 0, Math.PI / 2);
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
    SelectionManager selection = ((ApplicationContext) context).environmentManager.selectionManager;
    BoundingVolume volume = selection.getBoundingVolume();
    setEnabled(enabled && volume != null);
  }

  /**
   * Vertices are stored relative to the volume center, and the mesh transform moves them back by
   * the same center.
   */
  private static Mesh buildTriMesh(BoundingVolume volume,
                                   List<Vector3> points) {
    // convex hull
    FloatMath convex = new FloatMath(points);
    // hull faces
    List<List<Vector3>> faces = convex.faces();
    int faceCount = faces.size();
    ArrayList<Vertex> vertices = new ArrayList<Vertex>();
    List<Plane> planes = new ArrayList<Plane>(faceCount);
    List<Triangle> triangles = new ArrayList<Triangle>(faceCount);
    // use center as vertex offset
    Vector3 offset = volume.center;

    // create triangles
    for (int i=0; i<faceCount; i++) {
      List<Vector3> face = faces.get(i);
      Vector3 t1 = face.get(0);
      Vector3 t2 = face.get(1);
      Vector3 t3 = face.get(2);
      // find/add vertices
      Vertex v1 = findOrAddVertex(vertices, t1, offset);
      Vertex v2 = findOrAddVertex(vertices, t2, offset);
      Vertex v3 = findOrAddVertex(vertices, t3, offset);
      // create plane
      Plane p = new Plane(v1, v2, v3);
      planes.add(p);

      // create triangle
      Triangle triangle = new Triangle(v1, v2, v3, p);
      triangles.add(triangle);

      int size = face.size();
      // Faces with more than three points are split into a fan around the first vertex, so a quad
      // gives two triangles.
      for (int j=3; j<size; j++) {
        v2 = v3;
        v3 = findOrAddVertex(vertices, face.get(j), offset);
        // create plane
        p = new Plane(v1, v2, v3);
        planes.add(p);

        // create triangle
        triangle = new Triangle(v1, v2, v3, p);
        triangles.add(triangle);
      }
    }
    System.out.println("TriMesh triangles: " + triangles.size());
    // create trimesh
    Mesh mesh = new Mesh(vertices, planes, triangles);
    mesh.getTransform().setTranslation(volume.center);
    return mesh;
  }

  private static Vertex findOrAddVertex(List<Vertex> vertices,
                                        Vector3 p,
                                        Vector3 offset) {
    // compute offset, used to create vertices
    Vertex vertex = new Vertex(p.x - offset.x, p.y - offset.y, p.z - offset.z);
    // Reuse depends on Vertex equality, so points with equal coordinates share one vertex.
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
   * On ties the earlier axis wins, X before Y before Z.
   */
  private static int dominantAxis(BoundingVolume volume) {
    double max = Math.max(volume.sizeX, Math.max(volume.sizeY, volume.sizeZ));
    if (volume.sizeX == max) {
      return 0;
    }
    if (volume.sizeY == max) {
      return 1;
    }
    return 2;
  }

}
