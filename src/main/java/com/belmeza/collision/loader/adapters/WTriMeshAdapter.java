/*
 * Builds a triangle-mesh collision geometry from two comma-separated strings. The points string
 * holds "x y z" coordinate triples, and the vertices string holds "i j k" index triples into that
 * point list. adapt parses the points first, then buildMesh turns each index triple into a plane
 * and a triangle that share the same three vertices. A wrong count, an index out of range or a
 * number that cannot be parsed raises an exception. Input that is not a mesh yields null.
 */
package com.belmeza.collision.loader.adapters;

import com.belmeza.binding.collision.XGeometryType;
import com.belmeza.binding.collision.XTriMeshType;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WPlane;
import com.belmeza.collision.geometries.WTriMesh;
import com.belmeza.collision.geometries.WTriangle;
import com.belmeza.collision.geometries.WVertex;
import com.belmeza.collision.loader.AWAdapter;

import java.util.ArrayList;
import java.util.List;

public class WTriMeshAdapter extends AWAdapter {

  /* (non-Javadoc)
   * @see com.belmeza.collision.loader.AWAdapter#adapt(com.belmeza.binding.collision.XGeometryType)
   */
  @Override
  protected AWGeometry adapt(XGeometryType geometryType) throws Exception {
    if (geometryType instanceof XTriMeshType) {
      XTriMeshType xtrimesh = (XTriMeshType) geometryType;
      // parse del punti
      List<WVertex> points = parsePoints(xtrimesh.getPoints());
      if (points.size() > 0) {
        return buildMesh(points, xtrimesh.getVertices());
      }
    }
    return null;
  }

  private AWGeometry buildMesh(final List<WVertex> points, final String vertices) throws Exception {
    List<WPlane> planes = new ArrayList<WPlane>();
    List<WTriangle> triangles = new ArrayList<WTriangle>();

    // loop nelle facce
    int numPoints = points.size();
    String[] strings = vertices.split(",");
    int numFaces = strings.length;
    for (int i = 0; i < numFaces; i++) {
      // Indices must be separated by single spaces: "0 1 2" gives three parts, but "0  1 2" with a
      // double space gives four and is rejected.
      String[] pointIndices = strings[i].trim().split(" ");
      if (pointIndices.length != 3) {
        throw new Exception("Wrong points number (" + pointIndices.length + " on 3) for face " + i);
      }
      // check indici
      int index0 = Integer.parseInt(pointIndices[0].trim());
      int index1 = Integer.parseInt(pointIndices[1].trim());
      int index2 = Integer.parseInt(pointIndices[2].trim());
      // Each index must lie in 0..numPoints-1. With four points, the face "1 2 4" fails on its
      // third index.
      if (index0 < 0 || index0 >= numPoints) {
        throw new Exception("Wrong first point index for face " + i);
      }
      if (index1 < 0 || index1 >= numPoints) {
        throw new Exception("Wrong second point index for face " + i);
      }
      if (index2 < 0 || index2 >= numPoints) {
        throw new Exception("Wrong third point index for face " + i);
      }
      // salvataggio geometrie
      WVertex p0 = points.get(index0);
      WVertex p1 = points.get(index1);
      WVertex p2 = points.get(index2);

      // The plane is computed once and shared with the triangle. Both lists are filled in face
      // order, so entry i of each list belongs to face i.
      WPlane plane = new WPlane(p0, p1, p2);
      planes.add(plane);
      triangles.add(new WTriangle(p0, p1, p2, plane));
    }

    return new WTriMesh(points, planes, triangles);
  }

  private List<WVertex> parsePoints(final String points) throws Exception {
    List<WVertex> result = new ArrayList<WVertex>();
    String[] strings = points.split(",");
    int numPoints = strings.length;

    for (int i = 0; i < numPoints; i++) {
      // Coordinates follow the same single-space rule as face indices, so each point needs exactly
      // three space-separated numbers.
      String[] coords = strings[i].trim().split(" ");
      if (coords.length != 3) {
        throw new Exception("Wrong coordinates number for point " + i);
      }
      double x = Double.parseDouble(coords[0].trim());
      double y = Double.parseDouble(coords[1].trim());
      double z = Double.parseDouble(coords[2].trim());

      WVertex vertex = new WVertex(x, y, z);
      // Records the vertex's position in the parsed list, which is the same number that face
      // strings use to refer to it.
      vertex.index = i;
      result.add(vertex);
    }

    return result;
  }

}
