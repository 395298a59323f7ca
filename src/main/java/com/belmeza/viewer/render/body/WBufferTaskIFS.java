/*
 * Writes indexed face sets into a vertex buffer with the same triangles-then-polygons layout as
 * the face-array task, resolving each face corner through its vertex, normal and texture indices.
 * Positions pass through the set's transform and are then scaled. Per-vertex normals are turned by
 * the set's rotation, or replaced by the face's absolute plane normal when the set has no normals.
 * getVertexCount fills the shared counts that fill needs to size its polygon tables, so it must
 * come first.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.geometry.visual.ifs.TexCoordBuilder;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.buffer.IWBufferDataSource;
import com.belmeza.viewer.render.material.WGLAppearanceData;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * 写入VBO操作过程接口实现类。向VBO中写入法向量、纹理坐标及对应面角上点的坐标
 */
public class WBufferTaskIFS implements IWBufferDataSource {
  private final WGLIFSData drawData;
  private final float scale;
  /**
   * Created on first need and then reused for later faces and sets of this task.
   */
  private TexCoordBuilder texCoordBuilder;

  public WBufferTaskIFS(List<VIndexedFaceSet> ifsList, WGLAppearanceData glAppearanceData, float scale) {
    drawData = new WGLIFSData(this, ifsList, glAppearanceData);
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
    // Counting matches the face-array task: a 5-gon adds 1 polygon, 5 vertices and 3 triangles to
    // the total.
    int totalTriangleCount = 0;
    int triangleCount = 0;
    int polygonCount = 0;

    int totalVertexCount = 0;

    List<VIndexedFaceSet> faceArrays = drawData.faceArrays;
    for (int i = 0, size = faceArrays.size(); i < size; i++) {
      VIndexedFaceSet faceArray = faceArrays.get(i);

      VIndexedFaceSet.Vertex[][] faces = faceArray.vertices;
      for (VIndexedFaceSet.Vertex[] face : faces) {
        int vertexCount = face.length;
        if (vertexCount == 3) {
          triangleCount++;
        } else {
          polygonCount++;
        }
        totalTriangleCount += (vertexCount - 2);
        totalVertexCount += vertexCount;
      }
    }

    drawData.vertexCount = totalVertexCount;
    drawData.totalTriangleCount = totalTriangleCount;
    drawData.triangleCount = triangleCount;
    drawData.polygonCount = polygonCount;

    return drawData.vertexCount;
  }

  /**
   * 填充顶点数据到缓冲区。
   *
   * @param buffer
   */
  public int fill(FloatBuffer buffer, int triangleOffset, boolean withTexCoord) {
    List<VIndexedFaceSet> faceArrays = drawData.faceArrays;
    // triangleOffset serves as the running vertex index: it starts where this data begins in the
    // buffer and ends as the index after the last vertex written.
    drawData.triangleOffset = triangleOffset;
    for (int i = 0, size = faceArrays.size(); i < size; i++) {
      VIndexedFaceSet faceArray = faceArrays.get(i);
      //triangles.....
      for (int iFace = 0, facesLen = faceArray.vertices.length; iFace < facesLen; iFace++) {
        VIndexedFaceSet.Vertex[] vertices = faceArray.vertices[iFace];
        if (vertices.length == 3) {
          writeFace(buffer, iFace, faceArray, vertices, 3, withTexCoord);
          triangleOffset += 3;
        }
      }
    }
    //polygons
    drawData.polygonOffset = new int[drawData.polygonCount];
    // Array sizes come from getVertexCount, and polygons are written after all triangles so the
    // triangles stay one contiguous range.
    drawData.polygonLength = new int[drawData.polygonCount];
    int polygonIndex = 0;
    for (int i = 0, size = faceArrays.size(); i < size; i++) {
      VIndexedFaceSet faceArray = faceArrays.get(i);

      for (int iFace = 0, facesLen = faceArray.vertices.length; iFace < facesLen; iFace++) {
        VIndexedFaceSet.Vertex[] vertices = faceArray.vertices[iFace];
        int vertexCount = vertices.length;
        if (vertexCount != 3) {
          // Each polygon's start and length feed a multi-draw. iFace restarts at 0 for each set,
          // matching that set's own plane table.
          drawData.polygonOffset[polygonIndex] = triangleOffset;
          drawData.polygonLength[polygonIndex] = vertexCount;
          polygonIndex++;
          writeFace(buffer, iFace, faceArray, vertices, vertexCount, withTexCoord);
          triangleOffset += vertexCount;
        }
      }
    }

    return triangleOffset;
  }

  private void writeFace(FloatBuffer buffer, int iFace, VIndexedFaceSet faceArray, VIndexedFaceSet.Vertex[] faces, int vertexCount, boolean withTexCoord) {

    VVector[] points = faceArray.points;
    VVector[] normals = faceArray.normals;
    WHMatrix tm = faceArray.transform;
    WRMatrix rm = faceArray.rotation;
    VVector n;
    // p and n are reused across the face's corners, and only their contents change.
    VVector p = new VVector();

    if (normals == null) {
      // Without normals, the face's plane normal is used unchanged for every corner.
      n = new VVector(faceArray.absoluteFacePlanes[iFace]);
    } else {
      n = new VVector();
    }

    VIndexedFaceSet.TexCoord[] texCoords = faceArray.texCoords;
    if (withTexCoord && texCoords == null) {
      if (texCoordBuilder == null) {
        texCoordBuilder = new TexCoordBuilder();
      }
      // Generated coordinates are read through each vertex's texCoordIndex, the same way stored
      // ones are.
      texCoords = texCoordBuilder.build(faceArray);
    }

    float scale = this.scale;
    VIndexedFaceSet.TexCoord texCoord;
    for (int i = 0; i < vertexCount; i++) {
      VIndexedFaceSet.Vertex vertex = faces[i];

      // A texture pair is written only when the buffer layout includes texture coordinates.
      if (withTexCoord && texCoords != null) {
        texCoord = texCoords[vertex.texCoordIndex];
        buffer.put(texCoord.s);
        buffer.put(texCoord.t);
      }

      if (normals != null) {
        // Normals go through the rotation matrix and positions through the full transform, and
        // each corner's normal overwrites the previous one in n.
        n.rotate(rm, normals[vertex.normalIndex]);
      }
      buffer.put(n.x);
      buffer.put(n.y);
      buffer.put(n.z);

      // Scale is applied after the transform, so it also scales the transform's translation.
      p.transform(tm, points[vertex.vertexIndex]);
      buffer.put(p.x * scale);
      buffer.put(p.y * scale);
      buffer.put(p.z * scale);
    }
  }
}
