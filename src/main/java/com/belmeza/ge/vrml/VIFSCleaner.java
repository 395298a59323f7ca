package com.belmeza.ge.vrml;

import com.belmeza.FaceIndex;
import com.belmeza.FloatMath;
import com.belmeza.Normal2;
import com.belmeza.Normal3;
import com.belmeza.Shape2;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges coordinates, normals and texture coordinates that match within the tolerance and rewrites
 * face indices to point at the merged arrays.
 */
public class VIFSCleaner
{
  private List<Normal3> coordinates = new ArrayList<>();
  private List<Normal3> normals = new ArrayList<>();
  private List<Normal2> texCoords = new ArrayList<>();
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

  public void cleanDuplicates(Shape2 vifs)
  {
    // Lists are reused between calls, so they are cleared first; the returned arrays are fresh
    // copies of them.
    count = 0;

    // Reset the lists
    coordinates.clear();
    normals.clear();
    texCoords.clear();

    // Get all the components of the VIFS
    Normal3 coords[] = vifs.coordinates;
    Normal3 norms[] = vifs.normals;
    Normal2 texs[] = vifs.texCoords;
    FaceIndex faces[][] = vifs.faces;

    // Are we using normals and texcoords?
    boolean doNormals = (norms != null);
    // A null normal or texcoord array leaves that index kind and that array untouched.
    boolean doTexCoords = (texs != null);

    // Index of the current face
    int face = 0;

    // Loop through all faces
    for (FaceIndex[] index : faces)
    {
      // Loop through all points in the face
      for (FaceIndex faceIndex : index)
      {
        // Set up the variables
        int sourceIndex;

        // Update unique coords
        sourceIndex = faceIndex.coordIndex;
        // Index values are overwritten in place, so the FaceIndex objects of the shape are
        // modified as a side effect.
        faceIndex.coordIndex = indexOfOrAdd(coordinates, coords[sourceIndex]);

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
    vifs.coordinates = coordinates.toArray(new Normal3[coordinates.size()]);

    // Set the normals
    if (doNormals)
      vifs.normals = normals.toArray(new Normal3[normals.size()]);

    // Set the tex coords
    if (doTexCoords)
      vifs.texCoords = texCoords.toArray(new Normal2[texCoords.size()]);
  }

  /**
   * Linear search, so merging n values costs O(n²) comparisons; the first match within tolerance
   * wins, so merging depends on input order.
   */
  private int indexOfOrAdd(List<Normal3> list, Normal3 v)
  {
    for (int i = 0, len = list.size(); i < len; i++)
    {
      Normal3 v2 = list.get(i);

      boolean success = FloatMath.epsilonEquals(v.x, v2.x, tolerance) &&
                        FloatMath.epsilonEquals(v.y, v2.y, tolerance) &&
                        FloatMath.epsilonEquals(v.z, v2.z, tolerance);
      if (success)
        return i; // Found a duplicate
    }

    // No duplicates found, add this one to the list
    list.add(v);
    return list.size() - 1;
  }

  private int indexOfOrAdd2(List<Normal2> list, Normal2 v)
  {
    for (int i = 0, len = list.size(); i < len; i++)
    {
      Normal2 v2 = list.get(i);

      boolean success = FloatMath.epsilonEquals(v.x, v2.x, tolerance) &&
                        FloatMath.epsilonEquals(v.y, v2.y, tolerance);
      if (success)
        return i; // Found a duplicate
    }

    // No duplicates found, add this one to the list
    list.add(v);
    return list.size() - 1;
  }

  public int getCount() { return count; }
}
