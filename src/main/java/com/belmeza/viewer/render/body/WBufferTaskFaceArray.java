/*
 * Writes face arrays into a vertex buffer as interleaved vertices, each made of an optional
 * texture pair, a normal and a scaled position (8 or 6 floats). getVertexCount must run before
 * fill, because it counts the vertices, splits the faces into triangles and other polygons, and
 * stores those counts in the shared draw data that fill uses to size its polygon tables. fill then
 * writes every triangle first, back to back, and the polygons after them, recording where each run
 * starts so a buffer element can draw them by range.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.viewer.buffer.IWBufferDataSource;
import com.belmeza.viewer.render.material.WGLAppearanceData;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * 写入VBO操作过程接口实现类。向VBO中写入法向量、纹理坐标及对应面角上点的坐标
 */
public class WBufferTaskFaceArray implements IWBufferDataSource {

  private final WGLShapeData drawData;
  /**
   * Scale multiplies positions only, and normals are written unscaled.
   */
  private final float scale;

  public WBufferTaskFaceArray(List<WFaceArray> faceArrays, WGLAppearanceData glAppearanceData, float scale) {
    drawData = new WGLShapeData(this, faceArrays, glAppearanceData);
    this.scale = scale;
  }

  public WGLDrawData getDrawData() {
    return drawData;
  }

  /**
   * 立即返回返回这个数据将要产生的顶点数量。这是写入到VBO的数据大小所需的（顶点数*每个顶点的数据*浮点数据类型大小）
   *
   * @return 这次写入操作产生的顶点数量
   */
  public int getVertexCount() {
    // Faces of 3, 4 and 3 vertices give 10 vertices, 2 triangles, 1 polygon and a total of 1+2+1 =
    // 4 triangles, since an n-gon counts as n-2.
    int totalVertexCount = 0;
    int totalTriangleCount = 0;
    int triangleCount = 0;
    int polygonCount = 0;

    List<WFaceArray> faceArrays = drawData.faceArrays;
    for (int i = 0, size = faceArrays.size(); i < size; i++) {
      WFaceArray faceArray = faceArrays.get(i);
      //statistics ................................................
      for (int ii = 0, fsize = faceArray.faceCount.length; ii < fsize; ii++) {
        int vertexCount = faceArray.faceCount[ii];
        totalVertexCount += vertexCount;
        if (vertexCount == 3) {
          triangleCount++;
        } else {
          polygonCount++;
        }
        totalTriangleCount += (vertexCount - 2);
      }
    }
    drawData.vertexCount = totalVertexCount;
    drawData.totalTriangleCount = totalTriangleCount;
    drawData.triangleCount = triangleCount;
    drawData.polygonCount = polygonCount;

    return totalVertexCount;
  }

  /**
   * Offsets and the returned value are vertex indices in the buffer, not float positions.
   */
  public int fill(FloatBuffer buffer, int index, boolean withTexCoord) {
    List<WFaceArray> faceArrays = drawData.faceArrays;
    drawData.triangleOffset = index;
    for (int i = 0, size = faceArrays.size(); i < size; i++) {
      WFaceArray faceArray = faceArrays.get(i);
      //triangles.....
      int firstIndex = 0;
      // firstIndex tracks where each face starts in the array's flat per-vertex data, and it also
      // advances over polygons that this pass skips.
      for (int fi = 0, fsize = faceArray.faceCount.length; fi < fsize; fi++) {
        int vertexCount = faceArray.faceCount[fi];
        if (vertexCount == 3) {
          writeFace(buffer, faceArray, fi, firstIndex, 3, withTexCoord);
          index += 3;
        }
        firstIndex += vertexCount;
      }
    }
    //polygons
    drawData.polygonOffset = new int[drawData.polygonCount];
    // Sized from the polygonCount stored by getVertexCount, and the polygon pass writes exactly
    // that many entries.
    drawData.polygonLength = new int[drawData.polygonCount];
    int polygonIndex = 0;
    for (int i = 0, size = faceArrays.size(); i < size; i++) {
      WFaceArray faceArray = faceArrays.get(i);
      int firstIndex = 0;
      for (int fi = 0, fsize = faceArray.faceCount.length; fi < fsize; fi++) {
        int vertexCount = faceArray.faceCount[fi];
        if (vertexCount != 3) {
          // Continuing the example at index 100, the triangles take 100 to 105, the quad gets
          // offset 106 and length 4, and fill returns 110.
          drawData.polygonOffset[polygonIndex] = index;
          drawData.polygonLength[polygonIndex] = vertexCount;
          polygonIndex++;
          writeFace(buffer, faceArray, fi, firstIndex, vertexCount, withTexCoord);
          index += vertexCount;
        }
        firstIndex += vertexCount;
      }
    }

    return index;
  }

  private void writeFace(FloatBuffer buffer, WFaceArray faceArray, int absoluteFaceIndex, int fromIndex, int count, boolean withTexCoord) {
    // Positions and normals hold 3 floats per vertex and texture pairs hold 2, so a face that
    // follows one triangle starts reading at float 9 for positions and normals and at 6 for
    // textures.
    int pos = 3 * fromIndex;
    float[] vertices = faceArray.vertices;

    float[] normals;
    int nSize = 3;
    int nPos;
    if (faceArray.normals != null) {
      normals = faceArray.normals;
      nPos = 3 * fromIndex;
    }
    else {
      // no per-vertex normals: use the face plane normal for every vertex
      int patchPos = 4 * absoluteFaceIndex;
      // Plane data has 4 floats per face, and the first three serve as the normal, repeated for
      // every vertex so both branches are read the same way.
      float nx = faceArray.planes[patchPos + 0];
      float ny = faceArray.planes[patchPos + 1];
      float nz = faceArray.planes[patchPos + 2];

      normals = new float[nSize * count];
      for (int i = 0; i < normals.length; i += nSize) {
        normals[i] = nx;
        normals[i + 1] = ny;
        normals[i + 2] = nz;
      }

      nPos = 0;
    }

    int texPos = 2 * fromIndex;
    float[] texCoords = faceArray.texCoords;
    // The face's whole texture range must exist, otherwise the interleaved layout could not be
    // kept, so the call throws instead.
    if (withTexCoord && (texCoords == null || texCoords.length < texPos + 2 * count)) {
      throw new RuntimeException("Invalid texCoords");
    }

    float scale = this.scale;
    if (withTexCoord) {
      // Each vertex is written as texture pair, normal, then position; without textures the pair
      // is left out.
      for (int i = 0; i < count; i++) {
        buffer.put(texCoords[texPos++]);
        buffer.put(texCoords[texPos++]);
        buffer.put(normals[nPos++]);
        buffer.put(normals[nPos++]);
        buffer.put(normals[nPos++]);
        buffer.put(vertices[pos++] * scale);
        buffer.put(vertices[pos++] * scale);
        buffer.put(vertices[pos++] * scale);
      }
    }
    else {
      for (int i = 0; i < count; i++) {
        buffer.put(normals[nPos++]);
        buffer.put(normals[nPos++]);
        buffer.put(normals[nPos++]);
        buffer.put(vertices[pos++] * scale);
        buffer.put(vertices[pos++] * scale);
        buffer.put(vertices[pos++] * scale);
      }
    }
  }
}
