package com.belmeza.ge.vrml;

import com.belmeza.FaceIndex;
import com.belmeza.FloatMath;
import com.belmeza.Normal3;
import com.belmeza.NormalCalculator;
import com.belmeza.Shape2;
import com.belmeza.Vector3;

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

  public void smoothNormals(Shape2 vifs)
  {
    currentFace = 0;
    List<Normal3> normals = generateFaceNormals(vifs);
    // generateFaceNormals as shown never returns null; this branch clears the normals if it does.
    if (normals == null)
    {
      vifs.normals = null;
      return;
    }

    // The face normals
    List<Normal3> n = normals;
    // The Coord-Index-Field of the VIFS
    FaceIndex indexes[][] = vifs.faces;
    // The vertex normals, combining the Normals and Coord-Index Field
    ArrayList<Normal3> smoothedNormals = new ArrayList<Normal3>();
    // Iterate over all the faces of the Coord-Index-Field.

    for (int curFace = 0; curFace < indexes.length; curFace++)
    {
      FaceIndex[] cur = indexes[curFace];
      // Face normals are indexed by face, so the list must have exactly one entry per face.
      Normal3 pn = n.get(curFace);
      // Loop over all Corners on this plane
      for (FaceIndex listIndex : cur)
      {
        Normal3 curNormal = new Normal3(pn);
        int addCnt = 0;
        // Find the same Corner on other primitives
        for (int i = 0; i < indexes.length; i++)
        {
          if (i != curFace)
          {
            FaceIndex[] curTriangle = indexes[i];
            for (FaceIndex jj : curTriangle)
            {
              if (jj.coordIndex == listIndex.coordIndex)
              {
                // Add the neighbour's normal if the angle between the faces is below the threshold
                Normal3 fnj = n.get(i);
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

    vifs.normals = smoothedNormals.toArray(new Normal3[smoothedNormals.size()]);
  }

  /**
   * Generates face normals.
   *
   * @return a list containing one normal per face
   */
  private List<Normal3> generateFaceNormals(Shape2 vifs)
  {
    // The normal vertexes for this plane
    List<Normal3> normals = new ArrayList<Normal3>();

    // The Coord-Index-Field of the VIFS
    FaceIndex vifsIndexes[][] = vifs.faces;

    NormalCalculator nc = new NormalCalculator();
    Vector3 cn = new Vector3();

    // Iterate over faces and extract position of points
    for (int i = 0; i < vifsIndexes.length; i++)
    {
      FaceIndex[] vifsIndex = vifsIndexes[i];

      // Set the iteration variables
      int numPoints = vifsIndex.length;

      // Uses the first, middle and last corner; for a triangle numPoints / 2 is 1, giving corners
      // 0, 1, 2. An empty face throws here.
      int index1 = vifsIndex[0].coordIndex;
      int index2 = vifsIndex[numPoints / 2].coordIndex;
      int index3 = vifsIndex[numPoints - 1].coordIndex;

      // Set the normal
      Normal3 n3;

      // Set the coordinates
      Normal3 n31 = vifs.coordinates[index1];
      Normal3 n32 = vifs.coordinates[index2];
      Normal3 n33 = vifs.coordinates[index3];

      // We are using the first, middle and last points for the face plane

      // Calculate the normal
      nc.computeNormal(cn, n31, n32, n33);

      // Degenerate faces give NaN components
      boolean n = Float.isNaN(cn.x) || Float.isNaN(cn.y) || Float.isNaN(cn.z);
      if (n)
      {
        System.out.println("points aligned ---");
        System.out.println("" + n31 + " " + n32 + " " + n33);
        System.out.println("------------------");

        // Collinear corners produce NaN, and such faces get a fixed +X normal so later dot
        // products stay finite.
        n3 = new Normal3(1f, 0f, 0f);
      } else
      {
        n3 = new Normal3(cn.x, cn.y, cn.z);
      }

      // Add the current normal to the list
      normals.add(i, n3);
    }


    // Return the normals vector
    return normals;
  }

  private static int findOrAddNormal(List<Normal3> list, Normal3 v)
  {
    for (int i = 0, len = list.size(); i < len; i++)
    {
      Normal3 v2 = list.get(i);

      boolean success = FloatMath.epsilonEquals(v.x, v2.x, 1.5258789e-05F) &&
                        FloatMath.epsilonEquals(v.y, v2.y, 1.5258789e-05F) &&
                        FloatMath.epsilonEquals(v.z, v2.z, 1.5258789e-05F);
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
