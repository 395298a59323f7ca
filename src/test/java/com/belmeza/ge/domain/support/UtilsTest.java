/*
 * Checks Utils counting on one four-point face set: 4 vertices, but 2 triangles, as a quad splits
 * into two.
 */
package com.belmeza.ge.domain.support;

import static org.junit.Assert.assertEquals;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;

import java.util.Arrays;

import org.junit.Test;

public class UtilsTest
{
    @Test
    public void aQuadCountsTwoTrianglesNotItsPoints()
    {
        VIndexedFaceSet quad = new VIndexedFaceSet(
                new VVector[] {new VVector(), new VVector(), new VVector(), new VVector()}, new WAppearance());
        assertEquals(2, Utils.getNumTriangle(Arrays.asList(quad)));
        assertEquals(4, Utils.getNumVertices(Arrays.asList(quad)));
    }
}
