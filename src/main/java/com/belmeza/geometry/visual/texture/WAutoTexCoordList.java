/*
 * Projects 3D vertices onto the two axes of a texture box to produce interleaved S,T texture
 * coordinates, two floats per vertex. The static build reads the box from a WTextureBox and a flat
 * xyz vertex array and returns a new array. The instance build projects one face's vertices using
 * the origin, axis and scale fields.
 */
package com.belmeza.geometry.visual.texture;

import com.belmeza.geometry.IWFace;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;

/**
 * Generateur des TexCoord des texture booxBasedMapping
 *
 * ne memorise pas le IWFace
 */
public class WAutoTexCoordList
{
    private float[] texCoord;
 
    private W3Vector origin;
    private W3Vector axisS;
    private W3Vector axisT;
    private double scaleS;
    private double scaleT;
    
    public void build(IWFace face)
    {
        int vertexCount = face.getVertexCount();
        // Each call replaces the previous array, so getTexCoord returns only the last face built,
        // or null before any build.
        texCoord = new float[vertexCount*2];
        W3Vector[] vertex = face.getVertices(null); 
        W3Vector v = new W3Vector();
        int idx = 0;
        for(int i=0;i<vertexCount;i++)
        {
            v.diff(vertex[i], origin);
            texCoord[idx++] = (float) (scaleS*v.scalar(axisS));
            texCoord[idx++] = (float) (scaleT*v.scalar(axisT));
        }
    }
    
    public float[] getTexCoord()
    {
        return texCoord;
    }

    public static float[] build(WFaceArray faceArray, WTextureBox textureBox)
    {
        float[] vertexFloat = faceArray.vertices;
        int vertexCount = vertexFloat.length / 3;
        float[] texCoord = new float[vertexCount*2];
        W3Vector origin = new W3Vector();
        W3Vector axisS = new W3Vector();
        W3Vector axisT = new W3Vector();
        // Both S and T are divided by the S extent, so the box's S length maps to 1; e.g. extS 2
        // and a vertex 1 unit along axisS give s 0.5.
        double scale = 1d/textureBox.getExtS();
        textureBox.getOrigin(origin);
        textureBox.getAxisS(axisS);
        textureBox.getAxisT(axisT);
        W3Vector v = new W3Vector();
        int texIdx = 0;
        int vIdx = 0;
        for (int i = 0; i < vertexCount; i++)
        {
            v.x = vertexFloat[vIdx++] - origin.x;
            v.y = vertexFloat[vIdx++] - origin.y;
            v.z = vertexFloat[vIdx++] - origin.z;
            texCoord[texIdx++] = (float)(scale * v.scalar(axisS));
            texCoord[texIdx++] = (float)(scale * v.scalar(axisT));
        }
        return texCoord;
    }
    
}
