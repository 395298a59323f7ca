/*
 * Represents an oriented box as a world-space center, a rotation whose columns serve as the box's
 * axes, and three half-widths along those axes, plus a base pose that transform() starts from.
 * overlaps() expresses the second box in the first box's frame and runs separating-axis
 * comparisons, taking shorter branches when a pair of axes is nearly parallel. The factories build
 * boxes either from WBounds ranges with a default-constructed rotation, or from a point cloud. For
 * a point cloud, computeEigenBasis diagonalizes the covariance matrix to orient the box, and the
 * points are then measured along its axes. setValues copies all state into the existing objects,
 * while the constructors allocate fresh ones.
 */
package com.belmeza.geometry.bounding;

import com.belmeza.geometry.WBounds;
import com.belmeza.matrix.W3Matrix;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Non-axis-aligned bounding box (oriented bounding box) represented using a 3x3 rotation matrix and 3 semi-extents.
 */
public class WOBB extends AWBoundingVolume {

    /**
     * Minimum semi-extent used by 'createOrientedFromPoints()' on an axis where the points are flat.
     */
    public static final float MIN_THICKNESS = 0.0001f;

    /**
     * World-space center. getBarycenter returns this very object, so changing the returned vector
     * moves the box.
     */
    public W3Vector center;
    /**
     * Current orientation. Its columns act as the box's local X, Y and Z axes, both in overlaps
     * and when createOrientedFromPoints fills it from eigenvectors.
     */
    public WRMatrix rotation;
    /**
     * Semi-extents (half widths) along the local axes. overlaps compares sums of these against
     * center offsets, so they are expected to be non-negative.
     */
    public double x, y, z;
    /**
     * Base orientation captured at construction or by setValues. transform() combines the matrix
     * with this instead of with rotation, so repeated calls do not pile up.
     */
    public WRMatrix originalRotation;
    /**
     * Base center captured at construction or by setValues. transform() maps this point, not
     * center, through the matrix.
     */
    public W3Vector originalCenter;

    /**
     * Copy constructor
     *
     * @param I_OBB : box to copy
     */
    public WOBB(WOBB I_OBB) {
        // Each constructor sets the type tag, so code working through AWBoundingVolume can tell
        // which kind of volume it holds.
        this.type = WBVType.OBB;

        // New objects are allocated and filled from the source, so this box shares no mutable
        // vector or matrix with I_OBB.
        this.center = new W3Vector();
        this.rotation = new WRMatrix();
        this.rotation.setValues(I_OBB.rotation);
        this.center.setValues(I_OBB.center);
        this.x = I_OBB.x;
        this.y = I_OBB.y;
        this.z = I_OBB.z;

        // The base pose is copied as well, so the copy transforms from the same base pose as the
        // source and not from the source's current pose.
        this.originalRotation = new WRMatrix(I_OBB.originalRotation);
        this.originalCenter = new W3Vector(I_OBB.originalCenter);
    }

    /**
     * Constructor
     *
     * @param I_Rotation : local rotation matrix (copied)
     * @param I_Center : center of box (copied)
     * @param I_x: Semi-extent of box on local X axis
     * @param I_y: Semi-extent of box on local Y axis
     * @param I_z: Semi-extent of box on local Z axis
     */
    public WOBB(WRMatrix I_Rotation, W3Vector I_Center, double I_x, double I_y, double I_z) {
        // The current pose and the base pose start from the same arguments in separate objects, so
        // later changes to center or rotation leave the base pose intact.
        this.type = WBVType.OBB;

        this.center = new W3Vector();
        this.rotation = new WRMatrix();
        this.rotation.setValues(I_Rotation);
        this.center.setValues(I_Center);
        this.x = I_x;
        this.y = I_y;
        this.z = I_z;

        this.originalRotation = new WRMatrix();
        this.originalRotation.setValues(I_Rotation);
        this.originalCenter = new W3Vector(I_Center);
    }

    /**
     * Same as the five-argument constructor, with the extents read from I_Vals[0], [1] and [2]. An
     * array shorter than three throws ArrayIndexOutOfBoundsException, and extra entries are
     * ignored.
     */
    public WOBB(WRMatrix I_Rotation, W3Vector I_Center, double[] I_Vals) {
        this.type = WBVType.OBB;

        this.center = new W3Vector();
        this.rotation = new WRMatrix();
        this.rotation.setValues(I_Rotation);
        this.center.setValues(I_Center);
        this.x = I_Vals[0];
        this.y = I_Vals[1];
        this.z = I_Vals[2];

        this.originalRotation = new WRMatrix();
        this.originalRotation.setValues(I_Rotation);
        this.originalCenter = new W3Vector(I_Center);
    }

    /**
     * Determines if the two boxes overlap
     */
    public boolean overlaps(WOBB I_Box2) {
        // Allocates a new scratch matrix and vector on every call. Callers testing many pairs can
        // pass reusable objects to the three-argument overload instead.
        return overlaps(I_Box2, new WRMatrix(), new W3Vector());
    }

    /**
     * Determines if this box and I_Box2 overlap.
     *
     * rotRem & rotRem2 are scratch objects (to save memory allocation); their contents are overwritten.
     */
    public boolean overlaps(WOBB I_Box2, WRMatrix rotRem, W3Vector rotRem2) {

        // Get Box2 in Box1 referential using rotation rotRem
        // rotRem = inverse of Box1's rotation, which is applied to convert Box2 in Box1 space
        rotation.getInverse(rotRem);
        // The world-space offset between the centers is rotated by the inverse on the next line,
        // so rotRem2.x, .y and .z become the offset along this box's own axes.
        rotRem2.setValues(I_Box2.center.x - this.center.x, I_Box2.center.y - this.center.y, I_Box2.center.z - this.center.z);
        rotRem.rotate(rotRem2);
        // From here on, rotRem.mIJ is the component of Box2's axis J along this box's axis I,
        // which is the cosine between them. Every later test uses these entries as projection
        // weights.
        rotRem.postMultiply(I_Box2.rotation); // Box2's rotation expressed in Box1's referential

        // Retrieve semi-extents without creating temporary W3Vector
        double aExtentsX = this.x;
        double aExtentsY = this.y;
        double aExtentsZ = this.z;

        double bExtentsX = I_Box2.x;
        double bExtentsY = I_Box2.y;
        double bExtentsZ = I_Box2.z;

        // t holds the absolute entry being checked for alignment. The branches below reuse it as
        // the sine-like partner of the aligned pair.
        float t;

        // When an axis of Box2 is (nearly) parallel to an axis of Box1, the test reduces to fewer separating axes
        t = (float) Math.abs(rotRem.m00);
        // Each test below is a separating-axis check: along a direction L, the boxes are apart
        // when |offset·L| exceeds the sum of both radii. Each radius is the box's extents weighted
        // by absolute cosines to L. Example: m00 = m11 = 1, all extents 1 and offset (3,0,0) give
        // 3 > 1 + 1, so the method returns false.
        if (t > 0.999999F) {
            // First is angle DIRECTLY on B0, no need to test for other axis
            if (Math.abs(rotRem2.x) > aExtentsX + bExtentsX) {
                return false;
            }

            t = (float) Math.abs(rotRem.m11);
            if (t > 0.999999F) {
                // Second is also aligned, boxes are axis aligned relative to each other
                if (Math.abs(rotRem2.y) > aExtentsY + bExtentsY) {
                    return false;
                }
                if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsZ) {
                    return false;
                }
            } else {
                // Here Box2's Z lies along this box's Y, so Box2's Y lies along this box's Z, and
                // the two comparisons below pair the extents crosswise.
                t = (float) Math.abs(rotRem.m12);
                if (t > 0.999999F) {
                    // Second is also aligned, boxes are axis aligned relative to each other
                    if (Math.abs(rotRem2.y) > aExtentsY + bExtentsZ) {
                        return false;
                    }
                    if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsY) {
                        return false;
                    }
                } else {
                    // Remaining case: Box2 is turned about the shared X axis, with |m11| acting as
                    // the cosine and t = |m12| as the sine. Example: at 45 degrees both are about
                    // 0.707, so bY = bZ = 1 gives a radius of about 1.414.
                    if (Math.abs(rotRem2.y) > aExtentsY + bExtentsY * (float) Math.abs(rotRem.m11) + bExtentsZ * t) {
                        return false;
                    }
                    if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsY * t + bExtentsZ * (float) Math.abs(rotRem.m11)) {
                        return false;
                    }

                    // These two tests use Box2's own Y and Z axes. The offset's projection onto
                    // Box2's Y is its dot product with column 1 of rotRem, where the X term is
                    // dropped because that column has no X component in this case.
                    if (Math.abs(rotRem2.y * rotRem.m11 + rotRem2.z * rotRem.m21)
                            > bExtentsY + aExtentsY * (float) Math.abs(rotRem.m11) + aExtentsZ * t) {
                        return false;
                    }
                    if (Math.abs(rotRem2.y * rotRem.m12 + rotRem2.z * rotRem.m22)
                            > bExtentsZ + aExtentsY * t + aExtentsZ * (float) Math.abs(rotRem.m11)) {
                        return false;
                    }
                }
            }
        } else {
            // The X pair is not aligned, so the same short path is tried with this box's Y and
            // Box2's Y, with the axis roles rotated.
            t = (float) Math.abs(rotRem.m11);
            if (t > 0.999999F) {
                // First is angle DIRECTLY on B1, no need to test for other axis
                if (Math.abs(rotRem2.y) > aExtentsY + bExtentsY) {
                    return false;
                }

                // |m20| near 1 puts Box2's X along this box's Z, and hence Box2's Z along this
                // box's X, so the extents are cross-paired below.
                t = (float) Math.abs(rotRem.m20);
                if (t > 0.999999F) {
                    // Second is also aligned, boxes are axis aligned relative to each other
                    if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsX) {
                        return false;
                    }
                    if (Math.abs(rotRem2.x) > aExtentsX + bExtentsZ) {
                        return false;
                    }
                } else {
                    // Box2 is turned about the shared Y axis, and |m00| and t weight its X and Z
                    // extents.
                    if (Math.abs(rotRem2.x) > aExtentsX + bExtentsX * (float) Math.abs(rotRem.m00) + bExtentsZ * t) {
                        return false;
                    }
                    if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsX * t + bExtentsZ * (float) Math.abs(rotRem.m00)) {
                        return false;
                    }

                    if (Math.abs(rotRem2.x * rotRem.m00 + rotRem2.z * rotRem.m20)
                            > bExtentsX + aExtentsX * (float) Math.abs(rotRem.m00) + aExtentsZ * t) {
                        return false;
                    }
                    if (Math.abs(rotRem2.x * rotRem.m02 + rotRem2.z * rotRem.m22)
                            > bExtentsZ + aExtentsX * t + aExtentsZ * (float) Math.abs(rotRem.m00)) {
                        return false;
                    }
                }
            } else {
                // The next candidate is this box's Z with Box2's Z. Only when that fails too does
                // the code try mixed pairings such as this box's Z with Box2's X.
                t = (float) Math.abs(rotRem.m22);
                if (t > 0.999999F) {
                    // First is angle DIRECTLY on B2, no need to test for other axis
                    if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsZ) {
                        return false;
                    }

                    // t is now |m01|, which near 1 means Box2's Y lies along this box's X.
                    t = (float) Math.abs(rotRem.m01);
                    if (t > 0.999999F) {
                        // Second is also aligned, boxes are axis aligned relative to each other
                        if (Math.abs(rotRem2.y) > aExtentsY + bExtentsX) {
                            return false;
                        }
                        if (Math.abs(rotRem2.x) > aExtentsX + bExtentsY) {
                            return false;
                        }
                    } else {
                        // Box2 is turned about the shared Z axis, and its X and Y extents are
                        // weighted by the in-plane entries of rotRem.
                        if (Math.abs(rotRem2.x) > aExtentsX + bExtentsX * (float) Math.abs(rotRem.m00) + bExtentsY * t) {
                            return false;
                        }
                        if (Math.abs(rotRem2.y) > aExtentsY + bExtentsX * t + bExtentsY * (float) Math.abs(rotRem.m11)) {
                            return false;
                        }

                        if (Math.abs(rotRem2.x * rotRem.m00 + rotRem2.y * rotRem.m10)
                                > bExtentsX + aExtentsX * (float) Math.abs(rotRem.m11) + aExtentsY * t) {
                            return false;
                        }
                        if (Math.abs(rotRem2.x * rotRem.m01 + rotRem2.y * rotRem.m11)
                                > bExtentsY + aExtentsX * t + aExtentsY * (float) Math.abs(rotRem.m00)) {

                            return false;
                        }
                    }
                } else {
                    // Mixed pairings start here. |m20| near 1 means Box2's X lies along this box's
                    // Z, so the Z test uses bExtentsX.
                    t = (float) Math.abs(rotRem.m20);
                    if (t > 0.999999F) {
                        // First is angle DIRECTLY on B0, no need to test for other axis
                        if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsX) {
                            return false;
                        }

                        t = (float) Math.abs(rotRem.m01);
                        if (t > 0.999999F) {
                            // Second is also aligned, boxes are axis aligned relative to each other
                            if (Math.abs(rotRem2.y) > aExtentsY + bExtentsZ) {
                                return false;
                            }
                            if (Math.abs(rotRem2.x) > aExtentsX + bExtentsY) {
                                return false;
                            }
                        } else {
                            if (Math.abs(rotRem2.x) > aExtentsX + bExtentsY * t + bExtentsZ * (float) Math.abs(rotRem.m11)) {
                                return false;
                            }
                            if (Math.abs(rotRem2.y) > aExtentsY + bExtentsY * (float) Math.abs(rotRem.m11) + bExtentsZ * t) {
                                return false;
                            }

                            if (Math.abs(rotRem2.x * rotRem.m01 + rotRem2.y * rotRem.m11)
                                    > bExtentsY + aExtentsX * t + aExtentsY * (float) Math.abs(rotRem.m11)) {
                                return false;
                            }
                            if (Math.abs(rotRem2.x * rotRem.m02 + rotRem2.y * rotRem.m12)
                                    > bExtentsZ + aExtentsX * (float) Math.abs(rotRem.m11) + aExtentsY * t) {

                                return false;
                            }
                        }
                    } else {
                        // |m02| near 1 means Box2's Z lies along this box's X.
                        t = (float) Math.abs(rotRem.m02);
                        if (t > 0.999999F) {
                            // First is angle DIRECTLY on B2, no need to test for other axis
                            if (Math.abs(rotRem2.x) > aExtentsX + bExtentsZ) {
                                return false;
                            }

                            t = (float) Math.abs(rotRem.m10);
                            if (t > 0.999999F) {
                                // Second is also aligned, boxes are axis aligned relative to each other
                                if (Math.abs(rotRem2.y) > aExtentsY + bExtentsX) {
                                    return false;
                                }
                                if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsY) {
                                    return false;
                                }
                            } else {
                                if (Math.abs(rotRem2.y) > aExtentsY + bExtentsX * t + bExtentsY * (float) Math.abs(rotRem.m11)) {
                                    return false;
                                }
                                if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsX * (float) Math.abs(rotRem.m11) + bExtentsY * t) {
                                    return false;
                                }

                                if (Math.abs(rotRem2.y * rotRem.m10 + rotRem2.z * rotRem.m20)
                                        > bExtentsX + aExtentsY * t + aExtentsZ * (float) Math.abs(rotRem.m11)) {
                                    return false;
                                }
                                if (Math.abs(rotRem2.y * rotRem.m11 + rotRem2.z * rotRem.m21)
                                        > bExtentsY + aExtentsY * (float) Math.abs(rotRem.m11) + aExtentsZ * t) {
                                    return false;
                                }
                            }
                        } else {
                            // |m10| near 1 means Box2's X lies along this box's Y. The remaining
                            // tests weight the other two extents by the entries of the
                            // perpendicular plane.
                            t = (float) Math.abs(rotRem.m10);
                            if (t > 0.999999F) {
                                // First is angle DIRECTLY on B0, no need to test for other axis
                                if (Math.abs(rotRem2.y) > aExtentsY + bExtentsX) {
                                    return false;
                                }

                                if (Math.abs(rotRem2.x) > aExtentsX + bExtentsY * (float) Math.abs(rotRem.m22) + bExtentsZ * (float) Math.abs(rotRem.m02)) {
                                    return false;
                                }
                                if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsY * (float) Math.abs(rotRem.m02) + bExtentsZ * (float) Math.abs(rotRem.m22)) {
                                    return false;
                                }

                                if (Math.abs(rotRem2.x * rotRem.m01 + rotRem2.z * rotRem.m21)
                                        > bExtentsY + aExtentsX * (float) Math.abs(rotRem.m22) + aExtentsZ * (float) Math.abs(rotRem.m02)) {
                                    return false;
                                }
                                if (Math.abs(rotRem2.x * rotRem.m02 + rotRem2.z * rotRem.m22)
                                        > bExtentsZ + aExtentsX * (float) Math.abs(rotRem.m02) + aExtentsZ * (float) Math.abs(rotRem.m22)) {
                                    return false;
                                }
                            } else {
                                // |m12| near 1 means Box2's Z lies along this box's Y.
                                t = (float) Math.abs(rotRem.m12);
                                if (t > 0.999999F) {
                                    // First is angle DIRECTLY on B2, no need to test for other axis
                                    if (Math.abs(rotRem2.y) > aExtentsY + bExtentsZ) {
                                        return false;
                                    }

                                    if (Math.abs(rotRem2.x) > aExtentsX + bExtentsX * (float) Math.abs(rotRem.m00) + bExtentsY * (float) Math.abs(rotRem.m20)) {
                                        return false;
                                    }
                                    if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsX * (float) Math.abs(rotRem.m20) + bExtentsY * (float) Math.abs(rotRem.m00)) {
                                        return false;
                                    }

                                    if (Math.abs(rotRem2.x * rotRem.m00 + rotRem2.z * rotRem.m20)
                                            > bExtentsX + aExtentsX * (float) Math.abs(rotRem.m00) + aExtentsZ * (float) Math.abs(rotRem.m20)) {
                                        return false;
                                    }
                                    if (Math.abs(rotRem2.x * rotRem.m01 + rotRem2.z * rotRem.m21)
                                            > bExtentsY + aExtentsX * (float) Math.abs(rotRem.m20) + aExtentsZ * (float) Math.abs(rotRem.m00)) {
                                        return false;
                                    }
                                } else {
                                    // |m01| near 1 means Box2's Y lies along this box's X.
                                    t = (float) Math.abs(rotRem.m01);
                                    if (t > 0.999999F) {
                                        // First is angle DIRECTLY on B1, no need to test for other axis
                                        if (Math.abs(rotRem2.x) > aExtentsX + bExtentsY) {
                                            return false;
                                        }

                                        if (Math.abs(rotRem2.y) > aExtentsY + bExtentsX * (float) Math.abs(rotRem.m10) + bExtentsZ * (float) Math.abs(rotRem.m12)) {
                                            return false;
                                        }
                                        if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsX * (float) Math.abs(rotRem.m20) + bExtentsZ * (float) Math.abs(rotRem.m22)) {
                                            return false;
                                        }

                                        if (Math.abs(rotRem2.y * rotRem.m10 + rotRem2.z * rotRem.m20)
                                                > bExtentsX + aExtentsY * (float) Math.abs(rotRem.m10) + aExtentsZ * (float) Math.abs(rotRem.m20)) {
                                            return false;
                                        }
                                        if (Math.abs(rotRem2.y * rotRem.m12 + rotRem2.z * rotRem.m22)
                                                > bExtentsZ + aExtentsY * (float) Math.abs(rotRem.m12) + aExtentsZ * (float) Math.abs(rotRem.m22)) {
                                            return false;
                                        }
                                    } else {
                                        // |m21| near 1 means Box2's Y lies along this box's Z.
                                        // This is the last pairing checked before the general
                                        // test.
                                        t = (float) Math.abs(rotRem.m21);
                                        if (t > 0.999999F) {
                                            // First is angle DIRECTLY on B1, no need to test for other axis
                                            if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsY) {
                                                return false;
                                            }

                                            if (Math.abs(rotRem2.x) > aExtentsX + bExtentsX * (float) Math.abs(rotRem.m00) + bExtentsZ * (float) Math.abs(rotRem.m02)) {
                                                return false;
                                            }
                                            if (Math.abs(rotRem2.y) > aExtentsY + bExtentsX * (float) Math.abs(rotRem.m10) + bExtentsZ * (float) Math.abs(rotRem.m12)) {
                                                return false;
                                            }

                                            if (Math.abs(rotRem2.x * rotRem.m00 + rotRem2.y * rotRem.m10)
                                                    > bExtentsX + aExtentsX * (float) Math.abs(rotRem.m00) + aExtentsY * (float) Math.abs(rotRem.m10)) {
                                                return false;
                                            }
                                            if (Math.abs(rotRem2.x * rotRem.m02 + rotRem2.y * rotRem.m12)
                                                    > bExtentsZ + aExtentsX * (float) Math.abs(rotRem.m02) + aExtentsY * (float) Math.abs(rotRem.m12)) {

                                                return false;
                                            }
                                        } else {
                                            // We have to check EVERY axis (15 separating axis tests)
                                            final float epsilon = 1e-05F;
                                            // The epsilon added to every absolute entry enlarges
                                            // every radius slightly. When two axes are almost
                                            // parallel, their cross product is almost zero and
                                            // both sides of an edge test shrink toward zero, so
                                            // rounding noise alone could otherwise report a
                                            // separation.
                                            float
                                                    absM00 = (float) Math.abs(rotRem.m00) + epsilon,
                                                    absM10 = (float) Math.abs(rotRem.m10) + epsilon,
                                                    absM20 = (float) Math.abs(rotRem.m20) + epsilon,
                                                    absM01 = (float) Math.abs(rotRem.m01) + epsilon,
                                                    absM11 = (float) Math.abs(rotRem.m11) + epsilon,
                                                    absM21 = (float) Math.abs(rotRem.m21) + epsilon,
                                                    absM02 = (float) Math.abs(rotRem.m02) + epsilon,
                                                    absM12 = (float) Math.abs(rotRem.m12) + epsilon,
                                                    absM22 = (float) Math.abs(rotRem.m22) + epsilon;

                                            if (Math.abs(rotRem2.x) > aExtentsX + bExtentsX * absM00 + bExtentsY * absM01 + bExtentsZ * absM02) {
                                                return false;
                                            }
                                            if (Math.abs(rotRem2.y) > aExtentsY + bExtentsX * absM10 + bExtentsY * absM11 + bExtentsZ * absM12) {
                                                return false;
                                            }
                                            if (Math.abs(rotRem2.z) > aExtentsZ + bExtentsX * absM20 + bExtentsY * absM21 + bExtentsZ * absM22) {
                                                return false;
                                            }

                                            // These three tests use Box2's face normals: the
                                            // offset is projected with column J, and this box's
                                            // radius uses the absolute entries of that same
                                            // column.
                                            if (Math.abs(rotRem2.x * rotRem.m00 + rotRem2.y * rotRem.m10 + rotRem2.z * rotRem.m20)
                                                    > bExtentsX + aExtentsX * absM00 + aExtentsY * absM10 + aExtentsZ * absM20) {

                                                return false;
                                            }
                                            if (Math.abs(rotRem2.x * rotRem.m01 + rotRem2.y * rotRem.m11 + rotRem2.z * rotRem.m21)
                                                    > bExtentsY + aExtentsX * absM01 + aExtentsY * absM11 + aExtentsZ * absM21) {

                                                return false;
                                            }
                                            if (Math.abs(rotRem2.x * rotRem.m02 + rotRem2.y * rotRem.m12 + rotRem2.z * rotRem.m22)
                                                    > bExtentsZ + aExtentsX * absM02 + aExtentsY * absM12 + aExtentsZ * absM22) {

                                                return false;
                                            }

                                            // The last nine tests use axes formed by crossing one
                                            // axis of each box. For X with X, the axis in this
                                            // frame is (0, -m20, m10), giving the offset term
                                            // z·m10 − y·m20 and the radius aY·|m20| + aZ·|m10| +
                                            // bY·|m02| + bZ·|m01|.
                                            if (Math.abs(rotRem2.z * rotRem.m10 - rotRem2.y * rotRem.m20)
                                                    > aExtentsY * absM20 + aExtentsZ * absM10 + bExtentsY * absM02 + bExtentsZ * absM01) {
                                                return false;
                                            }
                                            if (Math.abs(rotRem2.z * rotRem.m11 - rotRem2.y * rotRem.m21)
                                                    > aExtentsY * absM21 + aExtentsZ * absM11 + bExtentsX * absM02 + bExtentsZ * absM00) {
                                                return false;
                                            }
                                            if (Math.abs(rotRem2.z * rotRem.m12 - rotRem2.y * rotRem.m22)
                                                    > aExtentsY * absM22 + aExtentsZ * absM12 + bExtentsX * absM01 + bExtentsY * absM00) {
                                                return false;
                                            }

                                            // This box's Y axis crossed with Box2's X, Y and Z
                                            // axes in turn.
                                            if (Math.abs(rotRem2.x * rotRem.m20 - rotRem2.z * rotRem.m00)
                                                    > aExtentsX * absM20 + aExtentsZ * absM00 + bExtentsY * absM12 + bExtentsZ * absM11) {
                                                return false;
                                            }
                                            if (Math.abs(rotRem2.x * rotRem.m21 - rotRem2.z * rotRem.m01)
                                                    > aExtentsX * absM21 + aExtentsZ * absM01 + bExtentsX * absM12 + bExtentsZ * absM10) {
                                                return false;
                                            }
                                            if (Math.abs(rotRem2.x * rotRem.m22 - rotRem2.z * rotRem.m02)
                                                    > aExtentsX * absM22 + aExtentsZ * absM02 + bExtentsX * absM11 + bExtentsY * absM10) {
                                                return false;
                                            }

                                            // This box's Z axis crossed with Box2's X, Y and Z
                                            // axes in turn.
                                            if (Math.abs(rotRem2.y * rotRem.m00 - rotRem2.x * rotRem.m10)
                                                    > aExtentsX * absM10 + aExtentsY * absM00 + bExtentsY * absM22 + bExtentsZ * absM21) {
                                                return false;
                                            }
                                            if (Math.abs(rotRem2.y * rotRem.m01 - rotRem2.x * rotRem.m11)
                                                    > aExtentsX * absM11 + aExtentsY * absM01 + bExtentsX * absM22 + bExtentsZ * absM20) {
                                                return false;
                                            }
                                            if (Math.abs(rotRem2.y * rotRem.m02 - rotRem2.x * rotRem.m12)
                                                    > aExtentsX * absM12 + aExtentsY * absM02 + bExtentsX * absM21 + bExtentsY * absM20) {
                                                return false;
                                            }

                                            // None of the fifteen axes separated the boxes, so
                                            // they are reported as overlapping.
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when an aligned branch finds no separation. Every comparison uses a strict >, so
        // boxes that exactly touch count as overlapping.
        return true;
    }

    /**
     * Copies every piece of state into this box's existing objects without allocating, so it
     * relies on the fields a constructor created. The base pose comes from I_OBB's base pose, not
     * from its current pose.
     */
    public void setValues(WOBB I_OBB) {
        this.center.setValues(I_OBB.center);
        this.originalCenter.setValues(I_OBB.originalCenter);
        this.rotation.setValues(I_OBB.rotation);
        this.originalRotation.setValues(I_OBB.originalRotation);
        this.x = I_OBB.x;
        this.y = I_OBB.y;
        this.z = I_OBB.z;
    }

    /**
     * Returns the center of this box
     *
     */
    @Override
    public W3Vector getBarycenter() {
        // The live center object is returned, not a copy.
        return this.center;
    }

    @Override
    public String toString() {
        // The text of the center and rotation depends on the toString of W3Vector and WRMatrix.
        return "OBB( center=" + this.center + " rotation=" + this.rotation + " semiExt=[" + this.x + " " + this.y + " " + this.z + "] )";
    }

    @Override
    public void transform(WHMatrix I_WHMat) {

        // The new center comes from originalCenter passed through the matrix, so the result
        // depends only on this matrix and the base pose.
        this.center.transform(I_WHMat, this.originalCenter);

        // The matrix's rotation part overwrites rotation and is then combined with the base
        // orientation by postMultiply.
        I_WHMat.getRotationMatrix(this.rotation);
        this.rotation.postMultiply(this.originalRotation);
    }

    /**
     * Creates an axis-aligned bounding box from a 'WBounds' object
     *
     */
    public static WOBB createAxisAligned(WBounds I_Bounds) {
        // Midpoint and half range on each axis. Example: xmin −2 and xmax 4 give a center x of 1
        // and a semi-extent of 3.
        W3Vector aCenter = new W3Vector((I_Bounds.xmax + I_Bounds.xmin) / 2, (I_Bounds.ymax + I_Bounds.ymin) / 2, (I_Bounds.zmax + I_Bounds.zmin) / 2);
        // A default-constructed WRMatrix serves as the box's orientation.
        WRMatrix aRotation = new WRMatrix();

        return new WOBB(aRotation, aCenter, (I_Bounds.xmax - I_Bounds.xmin) / 2, (I_Bounds.ymax - I_Bounds.ymin) / 2, (I_Bounds.zmax - I_Bounds.zmin) / 2);
    }

    /**
     * Creates an axis-aligned bounding box from a list of 'WBounds' objects
     *
     */
    public static WOBB createAxisAligned(List<WBounds> I_BoundsLst) {
        // A null list yields null rather than a box. An empty list builds the box from aBounds
        // exactly as freshly constructed.
        if (I_BoundsLst == null) {
            return null;
        }

        WBounds aBounds = new WBounds();

        int aBoundsLstSize = I_BoundsLst.size();
        for (int i = 0; i < aBoundsLstSize; i++) {
            // Each update merges one WBounds into the running aBounds, so the result spans every
            // entry in the list.
            aBounds.update(I_BoundsLst.get(i));
        }

        // Same midpoint and half-range construction as the single-WBounds overload.
        W3Vector aCenter = new W3Vector((aBounds.xmax + aBounds.xmin) / 2, (aBounds.ymax + aBounds.ymin) / 2, (aBounds.zmax + aBounds.zmin) / 2);
        WRMatrix aRotation = new WRMatrix();

        return new WOBB(aRotation, aCenter, (aBounds.xmax - aBounds.xmin) / 2, (aBounds.ymax - aBounds.ymin) / 2, (aBounds.zmax - aBounds.zmin) / 2);
    }

    /**
     * Creates an OBB from a list of 'W3Vector' objects
     *
     * The given points are copied and not modified. The orientation is taken from the eigenvectors of the
     * covariance matrix of the points.
     */
    public static WOBB createOrientedFromPoints(List<? extends W3Vector> I_Points) {
        // With less than 4 points an OBB can't be created
        if (I_Points.size() < 4) {
            // Callers must handle a null result here, and the message goes to standard output. A
            // null list throws NullPointerException at size() before reaching this check.
            System.out.println("Building OBB with less than 4 points! => Returning NULL");
            return null;
        }

        // These are declared outside the try block so that the final return still has a rotation,
        // center and sizes after a caught exception.
        W3Vector aCenter = new W3Vector();
        WRMatrix aRot = new WRMatrix();

        double aXSize = 0;
        double aYSize = 0;
        double aZSize = 0;

        try {
            int aPtNmb = I_Points.size();
            // The points are copied because they are rotated in place further down, which leaves
            // the caller's vectors unchanged.
            List<W3Vector> aTmp = new ArrayList<W3Vector>(aPtNmb);
            for (int i = 0; i < aPtNmb; i++) {
                aTmp.add(new W3Vector(I_Points.get(i)));
            }

            // Compute the mean of the points
            W3Vector aMean = new W3Vector();
            for (int j = 0; j < aPtNmb; j++) {
                aMean.sum(aTmp.get(j));
            }
            // The mean is the component-wise sum divided by the point count.
            aMean.multiply(1.0 / aPtNmb);

            // Compute the covariance matrix
            WRMatrix aCovariance = new WRMatrix();
            // Population covariance: products of deviations from the mean are summed and divided
            // by n at the end. Example: points (±1,0,0) and (0,±2,0) have mean 0 and give m00 =
            // 2/4 = 0.5, m11 = 8/4 = 2, and every other entry 0.
            for (int j = 0; j < aPtNmb; j++) {
                W3Vector aPoint = aTmp.get(j);

                double x = aPoint.x - aMean.x;
                double y = aPoint.y - aMean.y;
                double z = aPoint.z - aMean.z;

                aCovariance.m00 += x * x;
                aCovariance.m11 += y * y;
                aCovariance.m22 += z * z;
                aCovariance.m01 += x * y;
                aCovariance.m02 += x * z;
                aCovariance.m12 += y * z;
            }
            // Only upper diagonal matrix, Covariance is symmetric, thus :
            aCovariance.m10 = aCovariance.m01;
            aCovariance.m20 = aCovariance.m02;
            aCovariance.m21 = aCovariance.m12;
            aCovariance.multiply(1.0 / aPtNmb);

            // Rotation of the OBB from the eigenvectors of the covariance matrix
            computeEigenBasis(aCovariance, aRot);

            // Express all points in the OBB's local referential using the inverse rotation
            WRMatrix aInvRot = new WRMatrix();
            // For a rotation the transpose is the inverse, so aInvRot maps world coordinates into
            // the frame whose axes are the columns of aRot.
            aRot.getTransposed(aInvRot);

            for (int j = 0; j < aPtNmb; j++) {
                W3Vector aPoint = aTmp.get(j);
                // rotate changes each copy in place, so after this loop aTmp holds local
                // coordinates.
                aInvRot.rotate(aPoint);
            }

            // tMin, tMax
            double
                    xMin = aTmp.get(0).x,
                    yMin = aTmp.get(0).y,
                    zMin = aTmp.get(0).z,
                    xMax = xMin,
                    yMax = yMin,
                    zMax = zMin;

            // Loop through all points
            W3Vector aCurPt;
            // Min and max start at point 0, so they are always real coordinates. Revisiting point
            // 0 in this loop changes nothing.
            for (int j = 0; j < aPtNmb; j++) {
                aCurPt = aTmp.get(j);

                if (aCurPt.x < xMin) {
                    xMin = aCurPt.x;
                }
                if (aCurPt.y < yMin) {
                    yMin = aCurPt.y;
                }
                if (aCurPt.z < zMin) {
                    zMin = aCurPt.z;
                }
                if (aCurPt.x > xMax) {
                    xMax = aCurPt.x;
                }
                if (aCurPt.y > yMax) {
                    yMax = aCurPt.y;
                }
                if (aCurPt.z > zMax) {
                    zMax = aCurPt.z;
                }
            }

            // We now know the minimum and maximum value of each axis
            // We must create the final object (OBB) with given values
            double
                    aCX = (xMax + xMin) * 0.5,
                    aCY = (yMax + yMin) * 0.5,
                    aCZ = (zMax + zMin) * 0.5;

            // Semi-extents smaller than MIN_THICKNESS on a local axis are clamped to MIN_THICKNESS
            aXSize = xMax - aCX < MIN_THICKNESS ? MIN_THICKNESS : xMax - aCX;
            // Continuing the four-point example: the basis puts Y first and X second, giving
            // semi-extents 2 and 1. The flat third axis has zMax − aCZ = 0, so its extent becomes
            // MIN_THICKNESS.
            aYSize = yMax - aCY < MIN_THICKNESS ? MIN_THICKNESS : yMax - aCY;
            aZSize = zMax - aCZ < MIN_THICKNESS ? MIN_THICKNESS : zMax - aCZ;

            // The center is computed in local coordinates and turned back into world space by aRot
            // on the next step.
            aCenter.setValues(aCX, aCY, aCZ);

            // Reset center in primary referential
            aRot.rotate(aCenter);
        } catch (Exception e) {
            // On any exception the trace is printed, and the box is still built from whatever
            // aRot, aCenter and the sizes hold at that point.
            e.printStackTrace();
        }

        // The constructor copies aRot and aCenter into both the current pose and the base pose.
        return new WOBB(aRot, aCenter, aXSize, aYSize, aZSize);
    }

    /**
     * Computes the eigenvectors of a symmetric 3x3 matrix (Householder tridiagonalization followed by
     * implicit QL iterations) and stores them, sorted by decreasing eigenvalue, in the columns of 'rot'.
     * The third column is the cross product of the first two.
     */
    private static void computeEigenBasis(W3Matrix covariance, WRMatrix rot) {
        // Values used by the algorithm
        double[][] e = new double[3][3];
        // e starts as the identity and absorbs every reflection and rotation applied below, so its
        // columns end up as eigenvectors of covariance.
        for (int i = 0; i < 3; i++) {
            e[i][i] = 1.0;
        }

        // diag[i] is the diagonal entry i of the tridiagonal form, and subdiag[i] is the entry
        // between rows i and i+1.
        double[] diag = new double[3];
        double[] subdiag = new double[2];

        double c = 0, p = 0;

        // Make the matrix tridiagonal
        if (covariance.m20 != 0) {
            double g, r, s, m11, m22;
            m11 = covariance.m11;
            m22 = covariance.m22;

            double u;
            // Dividing by the larger of |m10| and |m20| keeps the hypot and the squares in range.
            // This branch runs only when m20 is non-zero, so u is never zero.
            if (Math.abs(covariance.m10) > Math.abs(covariance.m20)) {
                u = Math.abs(covariance.m10);
            } else {
                u = Math.abs(covariance.m20);
            }
            double mu = covariance.m10 / u;
            double nu = covariance.m20 / u;
            double aq = Math.hypot(mu, nu);
            // Example: m10 = 3 and m20 = 4 give u = 4, mu = 0.75, nu = 1, aq = 1.25, beta = 0.4
            // and x = 2. Then g = −0.6, r = −0.8 and s = 0.6, so subdiag[0] = −5 = −hypot(3,4),
            // and the reflected corner 3·r + 4·s is 0.
            double beta = 1 / (aq * (aq + Math.abs(mu)));
            double x = mu + (mu >= 0 ? 1.0 : -1.0) * aq;
            double y = nu;
            g = 1 - beta * x * x;
            r = -beta * x * y;
            s = 1 - beta * y * y;

            // The reflection [g r; r s] acts on rows and columns 1 and 2. It is stored in e so
            // that later rotations build on it, and diag and subdiag hold the entries of the
            // reflected matrix.
            e[1][1] = g;
            e[1][2] = e[2][1] = r;
            e[2][2] = s;
            diag[0] = covariance.m00;
            diag[1] = m11 * g * g + 2 * covariance.m12 * r * g + m22 * r * r;
            diag[2] = m11 * r * r + 2 * covariance.m12 * r * s + m22 * s * s;
            subdiag[0] = covariance.m10 * g + covariance.m20 * r;
            subdiag[1] = m11 * g * r + covariance.m12 * (r * r + g * s) + m22 * r * s;
        } else {
            // With m20 already zero the matrix is tridiagonal, so the entries are copied unchanged
            // and e stays the identity.
            diag[0] = covariance.m00;
            diag[1] = covariance.m11;
            diag[2] = covariance.m22;
            subdiag[0] = covariance.m10;
            subdiag[1] = covariance.m12;
        }

        // Calculate eigenvalues
        final double df1 = Math.pow(2, -15); // Tolerance
        // The loop repeats until both subdiagonal entries have deflated to zero, and it has no
        // iteration cap.
        do {
            // An entry counts as zero when it falls below 2^-15 times its neighbouring diagonal
            // magnitudes. The tolerance is relative, so it follows the scale of the covariance.
            if (Math.abs(subdiag[0]) < df1 * (Math.abs(diag[0]) + Math.abs(diag[1]))) {
                subdiag[0] = 0;
            }
            if (Math.abs(subdiag[1]) < df1 * (Math.abs(diag[2]) + Math.abs(diag[1]))) {
                subdiag[1] = 0;
            }
            if (subdiag[0] == 0 && subdiag[1] == 0) {
                // Converged
                break;
            }

            double sigma;
            int m, l, k;

            // Find l, m, sigma
            m = (subdiag[0] == 0) ? 1 : 0;
            // m and l bound the block that is still coupled: rows 1–2 if subdiag[0] is zero, rows
            // 0–1 if subdiag[1] is zero, and otherwise all three rows.
            l = (subdiag[1] == 0) ? 1 : 2;
            // The shift is the eigenvalue of the trailing 2×2 block (diag[l−1], diag[l],
            // subdiag[l−1]) that lies nearer diag[l]. Subtracting it makes the last subdiagonal
            // shrink quickly.
            sigma = (diag[l - 1] - diag[l]) / 2;
            sigma = diag[l] - subdiag[l - 1] * subdiag[l - 1] / (sigma + (sigma >= 0 ? 1.0 : -1.0) * Math.hypot(sigma, subdiag[l - 1]));

            // QL loop with Givens rotations
            double g = diag[m] - sigma;
            // g and z start as the first column of the shifted block, and each Givens rotation
            // cancels z against g.
            double z = subdiag[m];
            for (k = m; k < l; ++k) {
                double s;
                // tau always takes the smaller magnitude of g and z on top, so |tau| ≤ 1 and hypot
                // stays well scaled, while c² + s² = 1.
                if (Math.abs(z) > Math.abs(g)) {
                    double tau = g / z;
                    s = 1 / Math.hypot(1.0, tau);
                    c = s * tau;
                } else {
                    double tau = z / g;
                    c = 1 / Math.hypot(1.0, tau);
                    s = c * tau;
                }

                // Apply the rotation to the tridiagonal matrix
                double u = diag[k];
                double v = diag[k + 1];
                double w = subdiag[k];
                // These three lines rotate the 2×2 block [u w; w v] in rows and columns k and k+1
                // by the angle with cosine c and sine s.
                diag[k] = c * c * u + 2 * s * c * w + s * s * v;
                subdiag[k] = (c * c - s * s) * w - s * c * (u - v);
                diag[k + 1] = s * s * u - 2 * s * c * w + c * c * v;

                // Chase the bulge
                if (k > m) {
                    // The rotation spills outside the block. For k > m the previous subdiagonal
                    // absorbs the bulge z, and for k < l−1 a new bulge z = s·subdiag[k+1] is
                    // handed to the next step.
                    subdiag[k - 1] = c * subdiag[k - 1] + s * z;
                }
                if (k < l - 1) {
                    g = subdiag[k];
                    z = s * subdiag[k + 1];
                    subdiag[k + 1] *= c;
                }

                // Accumulating eigenvectors
                for (int i = 0; i < 3; ++i) {
                    // The same rotation is applied to columns k and k+1 of e, which keeps e
                    // consistent with the current diag and subdiag.
                    u = e[i][k];
                    v = e[i][k + 1];
                    e[i][k] = c * u + s * v;
                    e[i][k + 1] = -s * u + c * v;
                }
            }
        } while (true);

        // Sort eigenvectors by decreasing eigenvalue
        for (int k = 0; k < 2; k++) {
            // Find biggest
            int i = k;
            // Selection sort by eigenvalue. Example: diag (1,5,3) becomes (5,1,3) after k = 0 and
            // (5,3,1) after k = 1, with the columns of e swapped alongside.
            double vt = diag[k];
            for (int j = k + 1; j < 3; j++) {
                if (diag[j] > vt) {
                    i = j;
                    vt = diag[j];
                }
            }

            // Swap if necessary
            if (i != k) {
                // vt already holds the larger value, so the swap needs no extra temporary.
                diag[i] = diag[k];
                diag[k] = vt;
                for (int j = 0; j < 3; ++j) {
                    vt = e[j][k];
                    e[j][k] = e[j][i];
                    e[j][i] = vt;
                }
            }
        }

        // Modify values
        rot.m00 = e[0][0];
        // Together with the line above, these set columns 0 and 1 of rot to the two eigenvectors
        // with the largest eigenvalues, largest first.
        rot.m10 = e[1][0];
        rot.m20 = e[2][0];

        rot.m01 = e[0][1];
        rot.m11 = e[1][1];
        rot.m21 = e[2][1];

        // The third column is the cross product of the first two, so it is orthogonal to both and
        // its sign is fixed by them rather than taken from e. Given orthonormal first columns, rot
        // is then a right-handed rotation.
        rot.m02 = rot.m10 * rot.m21 - rot.m11 * rot.m20;
        rot.m12 = rot.m20 * rot.m01 - rot.m00 * rot.m21;
        rot.m22 = rot.m00 * rot.m11 - rot.m10 * rot.m01;
    }
}
