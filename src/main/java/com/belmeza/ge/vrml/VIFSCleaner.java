package com.belmeza.ge.vrml;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.matrix.WMathutil;
import com.belmeza.geometry.visual.ifs.VVector;


import java.util.ArrayList;
import java.util.List;

/**
 * Merges coordinates, normals and texture coordinates that match within the tolerance and rewrites
 * face indices to point at the merged arrays.
 */
public class VIFSCleaner
{
  private List<VVector> coordinates = new ArrayList<>();
  private List<VVector> normals = new ArrayList<>();
  private List<VIndexedFaceSet.TexCoord> texCoords = new ArrayList<>();
  private float tolerance;
  /**
   * Ends up as the index of the last face processed, not the number of faces; zero faces and one
   * face both give 0.
   */
  private int count;

  public VIFSCleaner(float maximumError)
  {
    tolerance = maximumError;
  }

  public void cleanDuplicates(VIndexedFaceSet vifs)
  {
    // Lists are reused between calls, so they are cleared first; the returned arrays are fresh
    // copies of them.
    count = 0;

    // Reset the lists
    coordinates.clear();
    normals.clear();
    texCoords.clear();

    // Get all the components of the VIFS
    VVector coords[] = vifs.points;
    VVector norms[] = vifs.normals;
    VIndexedFaceSet.TexCoord texs[] = vifs.texCoords;
    VIndexedFaceSet.Vertex faces[][] = vifs.vertices;

    // Are we using normals and texcoords?
    boolean doNormals = (norms != null);
    // A null normal or texcoord array leaves that index kind and that array untouched.
    boolean doTexCoords = (texs != null);

    // Index of the current face
    int face = 0;

    // Loop through all faces
    for (VIndexedFaceSet.Vertex[] index : faces)
    {
      // Loop through all points in the face
      for (VIndexedFaceSet.Vertex faceIndex : index)
      {
        // Set up the variables
        int sourceIndex;

        // Update unique coords
        sourceIndex = faceIndex.vertexIndex;
        // Index values are overwritten in place, so the VIndexedFaceSet.Vertex objects of the shape
        // are modified as a side effect.
        faceIndex.vertexIndex = indexOfOrAdd(coordinates, coords[sourceIndex]);

        // Update unique normals
        if (doNormals)
        {
          sourceIndex = faceIndex.normalIndex;
          faceIndex.normalIndex = indexOfOrAdd(normals, norms[sourceIndex]);
        }

        // Update unique texture coords
        if (doTexCoords)
        {
          sourceIndex = faceIndex.texCoordIndex;
          faceIndex.texCoordIndex = indexOfOrAdd2(texCoords, texs[sourceIndex]);
        }
      }
      count = face;
      face++;
    }

    // Update the VIFS components

    // Set the coordinates
    vifs.points = coordinates.toArray(new VVector[coordinates.size()]);

    // Set the normals
    if (doNormals)
      vifs.normals = normals.toArray(new VVector[normals.size()]);

    // Set the tex coords
    if (doTexCoords)
      vifs.texCoords = texCoords.toArray(new VIndexedFaceSet.TexCoord[texCoords.size()]);
  }

  /**
   * Linear search, so merging n values costs O(n²) comparisons; the first match within tolerance
   * wins, so merging depends on input order.
   */
  private int indexOfOrAdd(List<VVector> list, VVector v)
  {
    for (int i = 0, len = list.size(); i < len; i++)
    {
      VVector v2 = list.get(i);

      boolean success = WMathutil.equals(v.x, v2.x, tolerance) &&
                        WMathutil.equals(v.y, v2.y, tolerance) &&
                        WMathutil.equals(v.z, v2.z, tolerance);
      if (success)
        return i; // Found a duplicate
    }

    // No duplicates found, add this one to the list
    list.add(v);
    return list.size() - 1;
  }

  private int indexOfOrAdd2(List<VIndexedFaceSet.TexCoord> list, VIndexedFaceSet.TexCoord v)
  {
    for (int i = 0, len = list.size(); i < len; i++)
    {
      VIndexedFaceSet.TexCoord v2 = list.get(i);

      boolean success = WMathutil.equals(v.s, v2.s, tolerance) &&
                        WMathutil.equals(v.t, v2.t, tolerance);
      if (success)
        return i; // Found a duplicate
    }

    // No duplicates found, add this one to the list
    list.add(v);
    return list.size() - 1;
  }

  public int getCount() { return count; }
}
