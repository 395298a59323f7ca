package com.belmeza.ge.domain.support;

import com.belmeza.Environment;
import com.belmeza.FaceArray;
import com.belmeza.FaceGroup;
import com.belmeza.GroupParseResult;
import com.belmeza.ParseResult;
import com.belmeza.RigidBody;
import com.belmeza.Shape2;

import java.util.List;

/**
 * Static counting helpers for environments, face groups and shape lists; the private constructor
 * prevents instances.
 */
public class Utils
{
   private Utils()
   {
   }

   /**
    * A null environment gives 0. Elements for which RigidBody.fromElement returns null are
    * skipped.
    */
   public static int getTotalCount(Environment environment)
   {
      int count = 0;
      RigidBody body;
      if (environment != null)
      {
         for (int i = 0, n = environment.getCount(); i < n; ++i)
         {
            body = RigidBody.fromElement(environment.getElement(i));
            if (body != null) {
               count += getTriangleCount(body);
            }
         }
      }
      return count;
   }

   /**
    * Only bodies whose parse result is a GroupParseResult contribute; any other result counts as
    * 0. body must not be null.
    */
   public static int getTriangleCount(RigidBody body)
   {
      GroupParseResult result;
      ParseResult parseResult;

      if ((parseResult = body.getParseResult()) instanceof GroupParseResult)
      {
         result = (GroupParseResult) parseResult;
         return getTriangleCount(result.groups);
      }
      return 0;
   }

   public static int getTriangleCount(List<FaceGroup> groups)
   {
      int n;
      int count = 0;
      // A null list counts as 0, as in the other list helpers here.
      if (groups != null)
      {
         n = groups.size();
         for (int i = 0; i < n; ++i)
         {
            count += getTriangleCount(groups.get(i).faces);
         }
      }
      return count;
   }

   public static int getTriangleCount(FaceArray faces)
   {
      int triangleCount = 0;
      for (int faceVertexCount : faces.vertexCounts)
      {
         // A face with k vertices fans into k - 2 triangles, so a quad adds 2 and a pentagon adds
         // 3.
         triangleCount += faceVertexCount - 2;
      }
      return triangleCount;
   }

   public static int getNumTriangle(List<Shape2> shapes)
   {
      int n;
      int count = 0;
      if (shapes != null)
      {
         n = shapes.size();
         for (int i = 0; i < n; ++i)
         {
            // Adds the raw length of each shape's index array.
            count += shapes.get(i).indices.length;
         }
      }
      return count;
   }

   public static int getNumVertices(List<Shape2> shapes)
   {
      int n;
      int count = 0;
      if (shapes != null)
      {
         n = shapes.size();
         for (int i = 0; i < n; ++i)
         {
            count += shapes.get(i).vertices.length;
         }
      }
      return count;
   }
}
