/*
 * Computes per-face texture coordinates that stretch the texture over each face's own extent. For
 * every face it builds a local frame from the face plane and its first two vertices, and projects
 * each vertex into it. It then rescales that face's S,T values into the 0..1 range and stores the
 * whole array in the face array. The working vectors are fields reused across faces and calls.
 */
package com.belmeza.geometry.visual.texture;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

/**
 * Generator de texture face relative
 */
public class WFaceTexCoordList
{

    private final WPlaneEquation plane = new WPlaneEquation();
    private final W3Vector origin = new W3Vector();
    private final W3Vector axis = new W3Vector();
    private final W3Vector normal = new W3Vector();
    private final W3Vector side = new W3Vector();
    private final W3Vector point = new W3Vector();

    /**
     * Assigne les texture coordinate des faces celon le type de texture
     *
     * @param faceArray
     * @param texture
     */
    public void assign(WFaceArray faceArray,WTexture texture)
    {
        int[] faceCount = faceArray.faceCount;
        float[] vertices = faceArray.vertices;
        float[] planes = faceArray.planes;
        // Two coordinates per vertex: vertices holds three floats per vertex, so the length is
        // length*2/3.
        float[] texCoord = new float[(vertices.length*2)/3];
        
        int facesCount = faceCount.length;
        int vi = 0;
        int pi = 0;
        int ti = 0;
        
        for(int f=0;f<facesCount;f++)
        {
            int faceTexStart = ti;
            int vertexCount = faceCount[f];
            
            // Each face consumes four floats of planes, in face order, matching faceCount.
            plane.x =planes[pi++];
            plane.y =planes[pi++];
            plane.z =planes[pi++];
            plane.w =planes[pi++];
            
            origin.setValues(vertices[vi], vertices[vi + 1], vertices[vi + 2]);
            // The T axis runs from the first to the second vertex, so each face needs at least two
            // vertices; S is perpendicular to it within the plane via the cross product with the
            // normal.
            axis.setValues(vertices[vi + 3], vertices[vi + 4], vertices[vi + 5]);
            axis.diff(origin);
            
            plane.getNormalVersor(normal);
            side.cross(axis, normal);
            
            // calculation all vertex of face  
            float smax = Float.MIN_VALUE,tmax = Float.MIN_VALUE;
            float smin = Float.MAX_VALUE,tmin = Float.MAX_VALUE;

            for(int v = 0;v<vertexCount;v++)
            {
                point.setValues(vertices[vi++], vertices[vi++], vertices[vi++]);
                point.diff(origin);
                // The axis is not normalized, but the later division by each range cancels its
                // length.
                float s = (float)(side.scalar(point));
                float t = (float)(axis.scalar(point));
                if(s>smax)smax = s;
                if(t>tmax)tmax = t;
                if(s<smin)smin = s;
                if(t<tmin)tmin = t;
                texCoord[ti++] = s;
                texCoord[ti++] = t;
            }
            
            float sd = smax - smin;
            float td = tmax - tmin;
            
            for(int v = 0;v<vertexCount;v++)
            {
                int i = faceTexStart + 2*v;
                float s = texCoord[i];
                float t = texCoord[i+1];
                //////////////////////////////////
                // REVERSED TEXTURE COUNTER CLOCWISE
                ///////////////////////////////////
                texCoord[i]   = 1-((s - smin)/sd);
                // Both coordinates are flipped after normalizing; e.g. a t range of 0..4 maps t=1
                // to 1-(1/4)=0.75, and the vertex at tmin to 1.
                texCoord[i+1] = 1-((t - tmin)/td);
            }
            
        }
        
        faceArray.texCoords = texCoord;
        
    }
    
}
