package com.belmeza.matrix;

/**
 * A homogeneous matrix.
 *
 */
public class WHMatrix extends W4Matrix 
{

   /**
    * Creates a new <code>WHMatrix</code> with the identity transformation.
    */
   public WHMatrix()
   {
      m00 = m11 = m22 = m33 = 1;
   }
     
   /**
    * Creates a new <code>WHMatrix</code> with the given values.
    * 
    * @param m    The values array.
    */
   public WHMatrix(double[][] m)
   {
        super(m);
    }
   
   /**
    * Creates a new <code>WHMatrix</code> using the rotation component 
    * of <code>m1</code> and the given translation <code>t</code>.
    * 
    * @param m1   The rotation matrix.
    * @param t    The translation vector.
    */
   public WHMatrix(WRMatrix m1, W3Vector t)
   {
       m00 = m1.m00;
       m11 = m1.m11;
       m22 = m1.m22;
       
       m33 = 1.0;
       
       m01 = m1.m01;
       m02 = m1.m02;
       m03 = t.x;

       m10 = m1.m10;
       m12 = m1.m12;
       m13 = t.y;

       m20 = m1.m20;
       m21 = m1.m21;
       m23 = t.z;
    }
   
   /**
    * Creates a new <code>WHMatrix</code> with the given rotation 
    * and translation values.
    */
   public WHMatrix(double[][] r, double[] t)
   {
       m00 = r[0][0];
       m11 = r[1][1];
       m22 = r[2][2];

       m33 = 1;


       m01 = r[0][1];
       m02 = r[0][2];
       m03 = t[0];

       m10 = r[1][0];
       m12 = r[1][2];
       m13 = t[1];

       m20 = r[2][0];
       m21 = r[2][1];
       m23 = t[2];
   }

   
   /**
    * Creates a new <code>WHMatrix</code> with the given translation 
    * values and the given rotation specified in an 
    * {@link WAxisAngle} object.
    */
   public WHMatrix(WAxisAngle a1, W3Vector t)
   {
       double omc = (1.0 - Math.cos(a1.w));
       double s = Math.sin(a1.w);
       
       // Rodrigues form with cos folded into omc = 1 - cos(w); the diagonal (x^2 - 1)*omc + 1
       // equals cos + x^2*omc. The axis must be unit length or the block is not a rotation.
       m00 = (a1.x * a1.x - 1.0) * omc + 1.0;
       m11 = (a1.y * a1.y - 1.0) * omc + 1.0;
       m22 = (a1.z * a1.z - 1.0) * omc + 1.0;

       m01 = a1.x * a1.y * omc - a1.z * s;
       m02 = a1.x * a1.z * omc + a1.y * s;

       m10 = a1.x * a1.y * omc + a1.z * s;
       m12 = a1.y * a1.z * omc - a1.x * s;
       
       m20 = a1.x * a1.z * omc - a1.y * s;
       m21 = a1.y * a1.z * omc + a1.x * s;

       m03 = t.x;
       m13 = t.y;
       m23 = t.z;
       m33 = 1.0;
    }


    /**
    * Creates a new <code>WHMatrix</code> with the given translation 
    * values and the given rotation in axis angle notation.
    * 
    * @param a    The rotation angle in axis angle notation.
    * @param t    The translation array with a size of 3.
    */
   public WHMatrix(double[] a, double[] t)
   {
       double omc = (1.0 - Math.cos(a[3]));
       double s = Math.sin(a[3]);
       
       m00 = (a[0]*a[0] - 1.0) * omc + 1.0;
       m11 = (a[1]*a[1] - 1.0) * omc + 1.0;
       m22 = (a[2]*a[2] - 1.0) * omc + 1.0;

       m01 = a[0] * a[1] * omc - a[2] * s;
       m02 = a[0] * a[2] * omc + a[1] * s;

       m10 = a[0] * a[1] * omc + a[2] * s;
       m12 = a[1] * a[2] * omc - a[0] * s;
       
       m20 = a[0] * a[2] * omc - a[1] * s;
       m21 = a[1] * a[2] * omc + a[0] * s;

       m03 = t[0];
       m13 = t[1];
       m23 = t[2];
       m33 = 1;
   }


   
   /**
    * Creates a new <code>WHMatrix</code> with the given translation 
    * values and the given rotation in axis angle notation.
    */
   public WHMatrix(W3Vector a, double angle, W3Vector t)
   {
       double omc = (1.0 - Math.cos(angle));
       double s = Math.sin(angle);
       
       m00 = (a.x * a.x - 1.0) * omc + 1.0;
       m11 = (a.y * a.y - 1.0) * omc + 1.0;
       m22 = (a.z * a.z - 1.0) * omc + 1.0;

       m01 = a.x * a.y * omc - a.z * s;
       m02 = a.x * a.z * omc + a.y * s;

       m10 = a.x * a.y * omc + a.z * s;
       m12 = a.y * a.z * omc - a.x * s;
       
       m20 = a.x * a.z * omc - a.y * s;
       m21 = a.y * a.z * omc + a.x * s;

       m03 = t.x;
       m13 = t.y;
       m23 = t.z;
       m33 = 1;
   }


   /**
    * Creates a new <code>WHMatrix</code> with the given translation 
    * values and the given rotation in axis angle notation.
    * 
    * @param a    The axis of the rotation.
    * @param angle      The rotation angle.
    * @param t    The translation array with a size of 3.
    */
   public WHMatrix(double[] a, double angle, double[] t)
   {
       double omc = (1.0 - Math.cos(angle));
       double s = Math.sin(angle);
       
       m00 = (a[0] * a[0] - 1.0) * omc + 1.0;
       m11 = (a[1] * a[1] - 1.0) * omc + 1.0;
       m22 = (a[2] * a[2] - 1.0) * omc + 1.0;

       m01 = a[0] * a[1] * omc - a[2] * s;
       m02 = a[0] * a[2] * omc + a[1] * s;

       m10 = a[0] * a[1] * omc + a[2] * s;
       m12 = a[1] * a[2] * omc - a[0] * s;
       
       m20 = a[0] * a[2] * omc - a[1] * s;
       m21 = a[1] * a[2] * omc + a[0] * s;

       m03 = t[0];
       m13 = t[1];
       m23 = t[2];
       m33 = 1;
   }

   
   /**
    * Creates a new <code>WHMatrix</code> with the given translation 
    * values and the given rotation in quaternion notation.
    */
   public WHMatrix(WRotationQuaternion q, W3Vector t)
   {
       double ww = q.w * q.w;
       double xx = q.x * q.x;
       double yy = q.y * q.y;
       double zz = q.z * q.z;

       // With a unit quaternion 2(w^2+x^2)-1 equals 1-2y^2-2z^2. A non-unit q gives a scaled,
       // non-orthonormal block.
       m00 = 2.0 * (ww + xx) - 1.0;
       m11 = 2.0 * (ww + yy) - 1.0;
       m22 = 2.0 * (ww + zz) - 1.0;

       m01 = 2.0 * (q.x*q.y - q.w*q.z);
       m02 = 2.0 * (q.x*q.z + q.w*q.y);

       m10 = 2.0 * (q.x*q.y + q.w*q.z);
       m12 = 2.0 * (q.y*q.z - q.w*q.x);

       m20 = 2.0 * (q.x*q.z - q.w*q.y);
       m21 = 2.0 * (q.y*q.z + q.w*q.x);

       m03 = t.x;
       m13 = t.y;
       m23 = t.z;
       m33 = 1;
   }


   
   
   /**
    * Creates a new <code>WHMatrix</code> as copy of 
    * <code>m1</code>.
    */
   public WHMatrix(WHMatrix m1)
     {
       m00 = m1.m00;
       m11 = m1.m11;
       m22 = m1.m22;
       
       // m33 is set to 1 instead of copied, and m30..m32 are not copied at all.
       m33 = 1.0;

       m01 = m1.m01;
       m02 = m1.m02;
       m03 = m1.m03;

       m10 = m1.m10;
       m12 = m1.m12;
       m13 = m1.m13;

       m20 = m1.m20;
       m21 = m1.m21;
       m23 = m1.m23;
   }

    /**
    * Multiply this matrix by the tuple t and place the result back into the 
    * tuple (t = this * t).
    * 
    * @param t The tuple to be multiplied by this matrix and then replaced
    */
   public void transform(W3Vector t)
   {
        double x, y, z;
        x = t.x;
        y = t.y;
        z = t.z;

        // The old coordinates are saved first because t is both input and output; t is treated as
        // a point, so the translation is added.
        t.x = m00*x + m01*y + m02*z + m03 ;
        t.y = m10*x + m11*y + m12*z + m13 ;
        t.z = m20*x + m21*y + m22*z + m23 ;
    }
   
    /**
    * Multiply this matrix by the tuple t1 and place the result into the 
    * tuple "t".
    * 
    * @param t1 The tuple to be multiplied by this matrix
    * @param t The tuple into which the product is placed
    */
    public void transform(W3Vector t1, W3Vector t)
   {
        // t1 and t must be different objects: t.x is written before t1.x is read for the next two
        // rows.
        t.x = m00 * t1.x + m01 * t1.y + m02 * t1.z + m03;
        t.y = m10 * t1.x + m11 * t1.y + m12 * t1.z + m13;
        t.z = m20 * t1.x + m21 * t1.y + m22 * t1.z + m23;
    }
   
   /**
    * Returns the rotation component of this matrix in the given 
    * {@link WRMatrix} object.
    * 
    * @param m The matrix to receive the rotation values.
    */
   public void getRotationMatrix(
         WRMatrix m)
   {
        m.m00 = m00;
        m.m01 = m01;
        m.m02 = m02;
        m.m10 = m10;
        m.m11 = m11;
        m.m12 = m12;
        m.m20 = m20;
        m.m21 = m21;
        m.m22 = m22;
   }
   
   
   /**
    * Returns the rotation component of this matrix in the given 
    * array.
    * 
    * @param r The matrix to receive the rotation values.
    */
   public void getRotationMatrix(
         double[][] r)
   {
        r[0][0] = m00;
        r[0][1] = m01;
        r[0][2] = m02;
        r[1][0] = m10;
        r[1][1] = m11;
        r[1][2] = m12;
        r[2][0] = m20;
        r[2][1] = m21;
        r[2][2] = m22;
   }

   
   /**
    * Returns the rotation of this {@link WHMatrix} in the given 
    * {@link WAxisAngle} object.
    * 
    * @param a The object to receive the rotation.
    */
   public void getAxisAngle(WAxisAngle a)
     {
        // A symmetric rotation block means the angle is 0 or PI, where the usual axis formula
        // (skew part divided by its length) would divide 0 by 0.
        if (WMathutil.equals(m01, m10) && WMathutil.equals(m02, m20) && WMathutil.equals(m12, m21))
        {
            // singularities ?
            if (WMathutil.equals(m00, 1.0) && WMathutil.equals(m11, 1.0) && WMathutil.equals(m22, 1.0)) 
            {
                // identity matrix
                a.w = 0.0;
                a.x = 1.0;
                a.y = 0.0;
                a.z = 0.0;
                
                return;
            }
            
            // For a PI rotation the diagonal is 2*a^2 - 1, so |axis component| = sqrt((m_ii +
            // 1)/2); e.g. m00 = 1 gives x = 1. The signs are lost and are recovered below from the
            // off-diagonal entries. abs() stops small negative rounding from producing NaN.
            a.w = Math.PI;
            a.x = Math.sqrt(Math.abs(m00 + 1.0) * 0.5);
            a.y = Math.sqrt(Math.abs(m11 + 1.0) * 0.5);
            a.z = Math.sqrt(Math.abs(m22 + 1.0) * 0.5);
            
            boolean x0 = WMathutil.equalsZero(a.x);
            boolean y0 = WMathutil.equalsZero(a.y);
            boolean z0 = WMathutil.equalsZero(a.z);

            // For a PI rotation m01 = 2xy, m02 = 2xz and m12 = 2yz, so these flags hold the signs
            // of the component pairs.
            boolean xP = (m01 > 0.0);
            boolean yP = (m02 > 0.0);
            boolean zP = (m12 > 0.0);

            // Only one component is near zero, so the axis lies in a coordinate plane and one
            // off-diagonal sign fixes the relative sign of the two nonzero components.
            if (x0 && !y0 && !z0)
            {
                // is a pure y rotation?
                if (!zP)
                {
                    a.y = -a.y;
                }
                return;
            }
            else if (!x0 && y0 && !z0)
            {
                // pure z rotation?
                if (!yP)
                {
                    a.x = -a.x;
                }
                return;
            } 
            else if (!x0 && !y0 && z0)
            {
                // pure x rotation ?
                if (!xP)
                {
                    a.x = -a.x;
                }
                return;
            }
            
            // Two or three components near zero at this point leave the axis as computed, with all
            // components positive.
            if (x0 || y0 || z0)
            {
                // an arbitrary vector as axis => error
                return;
            }
            
            // composite
            
            if (!xP && !yP && !zP) 
            {
                // one of the compoents must be negative as w = PI ! 
                // however this component cannot not be derived from the 
                // matrix
                // ASSUMING that this component should be negative,
                // IF all components are negative
                a.y = -a.y;
                a.z = -a.z;
                return;
            } 
            // A single positive pair fixes which component gets the opposite sign to the other
            // two; the checks are taken in x, y, z order.
            if (xP) 
            {
                a.z = -a.z;
            }
            else if (yP) 
            {
                a.y = -a.y;    
            }
            else if (zP)
            {
                a.x = -a.x;
            }
            
            return;
        }
        
        // no singularities
            
        // normalization
        a.x = (m21 - m12);
        a.y = (m02 - m20);
        a.z = (m10 - m01);
        double len = Math.sqrt(a.x*a.x + a.y*a.y + a.z*a.z);
        a.x /= len;
        a.y /= len;
        a.z /= len;
        
        // trace = 1 + 2 cos(w), so w = acos((trace - 1)/2) lies in [0, PI]. A trace rounded just
        // outside [-1, 3] makes acos return NaN.
        a.w = Math.acos(0.5 * (m00 + m11 + m22 - 1));
    }

    
   /**
    * Returns the rotation of this {@link WHMatrix} as an 
    * array in axis angele notation.
    * 
    * @param a The rotation axis.
    */
   public void getAxisAngle(double[] a)
   {
        if (WMathutil.equals(m01, m10) && WMathutil.equals(m02, m20) && WMathutil.equals(m12, m21))
        {
            // singularities ?
            if (WMathutil.equals(m00, 1.0) && WMathutil.equals(m11, 1.0) 
                    && WMathutil.equalsZero(m22, 1.0)) 
            {
                // identity matrix
                a[3] = 0.0;
                a[0] = 1.0;
                a[1] = 0.0;
                a[2] = 0.0;
                
                return;
            }
            
            a[3] = Math.PI;
            // No abs() here, unlike the WAxisAngle overload: a diagonal entry slightly below -1
            // makes sqrt return NaN.
            a[0] = Math.sqrt((m00 + 1.0) / 2);
            a[1] = Math.sqrt((m11 + 1.0) / 2);
            a[2] = Math.sqrt((m22 + 1.0) / 2);
            
            boolean x0 = WMathutil.equalsZero(a[0]);
            boolean y0 = WMathutil.equalsZero(a[1]);
            boolean z0 = WMathutil.equalsZero(a[2]);

            boolean xP = (m01 > 0.0);
            boolean yP = (m02 > 0.0);
            boolean zP = (m12 > 0.0);

            if (x0 && !y0 && !z0)
            {
                // is a pure y rotation?
                if (!zP)
                {
                    a[1] = -a[1];
                }
                return;
            }
            else if (!x0 && y0 && !z0)
            {
                // pure z rotation?
                if (!yP)
                {
                    a[0] = -a[0];
                }
                return;
            } 
            else if (!x0 && !y0 && z0)
            {
                // pure x rotation ?
                if (!xP)
                {
                    a[0] = -a[0];
                }
                return;
            }
            
            if (x0 || y0 || z0)
            {
                // an arbitrary vector as axis => error
                return;
            }
            
            // composite
            
            if (!xP && !yP && !zP) 
            {
                // one of the compoents must be negative as w = PI ! 
                // however this component cannot not be derived from the 
                // matrix
                // ASSUMING that this component should be negative,
                // IF all components are negative
                a[1] = -a[1];
                a[2] = -a[2];
                return;
            } 
            if (xP) 
            {
                a[2] = -a[2];
            }
            else if (yP) 
            {
                a[1] = -a[1];    
            }
            else if (zP)
            {
                a[0] = -a[0];
            }
            
            return;
        }
        
        // no singularities
            
        // normalization
        a[0] = (m21 - m12);
        a[1] = (m02 - m20);
        a[2] = (m10 - m01);
        double len = Math.sqrt(a[0]*a[0] + a[1]*a[1] + a[2]*a[2]);
        a[0] /= len;
        a[1] /= len;
        a[2] /= len;
        
        a[3] = Math.acos(0.5 * (m00 + m11 + m22 - 1));
    }

   
   /**
    * Returns the rotation of this {@link WHMatrix} in the given 
    * {@link WRotationQuaternion} object.
    * 
    * @param q The object to receive the rotation.
    */
     public void getQuaternion(WRotationQuaternion q)
   {
        double len;

        if (WMathutil.equals(m01, m10) && WMathutil.equals(m02, m20) 
                && WMathutil.equals(m12, m21))
        {
            // singularities ?
            if (WMathutil.equals(m00, 1.0) && WMathutil.equals(m11, 1.0) 
                    && WMathutil.equalsZero(m22, 1.0)) 
            {
                // identity matrix
                q.w = 1.0;
                q.x = 0.0;
                q.y = 0.0;
                q.z = 0.0;
                
                return;
            }
            
            // A PI rotation gives w = cos(PI/2) = 0, and the vector part is the unit axis, with
            // its magnitudes taken from the diagonal.
            q.w = 0.0;
            q.x = Math.sqrt((m00 + 1.0) * 0.5);
            q.y = Math.sqrt((m11 + 1.0) * 0.5);
            q.z = Math.sqrt((m22 + 1.0) * 0.5);
           
            boolean x0 = WMathutil.equalsZero(q.x);
            boolean y0 = WMathutil.equalsZero(q.y);
            boolean z0 = WMathutil.equalsZero(q.z);


            boolean xP = (m01 > 0.0);
            boolean yP = (m02 > 0.0);
            boolean zP = (m12 > 0.0);

            // The sign rules here differ from getAxisAngle: the y0 and z0 single-zero cases negate
            // a fixed component without looking at the off-diagonal signs.
            if (x0 && !y0 && !z0)
            {
                if (!zP)
                {
                    q.y = -q.y;
                }
            }
            else if (y0 && !z0)
            {
                q.z = -q.z;
            } 
            else if (z0)
            {
                q.x = -q.x;
            }
            else 
            {
                // composite
                if (xP && yP && zP) 
                {
                    return;
                }
                if (zP) 
                {
                    q.x = -q.x;
                }
                else if (yP) 
                {
                    q.y = -q.y;    
                }
                else if (xP)
                {
                    q.z = -q.z;
                }
            }
            
            return;
        }
        
        // no singularities
            
        // normalization
        q.x = (m21 - m12);
        q.y = (m02 - m20);
        q.z = (m10 - m01);
        len = Math.sqrt(q.x*q.x + q.y*q.y + q.z*q.z);
        q.x /= len;
        q.y /= len;
        q.z /= len;

        // trace + 1 = 4 w^2, so w = sqrt(trace + 1)/2; the identity gives 4 and w = 1.
        len = m00 + m11 + m22 + 1.0;
        q.w = Math.sqrt(len) / 2.0;

        // 4 - (trace + 1) = 4 sin^2(angle/2), so len becomes sin(angle/2) and scales the unit axis
        // into the vector part.
        len = 4.0 - len;
        len = Math.sqrt(len) / 2.0;
           
        q.x *= len;
        q.y *= len;
        q.z *= len;
   }


     /**
    * Returns the rotation of this {@link WHMatrix} as an 
    * array in quaternion notation.
    * 
    * @param q The rotation quaternion.
    */
   public void getQuaternion(double[] q)
   {
        double len;

        if (WMathutil.equals(m01, m10) && WMathutil.equals(m02, m20) 
                && WMathutil.equals(m12, m21))
        {
            // singularities ?
            if (WMathutil.equals(m00, 1.0) && WMathutil.equals(m11, 1.0) 
                    && WMathutil.equalsZero(m22, 1.0)) 
            {
                // identity matrix
                q[3] = 1.0;
                q[0] = 0.0;
                q[1] = 0.0;
                q[2] = 0.0;
                
                return;
            }
            
            q[3] = 0.0;
            q[0] = Math.sqrt((m00 + 1.0) * 0.5);
            q[1] = Math.sqrt((m11 + 1.0) * 0.5);
            q[2] = Math.sqrt((m22 + 1.0) * 0.5);
           
            boolean x0 = WMathutil.equalsZero(q[0]);
            boolean y0 = WMathutil.equalsZero(q[1]);
            boolean z0 = WMathutil.equalsZero(q[2]);


            boolean xP = (m01 > 0.0);
            boolean yP = (m02 > 0.0);
            boolean zP = (m12 > 0.0);

            if (x0 && !y0 && !z0)
            {
                if (!zP)
                {
                    q[1] = -q[1];
                }
            }
            else if (y0 && !z0)
            {
                q[2] = -q[2];
            } 
            else if (z0)
            {
                q[0] = -q[0];
            }
            else 
            {
                // composite
                if (xP && yP && zP) 
                {
                    return;
                }
                if (zP) 
                {
                    q[0] = -q[0];
                }
                else if (yP) 
                {
                    q[1] = -q[1];    
                }
                else if (xP)
                {
                    q[2] = -q[2];
                }
            }
            
            return;
        }
        
        // no singularities
            
        // normalization
        q[0] = (m21 - m12);
        q[1] = (m02 - m20);
        q[2] = (m10 - m01);
        len = Math.sqrt(q[0]*q[0] + q[1]*q[1] + q[2]*q[2]);
        q[0] /= len;
        q[1] /= len;
        q[2] /= len;

        len = m00 + m11 + m22 + 1.0;
        // w is stored last, at index 3; the array layout is (x, y, z, w).
        q[3] = Math.sqrt(len) / 2.0;

        len = 4.0 - len;
        len = Math.sqrt(len) / 2.0;
           
        q[0] *= len;
        q[1] *= len;
        q[2] *= len;
    }



    /**
    * Compute the rotation values from a {@link WRotationQuaternion} and 
    * overwrite the contents of the current matrix.
    * <p>
    * <pre>
    * | 1-2y^2-2z^2  2xy-2wz      2xz+2wy     |
    * | 2xy+2wz      1-2x^2-2z^2  2yz-2wx     |
    * | 2xz-2wy      2yz+2wx      1-2x^2-2y^2 |
    * </pre>
    * 
    * @param q The rotation quaternion
    */
   public void setRotation(WRotationQuaternion q)
   {
       double ww = q.w * q.w;
       double xx = q.x * q.x;
       double yy = q.y * q.y;
       double zz = q.z * q.z;

       m00 = 2.0 * (ww + xx) - 1.0;
       m11 = 2.0 * (ww + yy) - 1.0;
       m22 = 2.0 * (ww + zz) - 1.0;

       m01 = 2.0 * (q.x*q.y - q.w*q.z);
       m02 = 2.0 * (q.x*q.z + q.w*q.y);

       m10 = 2.0 * (q.x*q.y + q.w*q.z);
       m12 = 2.0 * (q.y*q.z - q.w*q.x);

       m20 = 2.0 * (q.x*q.z - q.w*q.y);
       m21 = 2.0 * (q.y*q.z + q.w*q.x);
   }
   
   /**
    * Compute the rotation values from a {@link WRMatrix} object and 
    * overwrite the contents of the current matrix.
    * 
    * @param m The rotation matrix
    */
   public void setRotation(WRMatrix m)
   {
        m00 = m.m00;
        m01 = m.m01;
        m02 = m.m02;
        
        m10 = m.m10;
        m11 = m.m11;
        m12 = m.m12;
        
        m20 = m.m20;
        m21 = m.m21;
        m22 = m.m22;
    }
   
   /**
    * Compute the rotation values from a 3 x 3 array and 
    * overwrite the contents of the current matrix.
    * 
    * @param r The rotation matrix 3 x 3
    */
   public void setRotation(double[][] r)
   {
        m00 = r[0][0];
        m01 = r[0][1];
        m02 = r[0][2];
       
        m10 = r[1][0];
        m11 = r[1][1];
        m12 = r[1][2];
       
        m20 = r[2][0];
        m21 = r[2][1];
        m22 = r[2][2];
    }
   
   /**
    * Compute the rotation values from a {@link WAxisAngle} object and 
    * overwrite the contents of the current matrix.
    * <p>
    * <pre>
    * | 1+(1-cos(w))*(x^2-1)      -z*sin(w)+(1-cos(w))*x*y   y*sin(w)+(1-cos(w))*x*z |
    * | z*sin(w)+(1-cos(w))*x*y   1+(1-cos(w))*(y^2-1)      -x*sin(w)+(1-cos(w))*y*z |
    * | -y*sin(w)+(1-cos(w))*x*z  x*sin(w)+(1-cos(w))*y*z    1+(1-cos(w))*(z^2-1)    |
    * </pre>
   * 
    * @param a The rotation angle in axis angle notation.
    */
   public void setRotation(WAxisAngle a)
   {
       double omc = (1.0 - Math.cos(a.w));
       double s = Math.sin(a.w);
       
       m00 = (a.x * a.x - 1.0) * omc + 1;
       m11 = (a.y * a.y - 1.0) * omc + 1;
       m22 = (a.z * a.z - 1.0) * omc + 1;

       m01 = a.x * a.y * omc - a.z * s;
       m02 = a.x * a.z * omc + a.y * s;

       m10 = a.x * a.y * omc + a.z * s;
       m12 = a.y * a.z * omc - a.x * s;
       
       m20 = a.x * a.z * omc - a.y * s;
       m21 = a.y * a.z * omc + a.x * s;
    }

    /**
    * Compute the rotation values from a rotation vector and an angle
    * and overwrite the contents of the current matrix.
    * 
    * @param x The x rotation vector component.
    * @param y The y rotation vector component.
    * @param z The z rotation vector component.
    * @param angle The angle (w component of the {@link WAxisAngle}).
    */
   public void setRotation(double x,
         double y, double z, double angle)
   {
        double omc = (1.0 - Math.cos(angle));
        double s = Math.sin(angle);
        
        m00 = (x * x - 1.0) * omc + 1;
        m11 = (y * y - 1.0) * omc + 1;
        m22 = (z * z - 1.0) * omc + 1;

        m01 = x * y * omc - z * s;
        m02 = x * z * omc + y * s;

        m10 = x * y * omc + z * s;
        m12 = y * z * omc - x * s;
        
        m20 = x * z * omc - y * s;
        m21 = y * z * omc + x * s;
    }
   
   /**
    * Returns the translation component of this <code>WHMatrix</code>. 
    * 
    * @param t The translation vector of the matrix.
    */
   public void getTranslation(W3Vector t)
  {
        t.x = m03;
        t.y = m13;
        t.z = m23;
    }
   
    /**
     * Returns the translation vector component of this
     * <code>W4Matrix</code> object.
     * 
     * @param t The translation vector of the matrix.
     */
   public void getTranslation(double[] t)
    {
        t[0] = m03;
        t[1] = m13;
        t[2] = m23;
    }

    /**
     * Sets the translation values of this <code>W4Matrix</code> to the given
    * vector.
    * 
    * @param t The new translation vector of this matrix.
    */
   public void setTranslation(W3Vector t)
   {
        m03 = t.x;
        m13 = t.y;
        m23 = t.z;
    }
   
    /**
     * Sets the translation values of this <code>W4Matrix</code> to the given
    * vector.
     * 
     * @param t The new translation vector of this matrix (size 3).
     */
    public void setTranslation(double[] t)
     {
         m03 = t[0];
         m13 = t[1];
         m23 = t[2];
    }
    
    /**
     * Sets the translation values of this <code>W4Matrix</code> to the given
    * values.
    * 
    * @param x The x translation value.
    * @param y The y translation value.
    * @param z The z translation value.
    */
   public void setTranslation(double x, double y, double z)
   {
        m03 = x;
        m13 = y;
        m23 = z;
    }
   
   /**
    * Sets the appropriate column (0 to 3) of this
    * <code>WHMatrix</code> to three tuple3d values.
    * 
    * @param column  Column of this <code>WHMatrix</code>
    * @param x The x vector component of the column.
    * @param y The y vector component of the column.
    * @param z The z vector component of the column.
    */
   public void setColumn(
         int column, 
         double x, double y, double z)
   {
       switch(column)
       {
           case 0:
              m00 = x;
               m10 = y;
              m20 = z;
              break;
           case 1:
              m01 = x;
               m11 = y;
              m21 = z;
              break;
           case 2:
              m02 = x;
               m12 = y;
              m22 = z;
              break;
           case 3:
              m03 = x;
               m13 = y;
              m23 = z;
              break;
           default:
               throw(
               new IllegalArgumentException("Invalid column: " + column));
       }
    }
   
    /**
    * Places the identified column of this W4Matrix into the value parameter.
    * The fourth component of the matrix is ignored.  
    * 
    * @param column The matrix column required; an IllegalArgumentException
    *               will result if an invalid number is specified
    * @param value The new value for the column
    * @return The vector with the new column values
    */
   public W3Vector getColumn( int column, W3Vector value)
   {
      // A null value gets a new vector, so the return value must be used instead of the argument.
      if (value == null)
      {
         value = new W3Vector();
      }

      switch(column)
      {
          case 0:
             value.x = m00;
              value.y = m10;
             value.z = m20;
             break;
          
          case 1:
             value.x = m01;
             value.y = m11;
             value.z = m21;
             break;
          
          case 2:
             value.x = m02;
             value.y = m12;
             value.z = m22;
             break;
          
          case 3:
             value.x = m03;
             value.y = m13;
             value.z = m23;
             break;
          
          default:
              throw(
              new IllegalArgumentException("Invalid column: " + column));
      }
      return value;
    }


  
   /**
    * Inverts this <code>W4Matrix</code>.
    */
   @Override
   public void invert()
   {
       // Rigid inverse: the rotation block is transposed and the new translation is -R^T * t. This
       // holds only while the 3x3 block is orthonormal; with scale or shear the result is not the
       // inverse.
       double t1, t2, t3;

       // The old translation and the old (untransposed) rotation are both read here, so these
       // three values must be computed before m03..m23 are overwritten and before the
       // transposition below.
       t1 = -(m00 * m03 + m10 * m13 + m20 * m23);
       t2 = -(m01 * m03 + m11 * m13 + m21 * m23);
       t3 = -(m02 * m03 + m12 * m13 + m22 * m23);

       m03 = t1;
       m13 = t2;
       m23 = t3;

       double d = m01;
       m01 = m10;
       m10 = d;

       d = m02;
       m02 = m20;
       m20 = d;

       d = m12;
       m12 = m21;
       m21 = d;
    }


   @Override
    public void getInverse(double[][] m)
   {
       // -R^T * t, read from this matrix before anything is written; e.g. identity rotation with t
       // = (1,2,3) gives (-1,-2,-3).
       m[0][3] = -(m00 * m03 + m10 * m13 + m20 * m23);
       m[1][3] = -(m01 * m03 + m11 * m13 + m21 * m23);
       m[2][3] = -(m02 * m03 + m12 * m13 + m22 * m23);

       m[0][0] = m00;
       m[0][1] = m10;
       m[0][2] = m20;
       m[1][0] = m01;
       m[1][1] = m11;
       m[1][2] = m21;
       m[2][0] = m02;
       m[2][1] = m12;
       m[2][2] = m22;

       m[3][0] = m[3][1] = m[3][2] = 0.0;
       m[3][3] = 1.0;
   }
   
   @Override
    public void getInverse(W4Matrix m)
    {
        // If m is this same object, the writes to m.m03..m.m23 change the translation that the
        // next two lines read, so this overload needs a separate target.
        m.m03 = -(m00 * m03 + m10 * m13 + m20 * m23);
        m.m13 = -(m01 * m03 + m11 * m13 + m21 * m23);
        m.m23 = -(m02 * m03 + m12 * m13 + m22 * m23);

        m.m00 = m00;
        m.m01 = m10;
        m.m02 = m20;
        m.m10 = m01;
        m.m11 = m11;
        m.m12 = m21;
        m.m20 = m02;
        m.m21 = m12;
        m.m22 = m22;
        
        m.m30 = m.m31 = m.m32 = 0.0;
        m.m33 = 1.0;
    }
   
   /**
    * Inverts this <code>W4Matrix</code> and places the result into the
    * given matrix.
    * 
    * @param m : The matrix receiving the inverse of this <code>WHMatrix</code>.
    */
   public void getInverse( WHMatrix m)
   {
       // Same -R^T * t as invert(); m must not be this object, because m.m03 is written while m03
       // is still needed by the following lines. The bottom row of m is left as it was.
       m.m03 = -(m00 * m03 + m10 * m13 + m20 * m23);
       m.m13 = -(m01 * m03 + m11 * m13 + m21 * m23);
       m.m23 = -(m02 * m03 + m12 * m13 + m22 * m23);

       m.m00 = m00;
       m.m01 = m10;
       m.m02 = m20;
       m.m10 = m01;
       m.m11 = m11;
       m.m12 = m21;
       m.m20 = m02;
       m.m21 = m12;
       m.m22 = m22;
   }
   
   /**
    * Multiplies this <code>W4Matrix</code> and m, placing the result
    * into this <code>W4Matrix</code> (i.e., this = m x this).
    * 
    * @param m A {@link WHMatrix} matrix.
    */
    public void preMultiply(WHMatrix m)
   {
       double d1, d2, d3;

       // Each column of the 3x3 block is computed into d1..d3 and stored before the next column is
       // read, because each product element needs the whole old column.
       d1 = m.m00 * m00 + m.m01 * m10 + m.m02 * m20;
       d2 = m.m10 * m00 + m.m11 * m10 + m.m12 * m20;
       d3 = m.m20 * m00 + m.m21 * m10 + m.m22 * m20;
       m00 = d1;
       m10 = d2;
       m20 = d3;

       d1 = m.m00 * m01 + m.m01 * m11 + m.m02 * m21;
       d2 = m.m10 * m01 + m.m11 * m11 + m.m12 * m21;
       d3 = m.m20 * m01 + m.m21 * m11 + m.m22 * m21;
       m01 = d1;
       m11 = d2;
       m21 = d3;

       d1 = m.m00 * m02 + m.m01 * m12 + m.m02 * m22;
       d2 = m.m10 * m02 + m.m11 * m12 + m.m12 * m22;
       d3 = m.m20 * m02 + m.m21 * m12 + m.m22 * m22;
       m02 = d1;
       m12 = d2;
       m22 = d3;

       // The translation column is transformed by m's rotation and then m's translation is added,
       // matching this = m x this for an affine matrix with bottom row (0,0,0,1).
       d1 = m.m00 * m03 + m.m01 * m13 + m.m02 * m23 + m.m03;
       d2 = m.m10 * m03 + m.m11 * m13 + m.m12 * m23 + m.m13;
       d3 = m.m20 * m03 + m.m21 * m13 + m.m22 * m23 + m.m23;
       m03 = d1;
       m13 = d2;
       m23 = d3;
    }
    
    /**
    * Multiplies this matrix by m, placing the result into this
    * matrix (i.e., this = this x m).
    * 
    * @param m A {@link WHMatrix} matrix.
    */
    public void postMultiply(WHMatrix m)
    {
        // Row by row: each row is finished in d1..d4 before it is written, because the row's old
        // values are needed for all four products. m must not be this object, since m's columns
        // are read after this object's rows change.
        double d1, d2, d3, d4;

        d1 = m00 * m.m00 + m01 * m.m10 + m02 * m.m20;
        d2 = m00 * m.m01 + m01 * m.m11 + m02 * m.m21;
        d3 = m00 * m.m02 + m01 * m.m12 + m02 * m.m22;
        // The fourth column adds this matrix's old m03, so the rotated translation of m is offset
        // by this translation.
        d4 = m00 * m.m03 + m01 * m.m13 + m02 * m.m23 + m03;

        m00 = d1;
        m01 = d2;
        m02 = d3;
        m03 = d4;

        d1 = m10 * m.m00 + m11 * m.m10 + m12 * m.m20;
        d2 = m10 * m.m01 + m11 * m.m11 + m12 * m.m21;
        d3 = m10 * m.m02 + m11 * m.m12 + m12 * m.m22;
        d4 = m10 * m.m03 + m11 * m.m13 + m12 * m.m23 + m13;

        m10 = d1;
        m11 = d2;
        m12 = d3;
        m13 = d4;

        d1 = m20 * m.m00 + m21 * m.m10 + m22 * m.m20;
        d2 = m20 * m.m01 + m21 * m.m11 + m22 * m.m21;
        d3 = m20 * m.m02 + m21 * m.m12 + m22 * m.m22;
        d4 = m20 * m.m03 + m21 * m.m13 + m22 * m.m23 + m23;

        m20 = d1;
        m21 = d2;
        m22 = d3;
        m23 = d4;
    }
    
    /**
    * Sets the value of this <code>W4Matrix</code> to the matrix product of
    * m1 and m2 (i.e,. this = m1 * m2).
    * 
    * @param m1 The first matrix.
    * @param m2 The second matrix
    */
    public void multiply(WHMatrix m1, WHMatrix m2)
   {
       // No temporaries: this object must be neither m1 nor m2, or entries written early would be
       // read again as inputs. The bottom row of this object is not touched.
       m00 = m1.m00 * m2.m00 + m1.m01 * m2.m10 + m1.m02 * m2.m20;
       m01 = m1.m00 * m2.m01 + m1.m01 * m2.m11 + m1.m02 * m2.m21;
       m02 = m1.m00 * m2.m02 + m1.m01 * m2.m12 + m1.m02 * m2.m22;
       m03 = m1.m00 * m2.m03 + m1.m01 * m2.m13 + m1.m02 * m2.m23 + m1.m03;

       m10 = m1.m10 * m2.m00 + m1.m11 * m2.m10 + m1.m12 * m2.m20;
       m11 = m1.m10 * m2.m01 + m1.m11 * m2.m11 + m1.m12 * m2.m21;
       m12 = m1.m10 * m2.m02 + m1.m11 * m2.m12 + m1.m12 * m2.m22;
       m13 = m1.m10 * m2.m03 + m1.m11 * m2.m13 + m1.m12 * m2.m23 + m1.m13;

       m20 = m1.m20 * m2.m00 + m1.m21 * m2.m10 + m1.m22 * m2.m20;
       m21 = m1.m20 * m2.m01 + m1.m21 * m2.m11 + m1.m22 * m2.m21;
       m22 = m1.m20 * m2.m02 + m1.m21 * m2.m12 + m1.m22 * m2.m22;
       m23 = m1.m20 * m2.m03 + m1.m21 * m2.m13 + m1.m22 * m2.m23 + m1.m23;
    }
   
   /**
    * Adds the given translation values to the translation components
    * of this <code>WHMatrix</code>.
    * 
    * @param t A translation vector (size 3).
    */
    public void translate(double[] t)
   {
        this.m03 += t[0];
        this.m13 += t[1];
        this.m23 += t[2];
    }
    
    /**
    * Adds the given translation values to the translation components
    * of this <code>WHMatrix</code>.
    * 
    * @param t A translation vector.
    */
    public void translate(W3Vector t)
    {
        this.m03 += t.x;
        this.m13 += t.y;
        this.m23 += t.z;
    }
    
    public void rotate(double[][] r)
   {
       // Premultiplies by a 3x3 rotation: this = R x this. The translation column is rotated as
       // well, without an added offset.
       double d1 = r[0][0] * m00 + r[0][1] * m10 + r[0][2] * m20;
       double d2 = r[1][0] * m00 + r[1][1] * m10 + r[1][2] * m20;
       double d3 = r[2][0] * m00 + r[2][1] * m10 + r[2][2] * m20;
       m00 = d1;
       m10 = d2;
       m20 = d3;

       d1 = r[0][0] * m01 + r[0][1] * m11 + r[0][2] * m21;
       d2 = r[1][0] * m01 + r[1][1] * m11 + r[1][2] * m21;
       d3 = r[2][0] * m01 + r[2][1] * m11 + r[2][2] * m21;
       m01 = d1;
       m11 = d2;
       m21 = d3;

       d1 = r[0][0] * m02 + r[0][1] * m12 + r[0][2] * m22;
       d2 = r[1][0] * m02 + r[1][1] * m12 + r[1][2] * m22;
       d3 = r[2][0] * m02 + r[2][1] * m12 + r[2][2] * m22;
       m02 = d1;
       m12 = d2;
       m22 = d3;

       // The translation is rotated about the origin, so a translated frame moves along with the
       // rotation.
       d1 = r[0][0] * m03 + r[0][1] * m13 + r[0][2] * m23;
       d2 = r[1][0] * m03 + r[1][1] * m13 + r[1][2] * m23;
       d3 = r[2][0] * m03 + r[2][1] * m13 + r[2][2] * m23;
       m03 = d1;
       m13 = d2;
       m23 = d3;
    }

    
   /**
    * Multiplies this <code>W4Matrix</code> by the <code>WRMatrix</code>
    * argument and places the value into this <code>W4Matrix</code>.
    * 
    * @param m The rotation matrix.
    */
    public void rotate(WRMatrix m)
    {
        // Same as rotate(double[][]), taking the 3x3 values from a WRMatrix.
        double d1 = m.m00 * m00 + m.m01 * m10 + m.m02 * m20;
        double d2 = m.m10 * m00 + m.m11 * m10 + m.m12 * m20;
        double d3 = m.m20 * m00 + m.m21 * m10 + m.m22 * m20;
        m00 = d1;
        m10 = d2;
        m20 = d3;

        d1 = m.m00 * m01 + m.m01 * m11 + m.m02 * m21;
        d2 = m.m10 * m01 + m.m11 * m11 + m.m12 * m21;
        d3 = m.m20 * m01 + m.m21 * m11 + m.m22 * m21;
        m01 = d1;
        m11 = d2;
        m21 = d3;

        d1 = m.m00 * m02 + m.m01 * m12 + m.m02 * m22;
        d2 = m.m10 * m02 + m.m11 * m12 + m.m12 * m22;
        d3 = m.m20 * m02 + m.m21 * m12 + m.m22 * m22;
        m02 = d1;
        m12 = d2;
        m22 = d3;

        d1 = m.m00 * m03 + m.m01 * m13 + m.m02 * m23;
        d2 = m.m10 * m03 + m.m11 * m13 + m.m12 * m23;
        d3 = m.m20 * m03 + m.m21 * m13 + m.m22 * m23;
        m03 = d1;
        m13 = d2;
        m23 = d3;
    }


   @Override
    public double getFNorm()
    {
        // The bottom row is taken as (0,0,0,1), so only m33 = 1 adds its square; m30..m32 and the
        // stored m33 are not read.
        double sum = 
            m00 * m00 + m01 * m01 + m02 * m02 + m03 * m03
            + m10 * m10 + m11 * m11 + m12 * m12 + m13 * m13
            + m20 * m20 + m21 * m21 + m22 * m22 + m23 * m23 + 1;
        
        return Math.sqrt(sum);
    }
   
   /**
    * Copies the values of this <code>WHMatrix</code> into the given matrix.
    * 
    * @param m The target matrix for the values of this one.
    */
    public void getValues(WHMatrix m)
   {
       m.m00 = m00;
       m.m01 = m01;
       m.m02 = m02;
       m.m03 = m03;
       m.m10 = m10;
       m.m11 = m11;
       m.m12 = m12;
       m.m13 = m13;
       m.m20 = m20;
       m.m21 = m21;
       m.m22 = m22;
       m.m23 = m23;
    }
   
   /**
    * Sets the value of this <code>WHMatrix</code> matrix equal
    * to the matrix m.
    * 
    * @param m The source matrix.
    */
    public void setValues(WHMatrix m)
   {
       m00 = m.m00;
       m01 = m.m01;
       m02 = m.m02;
       m03 = m.m03;
       m10 = m.m10;
       m11 = m.m11;
       m12 = m.m12;
       m13 = m.m13;
       m20 = m.m20;
       m21 = m.m21;
       m22 = m.m22;
       m23 = m.m23;
    }
   
    /**
    * Returns a human readable text representation of this 
    * <code>WHMatrix</code>.
    * 
    * @return The string of this matrix.
    */
    @Override
    public String toString()
    {
        WMatrix m = new WMatrix(4, 4);
        
        // Copies all 16 values through the inherited getValues, including the bottom row.
        this.getValues(m.values);
        
        StringBuffer str = new StringBuffer();
        str.append("\n");
        
        for(int i = 0;i < 4; i++)
        {
            for(int j = 0;j < 4; j++)
            {
                str.append("|");
                
                // Exact zeros are printed without decimals and sign; everything else is printed
                // with a sign and 15 decimals.
                if (m.values[i][j] == 0)
                {
                    str.append(String.format("%20.0f\t", m.values[i][j]));
                }
                else
                {
                    str.append(String.format("%+20.15f\t", m.values[i][j]));   
                }
            }
            str.append("|\n");
        }
        
        str.append("\n");

        
        return str.toString();
    }

    public boolean isIdentity()
    {
        // Only the diagonal and the translation are tested; off-diagonal rotation entries are not
        // checked, so some non-identity rotations also return true.
        if (
            WMathutil.equalsZero(m00 - 1)
            && WMathutil.equalsZero(m11 - 1)
            && WMathutil.equalsZero(m22 - 1)
            && WMathutil.equalsZero(m33 - 1)
            && WMathutil.equalsZero(m03)
            && WMathutil.equalsZero(m13)
            && WMathutil.equalsZero(m23)
            )
        {
            return true;
        }
        
        return false;
    }

    /**
     * Creates a rotation-x matrix
     * <p>
     * <pre>
     * |  1    0    0  |
     * |  0   cos -sin |
     * |  0   sin  cos |
     * </pre>
     * @param angle - the angle to rotate about the X axis in radians
     */
    public void setXRotation(double angle) 
    {
        double c = Math.cos(angle);
        double s = Math.sin(angle);

        // Only the 3x3 block is overwritten; the translation and the bottom row stay as they were.
        m00 = 1.0;
        m10 = 0.0;
        m20 = 0.0;
        m01 = 0.0;
        m11 = c;
        m21 = s;
        m02 = 0.0;
        m12 = -s;
        m22 = c;
    }
    
    /**
     * Creates a rotation-y matrix
     * <p>
     * <pre>
     * |  cos  0   sin |
     * |  0    1   0   |
     * | -sin  0   cos |
     * </pre>
     * @param angle - the angle to rotate about the Y axis in radians
     */
    public void setYRotation(double angle) 
    {
        double c = Math.cos(angle);
        double s = Math.sin(angle);

        m00 = c;
        m10 = 0.0;
        m20 = -s;
        m01 = 0.0;
        m11 = 1.0;
        m21 = 0.0;
        m02 = s;
        m12 = 0.0;
        m22 = c;
    }
    
    /**
     * Creates a rotation-z matrix
     * <p>
     * <pre>
     * |  cos -sin  0 |
     * |  sin  cos  0 |
     * |  0    0    1 |
     * </pre>
     * @param angle - the angle to rotate about the Z axis in radians
     */
    public void setZRotation(double angle) 
    {
        double c = Math.cos(angle);
        double s = Math.sin(angle);

        m00 = c;
        m10 = s;
        m20 = 0.0;
        m01 = -s;
        m11 = c;
        m21 = 0.0;
        m02 = 0.0;
        m12 = 0.0;
        m22 = 1.0;
    }
    
    /**
     * Column-major order: the first four entries are column 0, and the translation is at 12..14.
     */
    public double[] get16Array(double[] array)
    {
        if (array == null)
        {
            array = new double[16];
        }
        
        array[0] = m00;
        array[1] = m10;
        array[2] = m20;
        array[3] = m30;
        
        array[4] = m01;
        array[5] = m11;
        array[6] = m21;
        array[7] = m31;
        
        array[8] = m02;
        array[9] = m12;
        array[10] = m22;
        array[11] = m32;
        
        array[12] = m03;
        array[13] = m13;
        array[14] = m23;
        array[15] = m33;
        
        return array;
    }
    
    public void set16Array(double array[])
    {
        m00 = array[0];
        m10 = array[1];
        m20 = array[2];
        m30 = array[3];
        
        m01 = array[4];
        m11 = array[5];
        m21 = array[6];
        m31 = array[7];
        
        m02 = array[8];
        m12 = array[9];
        m22 = array[10];
        m32 = array[11];
        
        m03 = array[12];
        m13 = array[13];
        m23 = array[14];
        m33 = array[15];
    }
    
    /**
     * Same column-major layout as the double overload, narrowed to float precision.
     */
    public float[] get16Array(float array[])
    {
        if (array == null)
        {
            array = new float[16];
        }
        
        array[0] = (float)m00;
        array[1] = (float)m10;
        array[2] = (float)m20;
        array[3] = (float)m30;
        
        array[4] = (float)m01;
        array[5] = (float)m11;
        array[6] = (float)m21;
        array[7] = (float)m31;
        
        array[8] = (float)m02;
        array[9] = (float)m12;
        array[10] = (float)m22;
        array[11] = (float)m32;
        
        array[12] = (float)m03;
        array[13] = (float)m13;
        array[14] = (float)m23;
        array[15] = (float)m33;
        
        return array;
    }

    public void set16Array(float array[])
    {
        m00 = array[0];
        m10 = array[1];
        m20 = array[2];
        m30 = array[3];
        
        m01 = array[4];
        m11 = array[5];
        m21 = array[6];
        m31 = array[7];
        
        m02 = array[8];
        m12 = array[9];
        m22 = array[10];
        m32 = array[11];
        
        m03 = array[12];
        m13 = array[13];
        m23 = array[14];
        m33 = array[15];
    }

    /**
     * Extracts the scale of each rotation column of this matrix.
     *
     * @param scale    Receives the lengths of the three rotation columns.
     * @param rotation If not null, receives this matrix with the rotation
     *                 columns divided by their scale.
     */
    public void extractScale(W3Vector scale, WHMatrix rotation)
    {
        // The scale is the Euclidean length of each column of the 3x3 block; e.g. column (0,3,4)
        // gives 5.
        W3Vector v = new W3Vector(m00, m10, m20);
        
        scale.x = v.getNorm();
        
        v.setValues(m01, m11, m21);
        scale.y = v.getNorm();

        v.setValues(m02, m12, m22);
        scale.z = v.getNorm();
        
        if (rotation != null)
        {
            // The translation and the bottom row are copied unchanged; only the 3x3 columns are
            // divided. A zero-length column gives NaN or infinity.
            rotation.setValues(this);

            rotation.m00 /= scale.x;
            rotation.m10 /= scale.x;
            rotation.m20 /= scale.x;

            rotation.m01 /= scale.y;
            rotation.m11 /= scale.y;
            rotation.m21 /= scale.y;

            rotation.m02 /= scale.z;
            rotation.m12 /= scale.z;
            rotation.m22 /= scale.z;
        }
    }



}
