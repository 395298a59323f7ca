package com.belmeza.collision.geometries;

import com.belmeza.matrix.W3Vector;

/**
 * Represents a geometry that has volume.
 */
public abstract class AWVolumetric extends AWGeometry
{
    /**
     * Tests whether the geometry is inside this volume. The value 1 means the geometry
     * does not collide with the volume; any other value means it does.
     *
     * @param geom The geometry to check for.
     * @return The intersection between the geometry and the volume.
     */
    public abstract int contains(AWGeometry geom);

    /**
     * Returns true if this volumetric collides with supplied geometry.
     *
     * @param geom The geometry.
     * @return True if the geom collides with this volumetric.
     */
    @Override
    public boolean collides(final AWGeometry geom) {
        // Any result other than NONE, that is INTERSECTS or CONTAINS, counts as a collision.
        return contains(geom) != WGeometryIntersector.NONE;
    }

    /**
     * Returns true if the given point is inside the volume.
     *
     * @param p The point to test for.
     * @return True if the point is inside the volume.
     */
    public boolean isPointInside(final W3Vector p) {
        return isPointInside(p.x, p.y, p.z);
    }

    /**
     * Returns true if the given point is inside the volume.
     *
     * @param x The x component of the point.
     * @param y The y component of the point.
     * @param z The z component of the point.
     * @return True if the point is inside the volume.
     */
    public abstract boolean isPointInside(double x, double y, double z);
}
