package com.belmeza.viewer.picking;

import com.belmeza.geometry.IWFace;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.viewer.camera.WGLCamera;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *         Identify a body intersected by the picking ray
 */
public class WPickerSupport
{
    private final ArrayList<WPickedData> hits;
    private final WGLCamera camera;
    private final WHMatrix transform;
    private final WRayTester rayTester;
    private final WGapUtils gapUtils;


    public WPickerSupport(WGLCamera camera)
    {
        hits = new ArrayList<WPickedData>();
        transform = new WHMatrix();
        rayTester = new WRayTester();
        gapUtils = new WGapUtils();
        this.camera = camera;
    }

    /**
     * Must be invoked before the picking operation.
     */
    public void initPicking(Point mousePoint)
    {
        WPickInfo pickingInfo = WPickInfo.build(camera, mousePoint);
        rayTester.setRay(pickingInfo.getPointFar(), pickingInfo.getPointNear());
        // The gap helper is configured from the same ray used for the box tests, with a tolerance
        // of .005.
        gapUtils.configure(
            rayTester.origin, rayTester.direction, camera, .005);
    }

    public void clear()
    {
        hits.clear();
    }

    /**
     * Test a body against the picking ray.
     * @param candidate a body that might be picked
     */
    public void testBody(WPickBody candidate)
    {
        // A body with no bounding box is never a hit.
        if (candidate.obb == null) return;

        // Boxes are re-transformed only when the body has moved since its last test.
        if (candidate.moved) {
            candidate.getAbsoluteTransform(transform);
            candidate.obb.transform(transform);
        }

        if (rayTester.test(candidate.obb))
        {
            // It intersects the object's bounding box: it is a candidate
            List<WPickData> data = candidate.targets;
            boolean isMoving = candidate.moved;
            // Reset state
            candidate.moved = false;

            // Check also any sub-body
            for (int i = 0, sz = data.size(); i < sz; ++i)
            {
                WPickData pickData = data.get(i);
                if (isMoving) {
                    // Sub-body boxes must follow the same transform as the body's box, loaded
                    // above when the body moved.
                    data.get(i).obb.transform(transform);
                }
                if (rayTester.test(pickData.obb))
                {
                    // If the ray enters into the bounding box of a sub-body,
                    // add it to the list of hits
                    WPickedData hitData = new WPickedData(pickData, rayTester.tEnter, rayTester.tExit);
                    int pos = Collections.binarySearch(hits, hitData);
                    // compareTo never returns 0, so pos is always negative and (-pos)-1 is the
                    // insertion point that keeps hits sorted by entry distance.
                    hits.add((-pos) - 1, hitData);
                }
            }
        }
    }

    public WPickResult getResult()
    {
        WPlaneEquation plane = new WPlaneEquation();
        W3Vector rayOrigin = new W3Vector();
        W3Vector rayDirection = new W3Vector();
        W3Vector point = new W3Vector();
        double t, minT;
        WPickFace foundFace = null;
        WPickData foundData = null;
        double bestGap = -1;
        W3Vector bestOrigin = new W3Vector(), bestDirection = new W3Vector();

        // Keep track of the nearest point
        minT = Double.MAX_VALUE;
        // Loop through all the possible hits to find the nearest that can be picked
        for (int i = 0, sz = hits.size(); i < sz; ++i)
        {
            WPickedData hitData = hits.get(i);
            double unitScale = hitData.getUnitScale();
            // Hits of one body are adjacent only if their sorted order puts them together; the
            // transform is reloaded whenever the body changes.
            if (i == 0 || (i > 0 && hitData.pickData.pickBody != hits.get(i - 1).pickData.pickBody)) {
                // Whenever the current data is related to a new body, update
                // the inverse trasformation matrix.
                hitData.loadTransform(transform);
                transform.invert();
                rayOrigin.transform(transform, rayTester.origin);
                rayOrigin.multiply(unitScale);
                // The direction is rotated only, not translated, and both are scaled into the
                // body's length units.
                rayDirection.rotate(transform, rayTester.direction);
                rayDirection.multiply(unitScale);
            }

            // Hits are sorted by entry distance, so once an entry lies beyond the best face hit
            // nothing later can be closer.
            if (hitData.t1 > minT)
            {
                // We have identified the nearest hit and there is nothing
                // interesting behind it, so stop.
                if (foundData != null)
                {
                    // Compute the picked point
                    W3Vector foundPoint = pointAlongRay(bestOrigin, bestDirection, minT);

                    return new WPickResult(foundData, foundFace, foundPoint, bestGap, minT);
                }
                return null;
            }
            // There might be a hit! We should verify by loading the
            // precise faces from the body!
            // Epsilon is scaled by the body's unit factor
            double epsilon = 0.0001220703125;
            // The accepted interval is widened by epsilon on both sides so faces lying on the box
            // surface are not lost to rounding.
            double epsilonT1 = hitData.t1 - epsilon / unitScale;
            double epsilonT2 = hitData.t2 + epsilon / unitScale;
            for (Iterator<IWFace> it = hitData.pickData.getFaces() ; it.hasNext() ; )
            {
                IWFace face = it.next();
                face.getPlane(plane);
                double outDot = plane.x * rayDirection.x + plane.y * rayDirection.y + plane.z * rayDirection.z;
                // Faces facing away from or parallel to the ray are skipped; this also keeps
                // outDot away from zero in the division below.
                if (outDot >= -epsilon * unitScale) {
                    // Only faces whose normal points against the ray
                    continue;
                }

                t = -plane.getPointDistance(rayOrigin) / outDot;

                // If the intersection is negative, or does not stand within the hits,
                // it does not intersect this face at all and should be skipped...
                if (t <= 0 || t < epsilonT1 || t > epsilonT2) continue;

                // If the current candidate face is contained within the best hit, it is picked.
                // Otherwise it is discarded...
                if (t < minT)
                {
                    setPointAlongRay(point, rayOrigin, rayDirection, t);
                    // Only a plane hit inside the polygon counts; the ray and scale are saved so
                    // the point can be rebuilt after the loop.
                    if (isPointInFace(face, plane, point))
                    {
                        foundData = hitData.pickData;
                        // Keep track of the best picked face
                        if (foundFace == null)
                            foundFace = new WPickFace(hitData.pickData, face);
                        else
                            foundFace.copyFrom(face);
                        minT = t;
                        bestOrigin.setValues(rayOrigin);
                        bestDirection.setValues(rayDirection);
                        // The gap is computed at the moment of the new best hit, with that body's
                        // unit scale.
                        bestGap = gapUtils.getGap(t, unitScale);
                    }
                }
            }
        }
        if (foundData != null)
        {
            // Compute the picked point
            W3Vector foundPoint = pointAlongRay(bestOrigin, bestDirection, minT);

            return new WPickResult(foundData, foundFace, foundPoint, bestGap, minT);
        }

        return null;
    }

    /**
     * For polygons, binary-searches the fan of triangles around vertex 0 for the wedge containing
     * the point, then tests the far edge; assumes a convex polygon.
     */
    private boolean isPointInFace(IWFace face, WPlaneEquation plane, W3Vector point)
    {
        W3Vector[] vertices = face.getVertices(null);
        int vSz = face.getVertexCount();

        if (vSz == 3)
        {
            return isPointInTriangle(vertices[0], vertices[1], vertices[2], point);
        }

        // Polygon with more than three vertices
        // Find the triangle where this point lies...
        int off = 0;
        int len = vSz;

        do
        {
            int separatingVertex = (off + len) / 2;
            if (isOnFrontSide(vertices[0], vertices[separatingVertex], point, plane))
            {
                off = separatingVertex;
            }
            else
            {
                len = separatingVertex;
            }
        }
        while (off + 1 < len);

        // A point before the first fan edge or after the last lies outside the polygon.
        if (off == 0 || len == vSz)
            return false;

        return isOnFrontSide(vertices[off], vertices[len], point, plane);
    }

    private static boolean isPointInTriangle(W3Vector p0, W3Vector p1, W3Vector p2, W3Vector pIntersection)
    {
        double
              p0x = p0.x - pIntersection.x, p0y = p0.y - pIntersection.y, p0z = p0.z - pIntersection.z,
              p1x = p1.x - pIntersection.x, p1y = p1.y - pIntersection.y, p1z = p1.z - pIntersection.z,
              p2x = p2.x - pIntersection.x, p2y = p2.y - pIntersection.y, p2z = p2.z - pIntersection.z;

        double dot00 = p0x * p1x + p0y * p1y + p0z * p1z;
        double dot02 = p0x * p2x + p0y * p2y + p0z * p2z;
        double dot11 = p1x * p2x + p1y * p2y + p1z * p2z;
        double dot22 = p2x * p2x + p2y * p2y + p2z * p2z;
        double dot12 = p1x * p1x + p1y * p1y + p1z * p1z;

        double det = dot11 * dot02 - dot22 * dot00;
        if (det < 0)
            return false;
        det = dot00 * dot11 - dot02 * dot12;
        // A negative determinant in either test places the point outside; zero counts as inside.
        return !(det < 0);
    }

    /**
     * True when R lies to the left of P->Q, as seen along the plane normal.
     */
    private static boolean isOnFrontSide(W3Vector P, W3Vector Q, W3Vector R, WPlaneEquation plane)
    {
        double
              a = Q.x - P.x, b = Q.y - P.y, c = Q.z - P.z,
              d = R.x - P.x, e = R.y - P.y, f = R.z - P.z;
        double
              g = b * f - c * e,
              h = c * d - a * f,
              i = a * e - b * d;

        return (g * plane.x + h * plane.y + i * plane.z) > 0;
    }

    /**
     * Create a point along a ray with a given distance from the ray's origin.
     *
     * @param p The ray's origin
     * @param v The ray's direction
     * @param t The distance from the origin
     */
    private static W3Vector pointAlongRay(W3Vector p, W3Vector v, double t)
    {
        return new W3Vector(p.x + t * v.x, p.y + t * v.y, p.z + t * v.z);
    }

    /**
     * Like pointAlongRay, but stores the result into a result W3Vector and avoid
     * allocation...
     */
    private static void setPointAlongRay(W3Vector result, W3Vector p, W3Vector v, double t)
    {
        result.setValues(p.x + t * v.x, p.y + t * v.y, p.z + t * v.z);
    }
}
