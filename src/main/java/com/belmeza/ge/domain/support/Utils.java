/*
 * Counts triangles and points in geometry. The walk goes from an environment through each body's
 * shape data down to its face arrays, where every face is treated as a fan of its vertex count
 * minus two triangles. Separate helpers sum triangle and point counts over lists of indexed face
 * sets. All methods are static and the class cannot be instantiated.
 */
package com.belmeza.ge.domain.support;

import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;

import com.belmeza.geometry.visual.WShape;

import java.util.List;

public class Utils
{
   /**
    * The private constructor keeps the class from being instantiated; only the static methods are
    * used.
    */
   private Utils()
   {
   }

   /**
    * A null environment gives 0. Elements for which WGeometricalBody.getBody returns null are
    * skipped.
    */
   public static int getTotalCount(WEnvironment environment)
   {
      int count = 0;
      WGeometricalBody body;
      if (environment != null)
      {
         // The object count is read once before the loop, and objects are then fetched by index
         // from 0 to n - 1.
         for (int i = 0, n = environment.getObjectsCount(); i < n; ++i)
         {
            body = WGeometricalBody.getBody(environment.getObject(i));
            if (body != null) {
               count += getTriangleCount(body);
            }
         }
      }
      return count;
   }

   /**
    * Only bodies whose geometry data is a WShapeData contribute; any other result counts as
    * 0. body must not be null.
    */
   public static int getTriangleCount(WGeometricalBody body)
   {
      WShapeData result;
      IWGeometryData parseResult;

      if ((parseResult = body.getGeometryData()) instanceof WShapeData)
      {
         result = (WShapeData) parseResult;
         // Recurses into the list overload, which sums over the face array of each shape.
         return getTriangleCount(result.shapes);
      }
      return 0;
   }

   /**
    * A null list gives 0. The faceArray of each element is passed straight to the face-array
    * overload, which reads its faceCount, so it must not be null.
    */
   public static int getTriangleCount(List<WShape> groups)
   {
      int n;
      int count = 0;
      if (groups != null)
      {
         n = groups.size();
         for (int i = 0; i < n; ++i)
         {
            count += getTriangleCount(groups.get(i).faceArray);
         }
      }
      return count;
   }

   /**
    * Each entry of faceCount is the vertex count of one face, fanned into that count minus two
    * triangles. For faceCount {3, 4, 5} the result is 1 + 2 + 3 = 6.
    */
   public static int getTriangleCount(WFaceArray faces)
   {
      int triangleCount = 0;
      for (int faceVertexCount : faces.faceCount)
      {
         triangleCount += faceVertexCount - 2;
      }
      return triangleCount;
   }

   /**
    * A null list gives 0.
    */
   public static int getNumTriangle(List<VIndexedFaceSet> shapes)
   {
      int n;
      int count = 0;
      if (shapes != null)
      {
         n = shapes.size();
         for (int i = 0; i < n; ++i)
         {
            // A face with k vertices fans into k - 2 triangles, so each shape adds its vertex
            // references less two per face.
            count += shapes.get(i).getTotalVertCount() - 2 * shapes.get(i).vertices.length;
         }
      }
      return count;
   }

   /**
    * Counts entries in each shape's points array, not the vertex references made by its faces. A
    * null list gives 0.
    */
   public static int getNumVertices(List<VIndexedFaceSet> shapes)
   {
      int n;
      int count = 0;
      if (shapes != null)
      {
         n = shapes.size();
         for (int i = 0; i < n; ++i)
         {
            count += shapes.get(i).points.length;
         }
      }
      return count;
   }
}
