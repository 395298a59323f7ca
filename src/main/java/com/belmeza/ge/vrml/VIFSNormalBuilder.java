package com.belmeza.ge.vrml;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.matrix.WMathutil;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.matrix.W3Vector;


import java.util.ArrayList;
import java.util.List;

/**
 * Builds per-corner normals by averaging each face normal with neighbouring face normals whose
 * angle lies within the threshold.
 */
public class VIFSNormalBuilder
{
  private float cosThreshold;
  private int currentFace;

  public VIFSNormalBuilder(float thresholdAngle)
  {
    // thresholdAngle is in radians; e.g. π/3 gives cosThreshold 0.5, so neighbours more than 60°
    // away are not blended.
    cosThreshold = (float) Math.cos(thresholdAngle);
  }

  public void smoothNormals(VIndexedFaceSet vifs)
  {
    currentFace = 0;
    List<VVector> normals = generateFaceNormals(vifs);
    // generateFaceNormals as shown never returns null; this branch clears the normals if it does.
    if (normals == null)
    {
      vifs.normals = null;
      return;
    }

    // The face normals
    List<VVector> n = normals;
    // The Coord-Index-Field of the VIFS
    VIndexedFaceSet.Vertex indexes[][] = vifs.vertices;
    // The vertex normals, combining the Normals and Coord-Index Field
    ArrayList<VVector> smoothedNormals = new ArrayList<VVector>();
    // Iterate over all the faces of the Coord-Index-Field.

    for (int curFace = 0; curFace < indexes.length; curFace++)
    {
      VIndexedFaceSet.Vertex[] cur = indexes[curFace];
      // Face normals are indexed by face, so the list must have exactly one entry per face.
      VVector pn = n.get(curFace);
      // Loop over all Corners on this plane
      for (VIndexedFaceSet.Vertex listIndex : cur)
      {
        VVector curNormal = new VVector(pn);
        int addCnt = 0;
        // Find the same Corner on other primitives
        for (int i = 0; i < indexes.length; i++)
        {
          if (i != curFace)
          {
            VIndexedFaceSet.Vertex[] curTriangle = indexes[i];
            for (VIndexedFaceSet.Vertex jj : curTriangle)
            {
              if (jj.vertexIndex == listIndex.vertexIndex)
              {
                // Add the neighbour's normal if the angle between the faces is below the threshold
                VVector fnj = n.get(i);
                // Dot product equals the cosine only if both face normals are unit length.
                float cosAngle = fnj.x * pn.x + fnj.y * pn.y + fnj.z * pn.z;
                // A neighbour is blended only when its cosine exceeds the threshold by more than
                // 2^-16, so angles exactly at the threshold are excluded.
                if (cosAngle - cosThreshold > 1.5258789e-05F)
                {
                  curNormal.x += fnj.x;
                  curNormal.y += fnj.y;
                  curNormal.z += fnj.z;
                  addCnt++;
                }
              }
            }
          }
        }
        // With no neighbour added the face normal is kept as given.
        if (addCnt > 0)
        {
          // Normalize
          curNormal.normalize();
        }

        // Check if we have the same normal already in our list
        int iden = findOrAddNormal(smoothedNormals, curNormal);

        // Set the index of the new normal for this corner in the Coord-Index-Field
        listIndex.normalIndex = iden;
      }
      // Like getCount in the cleaner, this holds the last face index, not a count.
      currentFace = curFace;
    }

    vifs.normals = smoothedNormals.toArray(new VVector[smoothedNormals.size()]);
  }

  /**
   * Generates face normals.
   *
   * @return a list containing one normal per face
   */
  private List<VVector> generateFaceNormals(VIndexedFaceSet vifs)
  {
    // The normal vertexes for this plane
    List<VVector> normals = new ArrayList<VVector>();

    // The Coord-Index-Field of the VIFS
    VIndexedFaceSet.Vertex vifsIndexes[][] = vifs.vertices;

    W3Vector cn = new W3Vector();

    // Iterate over faces and extract position of points
    for (int i = 0; i < vifsIndexes.length; i++)
    {
      VIndexedFaceSet.Vertex[] vifsIndex = vifsIndexes[i];

      // Set the iteration variables
      int numPoints = vifsIndex.length;

      // Uses the first, middle and last corner; for a triangle numPoints / 2 is 1, giving corners
      // 0, 1, 2. An empty face throws here.
      int index1 = vifsIndex[0].vertexIndex;
      int index2 = vifsIndex[numPoints / 2].vertexIndex;
      int index3 = vifsIndex[numPoints - 1].vertexIndex;

      // Set the normal
      VVector n3;

      // Set the coordinates
      VVector n31 = vifs.points[index1];
      VVector n32 = vifs.points[index2];
      VVector n33 = vifs.points[index3];

      // We are using the first, middle and last points for the face plane

      // Calculate the normal
      // (n32 - n31) x (n33 - n31), normalized
      cn.cross(new W3Vector(n32.x - n31.x, n32.y - n31.y, n32.z - n31.z),
              new W3Vector(n33.x - n31.x, n33.y - n31.y, n33.z - n31.z));
      cn.normalize();

      // Degenerate faces give NaN components
      boolean n = Double.isNaN(cn.x) || Double.isNaN(cn.y) || Double.isNaN(cn.z) || (cn.x == 0 && cn.y == 0 && cn.z == 0);
      if (n)
      {
        System.out.println("points aligned ---");
        System.out.println("" + n31 + " " + n32 + " " + n33);
        System.out.println("------------------");

        // Collinear corners produce NaN, and such faces get a fixed +X normal so later dot
        // products stay finite.
        n3 = new VVector(1f, 0f, 0f);
      } else
      {
        n3 = new VVector(cn);
      }

      // Add the current normal to the list
      normals.add(i, n3);
    }


    // Return the normals vector
    return normals;
  }

  private static int findOrAddNormal(List<VVector> list, VVector v)
  {
    for (int i = 0, len = list.size(); i < len; i++)
    {
      VVector v2 = list.get(i);

      boolean success = WMathutil.equals(v.x, v2.x, 1.5258789e-05F) &&
                        WMathutil.equals(v.y, v2.y, 1.5258789e-05F) &&
                        WMathutil.equals(v.z, v2.z, 1.5258789e-05F);
      if (success) return i; // Found a duplicate
    }

    // No duplicates found, add this one to the list
    list.add(v);
    return list.size() - 1;
  }

  public int getCount()
  {
    return currentFace;
  }
}
