/*
 * Stores a 3x3 matrix of doubles in nine public fields and implements the IWMatrix operations on
 * them. Each operation either works in place on those fields or writes into arrays or W3Matrix
 * objects supplied by the caller. Many operations come in pairs, one taking double[][] as the
 * interface requires and one taking W3Matrix, with the same arithmetic. The LU, QR, SVD and
 * eigenvalue routines first copy the fields into local arrays or a scratch W3Matrix, so they never
 * change this matrix; the SVD routines hand any bidiagonal block that splits at a zero diagonal to
 * WMatrix. Array arguments need at least three rows of three entries, and the row and column
 * getters send any index other than 0 or 1 to the last row or column.
 */
package com.belmeza.matrix;

/**
 * Fixed-size 3x3 matrix.
 */
public class W3Matrix implements IWMatrix {

    /**
     * Entry mRC sits in row R and column C, so m12 is row 1, column 2. The fields are public, and
     * every method reads and writes them directly with no validation.
     */
    public double m00, m01, m02,
                  m10, m11, m12,
                  m20, m21, m22;

    /**
     * Java already starts double fields at 0.0, so these assignments only make the zero start
     * explicit; setToZeros does the same for an existing matrix.
     */
    public W3Matrix(){
        m00 = m01 = m02 = 0.0d;
        m10 = m11 = m12 = 0.0d;
        m20 = m21 = m22 = 0.0d;
    }

    /**
     * Only indices 0..2 of each row are read, so a larger array is accepted and its extra entries
     * ignored, while a smaller one throws ArrayIndexOutOfBoundsException.
     */
    public W3Matrix(double m[][]){
        m00 = m[0][0];
        m11 = m[1][1];
        m22 = m[2][2];
        m01 = m[0][1];
        m02 = m[0][2];
        m10 = m[1][0];
        m12 = m[1][2];
        m20 = m[2][0];
        m21 = m[2][1];
    }

    /**
     * The layout is flat and row-major: entry (r, c) is read from index 3*r + c, so m[5] becomes
     * m12 and m[7] becomes m21. Only the first nine entries are read.
     */
    public W3Matrix(double[] m){
        m00 = m[0];
        m01 = m[1];
        m02 = m[2];
        m10 = m[3];
        m11 = m[4];
        m12 = m[5];
        m20 = m[6];
        m21 = m[7];
        m22 = m[8];
    }

    /**
     * Copies the nine doubles by value, so later changes to either matrix do not affect the other.
     */
    public W3Matrix(W3Matrix m1){
        this.m00 = m1.m00;
        this.m01 = m1.m01;
        this.m02 = m1.m02;
        this.m10 = m1.m10;
        this.m11 = m1.m11;
        this.m12 = m1.m12;
        this.m20 = m1.m20;
        this.m21 = m1.m21;
        this.m22 = m1.m22;
    }

    /**
     * The size is fixed, so both count methods return the constant 3.
     */
    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    /**
     * Copies row `row` into vector[0..2]. Only 0 and 1 are tested, so any other value, including
     * negatives and 3, yields row 2. vector must hold at least three entries.
     */
    @Override
    public void getRow(int row, double[] vector) {
        if (row == 0) {
            vector[0] = m00;
            vector[1] = m01;
            vector[2] = m02;
        } else if (row == 1) {
            vector[0] = m10;
            vector[1] = m11;
            vector[2] = m12;
        } else {
            vector[0] = m20;
            vector[1] = m21;
            vector[2] = m22;
        }
    }

    /**
     * Uses the same selection as the array overload but writes into the x, y and z fields of w3v.
     * Rows 0 and 1 are matched by number, and every other value falls through to row 2.
     */
    public void getRow(int row, W3Vector w3v) {
        switch (row) {
            case 0:
                w3v.x = m00;
                w3v.y = m01;
                w3v.z = m02;
                break;
            case 1:
                w3v.x = m10;
                w3v.y = m11;
                w3v.z = m12;
                break;
            default:
                w3v.x = m20;
                w3v.y = m21;
                w3v.z = m22;
                break;
        }
    }

    /**
     * Reads down a column, so column c gives (m0c, m1c, m2c). Any col other than 0 or 1, including
     * out-of-range values, selects column 2.
     */
    @Override
    public void getColumn(int col, double[] vector) {
        if (col == 0) {
            vector[0] = m00;
            vector[1] = m10;
            vector[2] = m20;
        } else if (col == 1) {
            vector[0] = m01;
            vector[1] = m11;
            vector[2] = m21;
        } else {
            vector[0] = m02;
            vector[1] = m12;
            vector[2] = m22;
        }
    }

    /**
     * Column 1 fills w3v with (m01, m11, m21). Any value other than 0 and 1 reaches the default
     * case and returns column 2.
     */
    public void getColumn(int column, W3Vector w3v) {
        switch (column) {
            case 0:
                w3v.x = m00;
                w3v.y = m10;
                w3v.z = m20;
                break;
            case 1:
                w3v.x = m01;
                w3v.y = m11;
                w3v.z = m21;
                break;
            default:
                w3v.x = m02;
                w3v.y = m12;
                w3v.z = m22;
                break;
        }
    }

    /**
     * Each nested switch falls back to index 2 in its default branch, so getValue(5, -1) returns
     * m22 instead of throwing. No case falls through, because every branch returns.
     */
    @Override
    public double getValue(int row, int column) {
        switch (row) {
            case 0:
                switch (column) {
                    case 0:
                        return m00;
                    case 1:
                        return m01;
                    default:
                        return m02;
                }
            case 1:
                switch (column) {
                    case 0:
                        return m10;
                    case 1:
                        return m11;
                    default:
                        return m12;
                }
            default:
                switch (column) {
                    case 0:
                        return m20;
                    case 1:
                        return m21;
                    default:
                        return m22;
                }
        }
    }

    /**
     * Fills values[r][c] with mrc. The writes go column by column, which does not change the
     * result; values needs three rows of at least three entries.
     */
    @Override
    public void getValues(double[][] values) {
        values[0][0] = m00;
        values[1][0] = m10;
        values[2][0] = m20;
        values[0][1] = m01;
        values[1][1] = m11;
        values[2][1] = m21;
        values[0][2] = m02;
        values[1][2] = m12;
        values[2][2] = m22;
    }

    /**
     * Copies every field into the target, so passing this matrix itself leaves it unchanged.
     */
    public void getValues(W3Matrix values) {
        values.m00 = m00;
        values.m10 = m10;
        values.m20 = m20;
        values.m01 = m01;
        values.m11 = m11;
        values.m21 = m21;
        values.m02 = m02;
        values.m12 = m12;
        values.m22 = m22;
    }

    /**
     * Uses the adjugate formula: each entry is a 2x2 cofactor, placed transposed and divided by
     * the determinant expanded along row 0. For diag(2, 4, 5) the determinant is 40, and
     * iMat[0][0] = (4*5 - 0)/40 = 0.5. When the determinant is zero, invDet becomes infinite and
     * the entries come out infinite or NaN; isSingular can test for that first.
     */
    @Override
    public void getInverse(double[][] iMat) {
        double det = m00 * (m11 * m22 - m12 * m21)
                -m01 * (m10 * m22 - m12 * m20)
                +m02 * (m10 * m21 - m11 * m20);

        double invDet = 1.0d / det;

        iMat[0][0] =   (m11 * m22 - m12 * m21) * invDet;
        iMat[0][1] = - (m01 * m22 - m02 * m21) * invDet;
        iMat[0][2] =   (m01 * m12 - m02 * m11) * invDet;
        
        iMat[1][0] = - (m10 * m22 - m12 * m20) * invDet;
        iMat[1][1] =   (m00 * m22 - m02 * m20) * invDet;
        iMat[1][2] = - (m00 * m12 - m02 * m10) * invDet;
        
        iMat[2][0] =   (m10 * m21 - m11 * m20) * invDet;
        iMat[2][1] = - (m00 * m21 - m01 * m20) * invDet;
        iMat[2][2] =   (m00 * m11 - m01 * m10) * invDet;
    }

    /**
     * Every inverse entry reads fields from other rows, so all nine results go into locals before
     * any field is written. Writing m00 first would change the cofactors of inv11, inv12, inv21
     * and inv22, which use the old m00. A zero determinant gives infinite or NaN entries, as in
     * getInverse.
     */
    @Override
    public void invert() {
        double det = m00 * (m11 * m22 - m12 * m21)
                -m01 * (m10 * m22 - m12 * m20)
                +m02 * (m10 * m21 - m11 * m20);

        double invDet = 1.0d / det;

        double inv00 =   (m11 * m22 - m12 * m21) * invDet;
        double inv01 = - (m01 * m22 - m02 * m21) * invDet;
        double inv02 =   (m01 * m12 - m02 * m11) * invDet;
        double inv10 = - (m10 * m22 - m12 * m20) * invDet;
        double inv11 =   (m00 * m22 - m02 * m20) * invDet;
        double inv12 = - (m00 * m12 - m02 * m10) * invDet;
        double inv20 =   (m10 * m21 - m11 * m20) * invDet;
        double inv21 = - (m00 * m21 - m01 * m20) * invDet;
        double inv22 =   (m00 * m11 - m01 * m10) * invDet;
        m00 = inv00;
        m01 = inv01;
        m02 = inv02;
        m10 = inv10;
        m11 = inv11;
        m12 = inv12;
        m20 = inv20;
        m21 = inv21;
        m22 = inv22;
    }

    /**
     * Swaps the three off-diagonal pairs (01/10, 02/20, 12/21) through one temporary, and the
     * diagonal stays in place.
     */
    @Override
    public void transpose() {
        double temp;
        temp = m01;
        m01 = m10;
        m10 = temp;
        temp = m02;
        m02 = m20;
        m20 = temp;
        temp = m12;
        m12 = m21;
        m21 = temp;
    }

    /**
     * Writes values[r][c] = mcr without changing this matrix; for example, values[0][2] receives
     * m20.
     */
    @Override
    public void getTransposed(double[][] values) {
        values[0][0] = m00;
        values[1][1] = m11;
        values[2][2] = m22;
        values[0][1] = m10;
        values[0][2] = m20;
        values[1][0] = m01;
        values[1][2] = m21;
        values[2][0] = m02;
        values[2][1] = m12;
    }

    /**
     * Replaces this matrix with mat * this. Column c of the product depends only on column c of
     * this matrix, so each column is computed into three locals and written back before the next
     * column is read, and no full copy is needed.
     */
    @Override
    public void preMultiply(double[][] mat) {
        double other00 = mat[0][0] * m00 + mat[0][1] * m10 + mat[0][2] * m20;
        double other10 = mat[1][0] * m00 + mat[1][1] * m10 + mat[1][2] * m20;
        double other20 = mat[2][0] * m00 + mat[2][1] * m10 + mat[2][2] * m20;
        m00 = other00;
        m10 = other10;
        m20 = other20;

        double other01 = mat[0][0] * m01 + mat[0][1] * m11 + mat[0][2] * m21;
        double other11 = mat[1][0] * m01 + mat[1][1] * m11 + mat[1][2] * m21;
        double other21 = mat[2][0] * m01 + mat[2][1] * m11 + mat[2][2] * m21;
        m01 = other01;
        m11 = other11;
        m21 = other21;

        double other02 = mat[0][0] * m02 + mat[0][1] * m12 + mat[0][2] * m22;
        double other12 = mat[1][0] * m02 + mat[1][1] * m12 + mat[1][2] * m22;
        double other22 = mat[2][0] * m02 + mat[2][1] * m12 + mat[2][2] * m22;
        m02 = other02;
        m12 = other12;
        m22 = other22;
    }

    /**
     * Replaces this matrix with this * mat. Row r of the product depends only on row r of this
     * matrix, so the rows are updated one at a time through three locals.
     */
    @Override
    public void postMultiply(double[][] mat) {
        double other00 = m00 * mat[0][0] + m01 * mat[1][0] + m02 * mat[2][0];
        double other01 = m00 * mat[0][1] + m01 * mat[1][1] + m02 * mat[2][1];
        double other02 = m00 * mat[0][2] + m01 * mat[1][2] + m02 * mat[2][2];
        m00 = other00;
        m01 = other01;
        m02 = other02;

        double other10 = m10 * mat[0][0] + m11 * mat[1][0] + m12 * mat[2][0];
        double other11 = m10 * mat[0][1] + m11 * mat[1][1] + m12 * mat[2][1];
        double other12 = m10 * mat[0][2] + m11 * mat[1][2] + m12 * mat[2][2];
        m10 = other10;
        m11 = other11;
        m12 = other12;

        double other20 = m20 * mat[0][0] + m21 * mat[1][0] + m22 * mat[2][0];
        double other21 = m20 * mat[0][1] + m21 * mat[1][1] + m22 * mat[2][1];
        double other22 = m20 * mat[0][2] + m21 * mat[1][2] + m22 * mat[2][2];
        m20 = other20;
        m21 = other21;
        m22 = other22;
    }

    /**
     * Stores m1 * m2, where entry (r, c) is row r of m1 dotted with column c of m2. Results go
     * straight into the fields because both inputs are separate arrays.
     */
    @Override
    public void multiply(double[][] m1, double[][] m2) {
        m00 = m1[0][0] * m2[0][0] + m1[0][1] * m2[1][0] + m1[0][2] * m2[2][0];
        m01 = m1[0][0] * m2[0][1] + m1[0][1] * m2[1][1] + m1[0][2] * m2[2][1];
        m02 = m1[0][0] * m2[0][2] + m1[0][1] * m2[1][2] + m1[0][2] * m2[2][2];

        m10 = m1[1][0] * m2[0][0] + m1[1][1] * m2[1][0] + m1[1][2] * m2[2][0];
        m11 = m1[1][0] * m2[0][1] + m1[1][1] * m2[1][1] + m1[1][2] * m2[2][1];
        m12 = m1[1][0] * m2[0][2] + m1[1][1] * m2[1][2] + m1[1][2] * m2[2][2];

        m20 = m1[2][0] * m2[0][0] + m1[2][1] * m2[1][0] + m1[2][2] * m2[2][0];
        m21 = m1[2][0] * m2[0][1] + m1[2][1] * m2[1][1] + m1[2][2] * m2[2][1];
        m22 = m1[2][0] * m2[0][2] + m1[2][1] * m2[1][2] + m1[2][2] * m2[2][2];
    }

    /**
     * Scales every entry: d = 0 gives the zero matrix, and d = -1 matches negate.
     */
    @Override
    public void multiply(double d) {
        m00 *= d;
        m01 *= d;
        m02 *= d;
        m10 *= d;
        m11 *= d;
        m12 *= d;
        m20 *= d;
        m21 *= d;
        m22 *= d;
    }

    /**
     * Accumulates in place, so repeated calls keep adding to the current contents.
     */
    @Override
    public void sum(double[][] m) {
        m00 += m[0][0];
        m01 += m[0][1];
        m02 += m[0][2];
        m10 += m[1][0];
        m11 += m[1][1];
        m12 += m[1][2];
        m20 += m[2][0];
        m21 += m[2][1];
        m22 += m[2][2];
    }

    /**
     * Overwrites this matrix with m1 + m2 and ignores its old contents.
     */
    @Override
    public void sum(double[][] m1, double[][] m2) {
        m00 = m1[0][0] + m2[0][0];
        m01 = m1[0][1] + m2[0][1];
        m02 = m1[0][2] + m2[0][2];
        m10 = m1[1][0] + m2[1][0];
        m11 = m1[1][1] + m2[1][1];
        m12 = m1[1][2] + m2[1][2];
        m20 = m1[2][0] + m2[2][0];
        m21 = m1[2][1] + m2[2][1];
        m22 = m1[2][2] + m2[2][2];
    }

    /**
     * Subtracts in place to give this - m, not m - this.
     */
    @Override
    public void diff(double[][] m) {
        m00 -= m[0][0];
        m01 -= m[0][1];
        m02 -= m[0][2];
        m10 -= m[1][0];
        m11 -= m[1][1];
        m12 -= m[1][2];
        m20 -= m[2][0];
        m21 -= m[2][1];
        m22 -= m[2][2];
    }

    /**
     * Overwrites this matrix with m1 - m2. The order matters: diff(a, b) is the negation of
     * diff(b, a).
     */
    @Override
    public void diff(double[][] m1, double[][] m2) {
        m00 = m1[0][0] - m2[0][0];
        m01 = m1[0][1] - m2[0][1];
        m02 = m1[0][2] - m2[0][2];
        m10 = m1[1][0] - m2[1][0];
        m11 = m1[1][1] - m2[1][1];
        m12 = m1[1][2] - m2[1][2];
        m20 = m1[2][0] - m2[2][0];
        m21 = m1[2][1] - m2[2][1];
        m22 = m1[2][2] - m2[2][2];
    }

    /**
     * Doolittle LU with partial pivoting, giving pivot * A = lower * upper, where A is this
     * matrix. upper starts as a copy of this matrix and is reduced in place. The elimination
     * multipliers are kept in its strict lower part and moved into lower at the end.
     */
    @Override
    public void getLU(double[][] lower, double[][] upper, double[][] pivot) {
        double ratio;
        double[] temp1;
        int i,j,t,pivotRow;
        double zero = 0.0;
        double one = 1.0;
        
        // Fills the caller's upper array so elimination can work on it; this matrix's fields are
        // never written.
        getValues(upper);

        // Sets pivot and lower to the identity. For each row, the inner loop clears both mirror
        // entries below and above the diagonal, and then the diagonal gets one.
        for (i = 0; i < 3; i++) {
            for (j = 0; j < i; j++) {
                pivot[i][j] = zero;
                pivot[j][i] = zero;
                lower[i][j] = zero;
                lower[j][i] = zero;
            }
            pivot[i][i] = one;
            lower[i][i] = one;
        }

        // Only two columns need elimination, because in a 3x3 matrix the last column has no entry
        // below its diagonal to remove.
        for (i = 0; i < 2; i++) {
            // Picks the row at or below i with the largest absolute entry in column i. Ties keep
            // the earlier row because the test is strictly greater. For column entries (1, -3, 2),
            // row 1 is chosen.
            double max = Math.abs(upper[i][i]);
            pivotRow = i;
            for (j = i + 1; j < 3; j++){
                double current = Math.abs(upper[j][i]);
                if (current > max) {
                    pivotRow = j;
                    max = current;
                }
            }
            // Swaps the row arrays of upper and pivot by reference, so the caller's arrays end up
            // holding their row objects in a new order. Earlier multipliers live in the rows of
            // upper, so they move with the swap, and that keeps lower consistent with the
            // permutation.
            if (pivotRow != i) {
                temp1 = upper[pivotRow];
                upper[pivotRow] = upper[i];
                upper[i] = temp1;
                temp1 = pivot[i];
                pivot[i] = pivot[pivotRow];
                pivot[pivotRow] = temp1;
            }

            // Eliminates column i below the pivot. The multiplier overwrites temp1[i], where a
            // zero would otherwise appear, and the rest of the row is reduced. For pivot 2 and
            // entry 4 the ratio is 2, and row j loses twice row i.
            for (j = i + 1; j < 3; j++) {
                temp1 = upper[j];
                // If the whole column below and on the diagonal is zero, there is nothing to
                // eliminate and the multiplier is zero.
                ratio = upper[i][i] == zero ? zero : temp1[i] / upper[i][i];
                temp1[i] = ratio;
                for (t = i + 1; t < 3; t++) {
                    temp1[t] = temp1[t] - ratio * upper[i][t];
                }
            }
        }

        // Moves the stored multipliers into lower and clears them from upper. This leaves upper
        // upper-triangular and lower unit lower-triangular.
        for(i = 0; i < 3; i++){
            for(j = 0; j < i; j++ ){
                lower[i][j] = upper[i][j];
                upper[i][j] = zero;
            }
        }
    }
    
    /**
     * Householder QR. Each column's reflector H = I - beta * v * v^T is kept as column minor of v
     * together with its beta, so r ends as H2 * H1 * H0 * A and q is rebuilt afterwards as H0 * H1
     * * H2.
     */
    @Override
    public void getQR(double[][] q, double[][] r) {
        // Works on a copy so the fields stay unchanged; r is filled from this copy and then
        // reduced in place.
        double[][] mi = new double[3][3];
        getValues(mi);
        int k, minor, i, j;
        double scale, qnorm, svd;
        double[] beta = new double[3];
        double[][] v = new double[3][3];
        
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 3; j++) {
                r[i][j] = mi[i][j];
            }
        }
        
        for (minor = 0; minor < 3; minor++) {
            // Scaling by the largest entry in the column keeps the squared sum from overflowing. A
            // column that is zero from the diagonal down needs no reflector, so its v and beta stay
            // zero.
            scale = Math.abs(r[minor][minor]);
            for (i = minor + 1; i < 3; i++) {
                double temp1 = Math.abs(r[i][minor]);
                scale = scale >= temp1 ? scale : temp1;
            }
            if (scale == 0) {
                continue;
            }
            // Entries are divided by scale before squaring, so qnorm is the length of the scaled
            // column from the diagonal down.
            qnorm = 0;
            for (i = minor; i < 3; i++) {
                v[i][minor] = r[i][minor] / scale;
                qnorm = qnorm + v[i][minor] * v[i][minor];
            }
            qnorm = Math.sqrt(qnorm);
            // Since the reflector vector differs from x only by ±|x| in its first entry, v·v =
            // 2|x|(|x| + |x0|), so this beta equals 2/(v·v) without forming v·v. For the raw
            // column (3, 4), scale is 4, the scaled column is (0.75, 1), qnorm = 1.25 and beta =
            // 1/(1.25 * 2) = 0.4.
            beta[minor] = 1 / (qnorm * (qnorm + Math.abs(v[minor][minor])));
            v[minor][minor] = v[minor][minor] + WMathutil.signum(v[minor][minor]) * qnorm;
            // Applies H to columns minor..2 of r: svd is beta times the dot product of v with the
            // column, and the column loses svd * v. Columns to the left are skipped because their
            // entries from row minor down are already zero.
            for (j = minor; j < 3; j++) {
                svd = 0;
                for (i = minor; i < 3; i++) {
                    svd = svd + v[i][minor] * r[i][j];
                }
                svd = svd * beta[minor];
                for (i = minor; i < 3; i++) {
                    r[i][j] = r[i][j] - v[i][minor] * svd;
                }
            }
        }

        // q starts as the identity.
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 3; j++) {
                q[i][j] = 0;
            }
            q[i][i] = 1;
        }
        // Applies the reflectors from the last to the first. Each step then touches only rows and
        // columns k..2, because the partial product is still the identity elsewhere. A column
        // whose reflector was skipped keeps beta at zero, so its step changes nothing.
        for (k = 2; k >= 0; k--) {
            for (j = k; j < 3; j++) {
                svd = 0;
                for (i = k; i < 3; i++) {
                    svd = svd + v[i][k] * q[i][j];
                }
                svd = svd * beta[k];
                for (i = k; i < 3; i++) {
                    q[i][j] = q[i][j] - v[i][k] * svd;
                }
            }
        }
    }

    /**
     * Computes the singular values in descending order by Householder
     * bidiagonalization followed by implicit-shift QR iterations.
     */
    @Override
    public void getSingularValues(double w[]) {
        // n, nct and nrt size the reduction: left reflectors run for columns below nct and right
        // reflectors for rows below nrt. In a 3x3 matrix step 0 does both, step 1 only the left
        // one, and step 2 neither. w must hold at least three entries.
        int n = 3;
        double[][] a = new double[n][n];
        getValues(a);
        double[] e = new double[n - 1];
        double[] house = new double[n];
        int nct = n - 1;
        int nrt = n - 2;
        int k = 0;
        int kNext = 1;

        // Reduce to bidiagonal form: diagonal in w, superdiagonal in e.
        while (k < n) {
            // Left reflector: zeroes column k below the diagonal by scaling the column into house
            // and then subtracting beta * house * (house · column) from each column j >= k. A
            // column that is zero from the diagonal down has scale 0 and is skipped.
            if (k < nct) {
                double scale = Math.abs(a[k][k]);
                for (int i = kNext; i < n; i++) {
                    double current = Math.abs(a[i][k]);
                    if (current > scale) {
                        scale = current;
                    }
                }
                double norm = 0.0;
                if (scale != 0.0) {
                    for (int i = k; i < n; i++) {
                        double scaled = a[i][k] / scale;
                        norm += scaled * scaled;
                        house[i] = scaled;
                    }
                    double length = Math.sqrt(norm);
                    double beta = 1.0 / (length * (length + Math.abs(house[k])));
                    house[k] += WMathutil.signum(house[k]) * length;
                    for (int j = k; j < n; j++) {
                        double dot = 0.0;
                        for (int i = k; i < n; i++) {
                            dot += house[i] * a[i][j];
                        }
                        double factor = dot * beta;
                        for (int i = k; i < n; i++) {
                            a[i][j] -= house[i] * factor;
                        }
                    }
                }
            }
            // Right reflector: the same construction along row k, zeroing the entries right of the
            // superdiagonal so that a[k][kNext] stays the only off-diagonal entry in that row.
            if (k < nrt) {
                double scale = Math.abs(a[k][kNext]);
                for (int j = kNext + 1; j < n; j++) {
                    double current = Math.abs(a[k][j]);
                    if (current > scale) {
                        scale = current;
                    }
                }
                double norm = 0.0;
                if (scale != 0.0) {
                    for (int j = kNext; j < n; j++) {
                        double scaled = a[k][j] / scale;
                        norm += scaled * scaled;
                        house[j] = scaled;
                    }
                    double length = Math.sqrt(norm);
                    double beta = 1.0 / (length * (length + Math.abs(house[kNext])));
                    house[kNext] += WMathutil.signum(house[kNext]) * length;
                    for (int i = k; i < n; i++) {
                        double dot = 0.0;
                        for (int j = kNext; j < n; j++) {
                            dot += a[i][j] * house[j];
                        }
                        double factor = dot * beta;
                        for (int j = kNext; j < n; j++) {
                            a[i][j] -= factor * house[j];
                        }
                    }
                }
            }
            // Once step k's reflectors are applied, row k is final: its diagonal goes to w[k] and
            // its superdiagonal to e[k]. The last step has no superdiagonal.
            w[k] = a[k][k];
            if (k < n - 1) {
                e[k] = a[k][kNext];
            }
            k++;
            kNext++;
        }

        // Implicit QR sweeps on the bidiagonal form. Each pass zeroes negligible e entries, finds
        // the unreduced block, and then either splits at a zero diagonal or applies one shifted
        // sweep. The loop stops when all three values have converged or after 100 passes, and in
        // the latter case w keeps the values reached so far.
        int converged = 0;
        double eps = Math.pow(2.0, -52.0);
        int maxIterations = 100;
        int iteration = 0;
        while (converged != n && iteration < maxIterations) {
            iteration++;
            // An e entry at most eps (2^-52) times its two diagonal neighbours is set to exactly
            // zero, so the exact-zero tests that follow can split the problem.
            for (int i = 0; i < n - 1; i++) {
                if (Math.abs(e[i]) <= eps * (Math.abs(w[i]) + Math.abs(w[i + 1]))) {
                    e[i] = 0.0;
                }
            }
            // converged counts trailing zero e entries, which mark values already split off at the
            // bottom. When all n-1 are zero every value has converged; otherwise low is found by
            // walking up from last while e stays nonzero. For e = {x, 0} this gives converged = 1,
            // low = 0 and high = 2.
            converged = 0;
            int low = 0;
            int last;
            for (last = n - 2; last >= 0 && e[last] == 0.0; last--) {
                converged++;
            }
            if (converged == n - 1) {
                converged++;
            } else {
                int first;
                for (first = last; first >= 0 && e[first] != 0.0; first--) {
                }
                low = first + 1;
            }
            // The active block is w[low..high-1] with superdiagonals e[low..high-2].
            int high = n - converged;
            boolean split = false;
            // Looks for an exact zero on the diagonal inside the block. The first one found stops
            // the scan and suppresses the shifted sweep for this pass.
            for (int j = low; j < high && !split; j++) {
                if (w[j] == 0.0) {
                    split = true;
                    // Chase the superdiagonal entry of a zero diagonal out of the block.
                    if (j < high - 1 && e[j] != 0.0) {
                        // Givens rotations fold f into each following diagonal entry, and c * e[i]
                        // carries the remainder on to the next column until the block ends. For f
                        // = 3 and w[i] = 4, t = -0.75, s = 0.8 and c = -0.6, so w[i] becomes 1.8 +
                        // 3.2 = 5.
                        double f = e[j];
                        e[j] = 0.0;
                        for (int i = j + 1; i < high; i++) {
                            double g = w[i];
                            double c;
                            double s;
                            if (Math.abs(f) > Math.abs(g)) {
                                double t = -g / f;
                                c = 1.0 / Math.sqrt(1.0 + t * t);
                                s = t * c;
                            } else {
                                double t = -f / g;
                                s = 1.0 / Math.sqrt(1.0 + t * t);
                                c = t * s;
                            }
                            w[i] = -c * f + s * g;
                            if (i < high - 1) {
                                f = c * e[i];
                                e[i] *= s;
                            }
                        }
                    }
                    // The rows above the zero diagonal form a size x (size + 1) block. Its last
                    // superdiagonal e[j-1] sits in the extra column, because column j has a zero
                    // on its diagonal. The block goes to WMatrix.getSingularValues, and the values
                    // it returns replace w[low..j-1] while their e entries are cleared.
                    int size = j - low;
                    if (size != 0) {
                        WMatrix sub = new WMatrix(size, size + 1);
                        for (int i = low; i < j; i++) {
                            sub.values[i - low][i - low] = w[i];
                            sub.values[i - low][i - low + 1] = e[i];
                        }
                        double[] subValues = new double[size];
                        sub.getSingularValues(subValues);
                        for (int i = low; i < j; i++) {
                            w[i] = subValues[i - low];
                            e[i] = 0.0;
                        }
                    }
                }
            }
            // tqq, tpp and tpq form the trailing 2x2 block of B^T B for the active block B. shift
            // uses that block's eigenvalue formula, tpp + half ± sqrt(half^2 + tpq^2), with the
            // sign picked by signum(half). When q is the block's first row there is no e[r] above
            // it, hence the r < low test.
            if (converged != n && !split) {
                int p = high - 1;
                int q = high - 2;
                int r = high - 3;
                double tqq = w[q] * w[q] + (r < low ? 0.0 : e[r] * e[r]);
                double tpp = w[p] * w[p] + e[q] * e[q];
                double tpq = w[q] * e[q];
                double half = (tqq - tpp) / 2.0;
                double shift = tpp + half - WMathutil.signum(half) * Math.sqrt(half * half + tpq * tpq);
                // f and g are the first column of B^T B minus the shift, limited to the block.
                // Since low starts a block, no earlier e entry adds to w[low]^2.
                double f = w[low] * w[low] - shift;
                double g = w[low] * e[low];
                // Each step applies a right rotation to columns j and j+1, which puts a bulge
                // below the diagonal into g. A left rotation on rows j and j+1 then removes it and
                // pushes a new bulge into f and g for the next step. The e[j-1] write completes
                // the previous step's superdiagonal.
                for (int j = low; j < high - 1; j++) {
                    double s;
                    double c;
                    if (Math.abs(g) > Math.abs(f)) {
                        double t = -f / g;
                        s = 1.0 / Math.sqrt(1.0 + t * t);
                        c = t * s;
                    } else {
                        double t = -g / f;
                        c = 1.0 / Math.sqrt(1.0 + t * t);
                        s = t * c;
                    }
                    if (j != low) {
                        e[j - 1] = f * c - g * s;
                    }
                    double wj = w[j];
                    double ej = e[j];
                    double wNext = w[j + 1];
                    w[j] = wj * c - ej * s;
                    e[j] = wj * s + ej * c;
                    w[j + 1] = c * wNext;
                    f = w[j];
                    g = -s * wNext;
                    double s2;
                    double c2;
                    if (Math.abs(g) > Math.abs(f)) {
                        double t = -f / g;
                        s2 = 1.0 / Math.sqrt(1.0 + t * t);
                        c2 = t * s2;
                    } else {
                        double t = -g / f;
                        c2 = 1.0 / Math.sqrt(1.0 + t * t);
                        s2 = t * c2;
                    }
                    double wNext2 = w[j + 1];
                    double ej2 = e[j];
                    w[j] = c2 * f - s2 * g;
                    e[j] = c2 * ej2 - s2 * wNext2;
                    w[j + 1] = s2 * ej2 + c2 * wNext2;
                    if (j < high - 2) {
                        double eNext = e[j + 1];
                        e[j + 1] = c2 * eNext;
                        f = e[j];
                        g = -s2 * eNext;
                    }
                }
            }
        }

        // The sweeps can leave negative diagonal entries, so their absolute values are taken as
        // the singular values.
        for (int i = 0; i < n; i++) {
            if (w[i] < 0.0) {
                w[i] = -w[i];
            }
        }
        // Selection sort into descending order: each position receives the largest remaining
        // value, swapped in from maxIndex.
        for (int i = 0; i < n; i++) {
            double max = w[i];
            int maxIndex = i;
            for (int j = i + 1; j < n; j++) {
                if (w[j] > max) {
                    max = w[j];
                    maxIndex = j;
                }
            }
            if (maxIndex != i) {
                double temp = w[i];
                w[i] = w[maxIndex];
                w[maxIndex] = temp;
            }
        }
    }

    /**
     * Singular value decomposition: u receives the left singular vectors,
     * the diagonal of d the singular values in descending order and v the
     * right singular vectors.
     */
    @Override
    public void getSVD(double[][] u, double[][] d, double[][] v) {
        // Runs the same reduction and sweeps as getSingularValues, but also records each reflector
        // and rotation so that u and v gather the transformations applied on the left and the
        // right. u, d and v must each be at least 3x3.
        int n = 3;
        double[][] a = new double[n][n];
        getValues(a);
        double[] w = new double[n];
        double[] e = new double[n - 1];
        // house stores both kinds of reflector without overlap: the left vector of step k sits in
        // column k, rows k..2, and the right vector in row k, columns k+1..2. betaLeft and
        // betaRight stay zero for steps that build no reflector, so replaying those steps changes
        // nothing.
        double[][] house = new double[n][n];
        double[] betaLeft = new double[n];
        double[] betaRight = new double[n];
        int nct = n - 1;
        int nrt = n - 2;
        int k = 0;
        int kNext = 1;

        // Reduce to bidiagonal form, keeping the Householder vectors.
        while (k < n) {
            if (k < nct) {
                double scale = Math.abs(a[k][k]);
                for (int i = kNext; i < n; i++) {
                    double current = Math.abs(a[i][k]);
                    if (current > scale) {
                        scale = current;
                    }
                }
                double norm = 0.0;
                if (scale != 0.0) {
                    for (int i = k; i < n; i++) {
                        double scaled = a[i][k] / scale;
                        norm += scaled * scaled;
                        house[i][k] = scaled;
                    }
                    double length = Math.sqrt(norm);
                    double beta = 1.0 / (length * (length + Math.abs(house[k][k])));
                    betaLeft[k] = beta;
                    house[k][k] += WMathutil.signum(house[k][k]) * length;
                    for (int j = k; j < n; j++) {
                        double dot = 0.0;
                        for (int i = k; i < n; i++) {
                            dot += house[i][k] * a[i][j];
                        }
                        double factor = dot * beta;
                        for (int i = k; i < n; i++) {
                            a[i][j] -= house[i][k] * factor;
                        }
                    }
                }
            }
            if (k < nrt) {
                double scale = Math.abs(a[k][kNext]);
                for (int j = kNext + 1; j < n; j++) {
                    double current = Math.abs(a[k][j]);
                    if (current > scale) {
                        scale = current;
                    }
                }
                double norm = 0.0;
                if (scale != 0.0) {
                    for (int j = kNext; j < n; j++) {
                        double scaled = a[k][j] / scale;
                        norm += scaled * scaled;
                        house[k][j] = scaled;
                    }
                    double length = Math.sqrt(norm);
                    double beta = 1.0 / (length * (length + Math.abs(house[k][kNext])));
                    betaRight[k] = beta;
                    house[k][kNext] += WMathutil.signum(house[k][kNext]) * length;
                    for (int i = k; i < n; i++) {
                        double dot = 0.0;
                        for (int j = kNext; j < n; j++) {
                            dot += a[i][j] * house[k][j];
                        }
                        double factor = dot * beta;
                        for (int j = kNext; j < n; j++) {
                            a[i][j] -= factor * house[k][j];
                        }
                    }
                }
            }
            w[k] = a[k][k];
            if (k < n - 1) {
                e[k] = a[k][kNext];
            }
            k++;
            kNext++;
        }

        // u and v start as identities. Writing both mirror entries per pair plus the diagonal
        // covers every entry.
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < i; j++) {
                u[j][i] = 0.0;
                u[i][j] = 0.0;
            }
            u[i][i] = 1.0;
        }
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < i; j++) {
                v[j][i] = 0.0;
                v[i][j] = 0.0;
            }
            v[i][i] = 1.0;
        }

        // Accumulate the left transformations in u.
        for (k = n - 1; k >= 0; k--) {
            // Replays the left reflectors onto u from last to first, so u ends as H0 * H1 * H2.
            // betaLeft[2] is zero for a 3x3 matrix, so the k = 2 pass leaves u unchanged.
            for (int j = k; j < n; j++) {
                double dot = 0.0;
                for (int i = k; i < n; i++) {
                    dot += u[i][j] * house[i][k];
                }
                double factor = dot * betaLeft[k];
                for (int i = k; i < n; i++) {
                    u[i][j] -= factor * house[i][k];
                }
            }
        }
        // Accumulate the right transformations in v.
        for (k = n - 3; k >= 0; k--) {
            // Only step 0 builds a right reflector here, so k runs from n-3 = 0 alone and touches
            // only rows and columns 1..2 of v.
            for (int j = k + 1; j < n; j++) {
                double dot = 0.0;
                for (int i = k + 1; i < n; i++) {
                    dot += v[i][j] * house[k][i];
                }
                double factor = dot * betaRight[k];
                for (int i = k + 1; i < n; i++) {
                    v[i][j] -= house[k][i] * factor;
                }
            }
        }

        // The convergence loop matches getSingularValues; in addition, each rotation applied to w
        // and e is mirrored into columns of u or v.
        int converged = 0;
        double eps = Math.pow(2.0, -52.0);
        int maxIterations = 100;
        int iteration = 0;
        while (converged != n && iteration < maxIterations) {
            iteration++;
            for (int i = 0; i < n - 1; i++) {
                if (Math.abs(e[i]) <= eps * (Math.abs(w[i]) + Math.abs(w[i + 1]))) {
                    e[i] = 0.0;
                }
            }
            converged = 0;
            int low = 0;
            int last;
            for (last = n - 2; last >= 0 && e[last] == 0.0; last--) {
                converged++;
            }
            if (converged == n - 1) {
                converged++;
            } else {
                int first;
                for (first = last; first >= 0 && e[first] != 0.0; first--) {
                }
                low = first + 1;
            }
            int high = n - converged;
            boolean split = false;
            for (int j = low; j < high && !split; j++) {
                if (w[j] == 0.0) {
                    split = true;
                    // Chase the superdiagonal entry of a zero diagonal out of the block.
                    if (j < high - 1 && e[j] != 0.0) {
                        double f = e[j];
                        e[j] = 0.0;
                        for (int i = j + 1; i < high; i++) {
                            double g = w[i];
                            double c;
                            double s;
                            if (Math.abs(f) > Math.abs(g)) {
                                double t = -g / f;
                                c = 1.0 / Math.sqrt(1.0 + t * t);
                                s = t * c;
                            } else {
                                double t = -f / g;
                                s = 1.0 / Math.sqrt(1.0 + t * t);
                                c = t * s;
                            }
                            w[i] = -c * f + s * g;
                            // The chasing rotation combines rows j and i of the bidiagonal matrix
                            // from the left, so columns j and i of u receive the same c and s.
                            for (int row = 0; row < n; row++) {
                                double uj = u[row][j];
                                double ui = u[row][i];
                                u[row][j] = s * uj + c * ui;
                                u[row][i] = -c * uj + s * ui;
                            }
                            if (i < high - 1) {
                                f = c * e[i];
                                e[i] *= s;
                            }
                        }
                    }
                    // The split-off block goes to WMatrix.getSVD. Its left factor subU (size x
                    // size) is multiplied into columns low..j-1 of u, and its right factor subV
                    // ((size+1) x (size+1)) into columns low..j of v. Each row goes through a
                    // temporary so its old values are read before they are replaced.
                    int size = j - low;
                    if (size != 0) {
                        WMatrix sub = new WMatrix(size, size + 1);
                        for (int i = low; i < j; i++) {
                            sub.values[i - low][i - low] = w[i];
                            sub.values[i - low][i - low + 1] = e[i];
                        }
                        double[][] subU = new double[size][size];
                        double[][] subV = new double[size + 1][size + 1];
                        double[][] subD = new double[size][size + 1];
                        sub.getSVD(subU, subD, subV);
                        for (int row = 0; row < n; row++) {
                            double[] updated = new double[size];
                            for (int col = 0; col < size; col++) {
                                double dot = 0.0;
                                for (int t = 0; t < size; t++) {
                                    dot += u[row][t + low] * subU[t][col];
                                }
                                updated[col] = dot;
                            }
                            for (int col = 0; col < size; col++) {
                                u[row][col + low] = updated[col];
                            }
                        }
                        for (int row = 0; row < n; row++) {
                            double[] updated = new double[size + 1];
                            for (int col = 0; col < size + 1; col++) {
                                double dot = 0.0;
                                for (int t = 0; t < size + 1; t++) {
                                    dot += v[row][t + low] * subV[t][col];
                                }
                                updated[col] = dot;
                            }
                            for (int col = 0; col < size + 1; col++) {
                                v[row][col + low] = updated[col];
                            }
                        }
                        // The block's singular values come from the diagonal of subD, and its
                        // superdiagonals are cleared so that the next pass sees the split.
                        for (int i = low; i < j; i++) {
                            w[i] = subD[i - low][i - low];
                            e[i] = 0.0;
                        }
                    }
                }
            }
            // Same shift and sweep as getSingularValues, with the two rotations of each step
            // mirrored into v and u.
            if (converged != n && !split) {
                int p = high - 1;
                int q = high - 2;
                int r = high - 3;
                double tqq = w[q] * w[q] + (r < low ? 0.0 : e[r] * e[r]);
                double tpp = w[p] * w[p] + e[q] * e[q];
                double tpq = w[q] * e[q];
                double half = (tqq - tpp) / 2.0;
                double shift = tpp + half - WMathutil.signum(half) * Math.sqrt(half * half + tpq * tpq);
                double f = w[low] * w[low] - shift;
                double g = w[low] * e[low];
                for (int j = low; j < high - 1; j++) {
                    double s;
                    double c;
                    if (Math.abs(g) > Math.abs(f)) {
                        double t = -f / g;
                        s = 1.0 / Math.sqrt(1.0 + t * t);
                        c = t * s;
                    } else {
                        double t = -g / f;
                        c = 1.0 / Math.sqrt(1.0 + t * t);
                        s = t * c;
                    }
                    // The first rotation of each step mixes columns j and j+1 of the bidiagonal
                    // matrix, so the same columns of v are rotated.
                    for (int row = 0; row < n; row++) {
                        double v1 = v[row][j];
                        double v2 = v[row][j + 1];
                        v[row][j] = c * v1 - s * v2;
                        v[row][j + 1] = s * v1 + c * v2;
                    }
                    if (j != low) {
                        e[j - 1] = f * c - g * s;
                    }
                    double wj = w[j];
                    double ej = e[j];
                    double wNext = w[j + 1];
                    w[j] = wj * c - ej * s;
                    e[j] = wj * s + ej * c;
                    w[j + 1] = c * wNext;
                    f = w[j];
                    g = -s * wNext;
                    double s2;
                    double c2;
                    if (Math.abs(g) > Math.abs(f)) {
                        double t = -f / g;
                        s2 = 1.0 / Math.sqrt(1.0 + t * t);
                        c2 = t * s2;
                    } else {
                        double t = -g / f;
                        c2 = 1.0 / Math.sqrt(1.0 + t * t);
                        s2 = t * c2;
                    }
                    double wNext2 = w[j + 1];
                    double ej2 = e[j];
                    w[j] = c2 * f - s2 * g;
                    e[j] = c2 * ej2 - s2 * wNext2;
                    w[j + 1] = s2 * ej2 + c2 * wNext2;
                    // The second rotation mixes rows j and j+1, and the matching columns j and j+1
                    // of u get the same c2 and s2.
                    for (int row = 0; row < n; row++) {
                        double u1 = u[row][j];
                        double u2 = u[row][j + 1];
                        u[row][j] = c2 * u1 - s2 * u2;
                        u[row][j + 1] = s2 * u1 + c2 * u2;
                    }
                    if (j < high - 2) {
                        double eNext = e[j + 1];
                        e[j + 1] = c2 * eNext;
                        f = e[j];
                        g = -s2 * eNext;
                    }
                }
            }
        }

        // Make the singular values positive, flipping the matching right vectors.
        for (int i = 0; i < n; i++) {
            if (w[i] < 0.0) {
                w[i] = -w[i];
                for (int row = 0; row < n; row++) {
                    v[row][i] = -v[row][i];
                }
            }
        }
        // Sort in descending order together with the singular vectors.
        for (int i = 0; i < n; i++) {
            double max = w[i];
            int maxIndex = i;
            for (int j = i + 1; j < n; j++) {
                if (w[j] > max) {
                    max = w[j];
                    maxIndex = j;
                }
            }
            // Only the diagonal of d is written, so its other entries keep whatever the caller
            // stored. w[i] is not updated after the swap, because later passes read only indices
            // above i; moving the old w[i] to maxIndex is enough.
            d[i][i] = w[maxIndex];
            if (maxIndex != i) {
                w[maxIndex] = w[i];
                for (int row = 0; row < n; row++) {
                    double temp = v[row][i];
                    v[row][i] = v[row][maxIndex];
                    v[row][maxIndex] = temp;
                }
                for (int row = 0; row < n; row++) {
                    double temp = u[row][i];
                    u[row][i] = u[row][maxIndex];
                    u[row][maxIndex] = temp;
                }
            }
        }
    }

    /**
     * Passes a fixed tolerance to the three-argument overload. real and imag must hold at least
     * three entries.
     */
    @Override
    public void getEigenvalues(double real[], double imag[]) {
        getEigenvalues(real, imag, 9.313225746154785E-10);
    }

    /**
     * Works on a copy, so this matrix is never changed. The matrix is first rotated to upper
     * Hessenberg form, then Francis double-shift steps run until m10 or m21 becomes negligible.
     * That leaves one real eigenvalue plus a 2x2 block solved by the quadratic formula. Every
     * tenth step uses an exceptional shift. The loop has no iteration cap, so it only ends when
     * one of the two tests passes. real and imag must each hold at least three entries.
     */
    public void getEigenvalues(double real[], double imag[], double errorBound){

        // Scratch matrix for the Hessenberg form and the QR steps; it is filled field by field
        // below.
        W3Matrix m = new W3Matrix();

        // Rotation that reduces the matrix to upper Hessenberg form.
        double c, s;
        // Chooses c and s so that the rotated m20, which is -s * m10 + c * m20, becomes zero,
        // dividing by the larger entry to avoid overflow. For m10 = 3 and m20 = 4, t = 0.75, s =
        // 0.8 and c = 0.6, so the new m10 is 5 and the new m20 is 0. If m20 is already zero, the
        // identity rotation is used.
        if (m20 != 0){
            if (Math.abs(m20) > Math.abs(m10)){
                double t = m10 / m20;
                s = 1 / Math.sqrt(1.0d + t*t);
                c = t * s;
            } else {
                double t = m20 / m10;
                c = 1 / Math.sqrt(1.0d + t*t);
                s = t * c;
            }
        } else {
            c = 1.0;
            s = 0.0;
        }

        // The rotation mixes only indices 1 and 2, so m00 is copied unchanged.
        m.m00 = m00;

        // Left rotation of rows 1 and 2; row 0 is not part of it.
        m.m10 = c * m10 + s * m20;
        m.m11 = c * m11 + s * m21;
        m.m12 = c * m12 + s * m22;
        m.m20 = -s * m10 + c * m20;
        m.m21 = -s * m11 + c * m21;
        m.m22 = -s * m12 + c * m22;

        // Right rotation of columns 1 and 2. Row 0 uses the original fields, and rows 1 and 2 use
        // the left-rotated values, which completes a similarity that keeps the eigenvalues. Column
        // 0 is not touched, so m.m20 keeps the value the left rotation gave it.
        m.m01 = c * m01 + s * m02;
        m.m02 = -s * m01 + c * m02;
        double tZX, tZY;
        tZX = c * m.m11 + s * m.m12;
        tZY = -s * m.m11 + c * m.m12;
        m.m11 = tZX;
        m.m12 = tZY;
        tZX = c * m.m21 + s * m.m22;
        tZY = -s * m.m21 + c * m.m22;
        m.m21 = tZX;
        m.m22 = tZY;

        // Francis double-shift QR steps on the Hessenberg form until a
        // subdiagonal entry becomes negligible.
        double tol = errorBound;
        double trace, det, zx, zy, zz, scale, norm, beta, vx;
        double p0, p1, p2;
        int steps = 0;
        while (true) {

            // Deflation test. A subdiagonal entry is dropped once it is at most tol times the size
            // of its two diagonal neighbours, so an exact zero passes even beside zeros. The break
            // leaves m10 or m21 at exactly zero, and the split-off code below checks for that exact
            // zero.
            if (Math.abs(m.m10) <= tol * (Math.abs(m.m00) + Math.abs(m.m11))) {
                m.m10 = 0.0;
                break;
            }
            if (Math.abs(m.m21) <= tol * (Math.abs(m.m22) + Math.abs(m.m11))) {
                m.m21 = 0.0;
                break;
            }

            // trace and det belong to the trailing 2x2 block in rows and columns 1 and 2; that
            // block's two eigenvalues form the double shift.
            trace = m.m11 + m.m22;
            det = m.m11 * m.m22 - m.m12 * m.m21;
            // Every tenth step uses an exceptional shift instead, to break cycles (such as a
            // cyclic permutation) on which the standard shift never deflates.
            if (++steps % 10 == 0) {
                norm = Math.abs(m.m21) + Math.abs(m.m10);
                trace = 2.0 * m.m22 + 1.5 * norm;
                det = (m.m22 + 0.75 * norm) * (m.m22 + 0.75 * norm) + 0.4375 * norm * norm;
            }
            zx = m.m00 * m.m00 + m.m01 * m.m10 - trace * m.m00 + det;
            zy = m.m10 * (m.m00 + m.m11 - trace);
            zz = m.m10 * m.m21;

            // Both subdiagonals passed the deflation tests, so both are nonzero and zz = m10 * m21
            // normally keeps scale above zero. Dividing by scale keeps the squares in the norm
            // from overflowing.
            scale = Math.max(Math.max(Math.abs(zx), Math.abs(zy)), Math.abs(zz));
            zx = zx / scale;
            zy = zy / scale;
            zz = zz / scale;
            norm = Math.sqrt(zx * zx + zy * zy + zz * zz);
            // Same construction as in getQR: only the first component changes when v is formed
            // from z, so v = (vx, zy, zz) and beta = 2/(v·v).
            beta = 1.0 / (norm * (norm + Math.abs(zx)));
            vx = zx + WMathutil.signum(zx) * norm;

            // Householder reflector with v = (vx, zy, zz), applied to each row.
            p0 = m.m00;
            p1 = m.m01;
            p2 = m.m02;
            // Each row r becomes r - beta * (r·v) * v, with vx in place of zx as v's first
            // component.
            m.m00 -= beta * (p0 * vx * vx + p1 * vx * zy + p2 * vx * zz);
            m.m01 -= beta * (p0 * zy * vx + p1 * zy * zy + p2 * zy * zz);
            m.m02 -= beta * (p0 * zz * vx + p1 * zz * zy + p2 * zz * zz);

            p0 = m.m10;
            p1 = m.m11;
            p2 = m.m12;
            m.m10 -= beta * (p0 * vx * vx + p1 * vx * zy + p2 * vx * zz);
            m.m11 -= beta * (p0 * zy * vx + p1 * zy * zy + p2 * zy * zz);
            m.m12 -= beta * (p0 * zz * vx + p1 * zz * zy + p2 * zz * zz);

            p0 = m.m20;
            p1 = m.m21;
            p2 = m.m22;
            m.m20 -= beta * (p0 * vx * vx + p1 * vx * zy + p2 * vx * zz);
            m.m21 -= beta * (p0 * zy * vx + p1 * zy * zy + p2 * zy * zz);
            m.m22 -= beta * (p0 * zz * vx + p1 * zz * zy + p2 * zz * zz);

            // Same reflector applied to each column.
            p0 = m.m00;
            p1 = m.m10;
            p2 = m.m20;
            // Applying the reflector on both sides makes a similarity, so the eigenvalues are
            // kept. It generally fills m20, which the next reflector clears.
            m.m00 -= beta * (p0 * vx * vx + p1 * vx * zy + p2 * vx * zz);
            m.m10 -= beta * (p0 * zy * vx + p1 * zy * zy + p2 * zy * zz);
            m.m20 -= beta * (p0 * zz * vx + p1 * zz * zy + p2 * zz * zz);

            p0 = m.m01;
            p1 = m.m11;
            p2 = m.m21;
            m.m01 -= beta * (p0 * vx * vx + p1 * vx * zy + p2 * vx * zz);
            m.m11 -= beta * (p0 * zy * vx + p1 * zy * zy + p2 * zy * zz);
            m.m21 -= beta * (p0 * zz * vx + p1 * zz * zy + p2 * zz * zz);

            p0 = m.m02;
            p1 = m.m12;
            p2 = m.m22;
            m.m02 -= beta * (p0 * vx * vx + p1 * vx * zy + p2 * vx * zz);
            m.m12 -= beta * (p0 * zy * vx + p1 * zy * zy + p2 * zy * zz);
            m.m22 -= beta * (p0 * zz * vx + p1 * zz * zy + p2 * zz * zz);

            // Two-element reflector restoring the Hessenberg form.
            zx = m.m10;
            zy = m.m20;
            scale = Math.max(Math.abs(zx), Math.abs(zy));
            // Both entries zero: the form is already Hessenberg and m10 is split off next pass.
            if (scale == 0.0) {
                continue;
            }
            // The first three blocks update columns 1 and 2 of each row, and the last three update
            // rows 1 and 2 of each column. Together they reflect the bulge in m20 into m10.
            zx = zx / scale;
            zy = zy / scale;
            norm = Math.sqrt(zx * zx + zy * zy);
            beta = 1.0 / (norm * (norm + Math.abs(zx)));
            vx = zx + WMathutil.signum(zx) * norm;

            p0 = m.m01;
            p1 = m.m02;
            m.m01 -= beta * (p0 * vx * vx + p1 * vx * zy);
            m.m02 -= beta * (p0 * zy * vx + p1 * zy * zy);

            p0 = m.m11;
            p1 = m.m12;
            m.m11 -= beta * (p0 * vx * vx + p1 * vx * zy);
            m.m12 -= beta * (p0 * zy * vx + p1 * zy * zy);

            p0 = m.m21;
            p1 = m.m22;
            m.m21 -= beta * (p0 * vx * vx + p1 * vx * zy);
            m.m22 -= beta * (p0 * zy * vx + p1 * zy * zy);

            p0 = m.m10;
            p1 = m.m20;
            m.m10 -= beta * (p0 * vx * vx + p1 * vx * zy);
            m.m20 -= beta * (p0 * zy * vx + p1 * zy * zy);

            p0 = m.m11;
            p1 = m.m21;
            m.m11 -= beta * (p0 * vx * vx + p1 * vx * zy);
            m.m21 -= beta * (p0 * zy * vx + p1 * zy * zy);

            p0 = m.m12;
            p1 = m.m22;
            m.m12 -= beta * (p0 * vx * vx + p1 * vx * zy);
            m.m22 -= beta * (p0 * zy * vx + p1 * zy * zy);
        }

        // One eigenvalue is split off; the other two come from the remaining 2x2 block.
        if (m.m10 == 0.0){
            real[0] = m.m00;
            imag[0] = 0.0;

            // Solves x^2 + tZX * x + det = 0 for the block in rows and columns 1 and 2, where tZX
            // is the negated trace and tZY the discriminant. For [[2, 1], [1, 2]], tZX = -4 and
            // tZY = 16 - 12 = 4, giving real[1] = 1 and real[2] = 3.
            tZX = -(m.m11 + m.m22);
            tZY = tZX*tZX - 4.0*( (m.m11*m.m22 - m.m12*m.m21)) ;

            // A discriminant of exactly zero takes the else branch, where sqrt(0) gives zero
            // imaginary parts and a repeated real root.
            if (tZY > 0){
                tZY  = Math.sqrt(tZY);
                real[1] = (-tZX - tZY)/2.0;
                real[2] = (-tZX + tZY)/2.0;

                imag[1] = 0;
                imag[2] = 0;
            } else {

                // Both roots of the complex pair share the real part -tZX/2, and imag[1] takes the
                // negative part. For [[0, -1], [1, 0]] the discriminant is -4, so the pair is 0 ±
                // 1i.
                tZY  = Math.sqrt(-tZY);
                imag[1] = -tZY/2.0;
                imag[2] = tZY/2.0;

                real[1] = real[2] = -tZX/2.0;
            }
        }else {
            // Here m21 was split off instead, so m22 is the lone eigenvalue. The block in rows and
            // columns 0 and 1 gives the other two by the same formula.
            real[2] = m.m22;
            imag[2] = 0.0;

            tZX = -(m.m11 + m.m00);
            tZY = tZX*tZX - 4.0*(m.m11*m.m00 - m.m10*m.m01);
            if (tZY > 0){

                tZY = Math.sqrt(tZY);
                real[0] = (-tZX - tZY)/2.0;
                real[1] = (-tZX + tZY)/2.0;

                imag[0] = 0;
                imag[1] = 0;
            } else {

                tZY = Math.sqrt(-tZY);
                imag[0] = -tZY/2.0;
                imag[1] = tZY/2.0;

                real[0] = real[1] = -tZX/2.0;
            }
        }
    }

    /** Sets the value of this matrix to the matrix of 0s. */
    @Override
    public void setToZeros(){
        m00 = m01 = m02 = 0.0d;
        m10 = m11 = m12 = 0.0d;
        m20 = m21 = m22 = 0.0d;
    }

    /** Sets the value of this matrix to the matrix identity matrix. */
    @Override
    public void setToIdentity(){
        m00 = 1.0d;
        m11 = 1.0d;
        m22 = 1.0d;
        m01 = m02 = m10 = m12 = m20 = m21 = 0.0d;
    }

    /** Negates the value of this matrix. */
    @Override
    public void negate(){
        m00 = -m00; m01 = -m01; m02 = -m02;
        m10 = -m10; m11 = -m11; m12 = -m12;
        m20 = -m20; m21 = -m21; m22 = -m22;
    }

    /** Checks to see if the two matrices are the same. */
    @Override
    public boolean equals(double[][] m){
        // Compares entries in row-major order with WMathutil.equals and returns false at the first
        // mismatch. It takes double[][], so it is an overload, not an override of equals(Object);
        // m needs three rows of three entries.
        if (!WMathutil.equals(m00, m[0][0])){ return false; }
        if (!WMathutil.equals(m01, m[0][1])){ return false; }
        if (!WMathutil.equals(m02, m[0][2])){ return false; }
        if (!WMathutil.equals(m10, m[1][0])){ return false; }
        if (!WMathutil.equals(m11, m[1][1])){ return false; }
        if (!WMathutil.equals(m12, m[1][2])){ return false; }
        if (!WMathutil.equals(m20, m[2][0])){ return false; }
        if (!WMathutil.equals(m21, m[2][1])){ return false; }
        if (!WMathutil.equals(m22, m[2][2])){ return false; }
        return true;
    }

    /** Checks to see if the two matrices are the same. */
    public boolean equals(W3Matrix m1){
        // Java picks this overload only when the argument's static type is W3Matrix; a call
        // through Object goes to Object.equals instead.
        if (!WMathutil.equals(m00, m1.m00)){ return false; }
        if (!WMathutil.equals(m01, m1.m01)){ return false; }
        if (!WMathutil.equals(m02, m1.m02)){ return false; }
        if (!WMathutil.equals(m10, m1.m10)){ return false; }
        if (!WMathutil.equals(m11, m1.m11)){ return false; }
        if (!WMathutil.equals(m12, m1.m12)){ return false; }
        if (!WMathutil.equals(m20, m1.m20)){ return false; }
        if (!WMathutil.equals(m21, m1.m21)){ return false; }
        if (!WMathutil.equals(m22, m1.m22)){ return false; }
        return true;
    }

    /** Checks to see if the two matrices are close enough to being the same. */
    public boolean epsilonEquals(W3Matrix m1, double epsilon){
        // Same row-major check, but it passes the caller's tolerance to each WMathutil.equals
        // call. The first entry outside it returns false.
        if (!WMathutil.equals(m00, m1.m00, epsilon)){ return false; }
        if (!WMathutil.equals(m01, m1.m01, epsilon)){ return false; }
        if (!WMathutil.equals(m02, m1.m02, epsilon)){ return false; }
        if (!WMathutil.equals(m10, m1.m10, epsilon)){ return false; }
        if (!WMathutil.equals(m11, m1.m11, epsilon)){ return false; }
        if (!WMathutil.equals(m12, m1.m12, epsilon)){ return false; }
        if (!WMathutil.equals(m20, m1.m20, epsilon)){ return false; }
        if (!WMathutil.equals(m21, m1.m21, epsilon)){ return false; }
        if (!WMathutil.equals(m22, m1.m22, epsilon)){ return false; }
        return true;
    }

    /** Checks to see if the two matrices are the close enough to being the same. */
    @Override
    public boolean epsilonEquals(double[][] m, double epsilon){
        // Array form of the tolerance check; m needs three rows of at least three entries.
        if (!WMathutil.equals(m00, m[0][0], epsilon)){ return false; }
        if (!WMathutil.equals(m01, m[0][1], epsilon)){ return false; }
        if (!WMathutil.equals(m02, m[0][2], epsilon)){ return false; }
        if (!WMathutil.equals(m10, m[1][0], epsilon)){ return false; }
        if (!WMathutil.equals(m11, m[1][1], epsilon)){ return false; }
        if (!WMathutil.equals(m12, m[1][2], epsilon)){ return false; }
        if (!WMathutil.equals(m20, m[2][0], epsilon)){ return false; }
        if (!WMathutil.equals(m21, m[2][1], epsilon)){ return false; }
        if (!WMathutil.equals(m22, m[2][2], epsilon)){ return false; }
        return true;
    }

    /** Get the determinant of this matrix. */
    public double getDeterminant(){
        // Cofactor expansion along row 0. For rows (1, 2, 3), (0, 1, 4) and (5, 6, 0) it gives
        // 1*(0-24) - 2*(0-20) + 3*(0-5) = 1.
        double det = m00 * (m11*m22 - m12*m21)
                  -m01 * (m10*m22 - m12*m20)
                  +m02 * (m10*m21 - m11*m20);
        return det;
    }

    /** Check to see if the matrix is non-invertible. */
    public boolean isSingular(){
        double det = (m00 * (m11*m22 - m12*m21))
                  -(m01 * (m10*m22 - m12*m20))
                  +(m02 * (m10*m21 - m11*m20));
        // The comparison with zero is exact, so a matrix whose determinant is tiny but nonzero,
        // including one left by rounding, counts as invertible.
        if (det == 0.0d){
            return true;
        }
        return false;
    }

    /**
     * Same cofactor formula as the array overload, written into iMat's fields; a zero determinant
     * gives infinite or NaN entries.
     */
    public void getInverse(W3Matrix iMat){
        double det = m00 * (m11*m22 - m12*m21)
                        -m01 * (m10*m22 - m12*m20)
                        +m02 * (m10*m21 - m11*m20);
        double invDet = 1.0/det;

        iMat.m00 = (m11*m22 - m12*m21) * invDet;
        iMat.m01 = -(m01*m22 - m02*m21) * invDet;
        iMat.m02 = (m01*m12 - m02*m11) * invDet;

        iMat.m10 = -(m10*m22 - m12*m20) * invDet;
        iMat.m11 = (m00*m22 - m02*m20) * invDet;
        iMat.m12 = -(m00*m12 - m02*m10) * invDet;

        iMat.m20 = (m10*m21 - m11*m20) * invDet;
        iMat.m21 = -(m00*m21 - m01*m20) * invDet;
        iMat.m22 = (m00*m11 - m01*m10) * invDet;
    }

    /** Writes the transpose of this matrix into the given matrix. */
    public void getTransposed(W3Matrix m){
        // Entry (r, c) of m receives mcr, and this matrix is left as it is.
        m.m00 = m00; m.m01 = m10; m.m02 = m20;
        m.m10 = m01; m.m11 = m11; m.m12 = m21;
        m.m20 = m02; m.m21 = m12; m.m22 = m22;
    }

    /** Multiplies this matrix by the given matrix.
     * NOTE: m1 * this, m1 on the left, this matrix on the right. */
    public void preMultiply(W3Matrix m1){
        // Updates column by column, as in the array overload: the new column c uses only the old
        // column c of this matrix, so three locals per column are enough.
        double other00 = m1.m00 * m00 + m1.m01 * m10 + m1.m02 * m20;
        double other10 = m1.m10 * m00 + m1.m11 * m10 + m1.m12 * m20;
        double other20 = m1.m20 * m00 + m1.m21 * m10 + m1.m22 * m20;
        m00 = other00;
        m10 = other10;
        m20 = other20;

        double other01 = m1.m00 * m01 + m1.m01 * m11 + m1.m02 * m21;
        double other11 = m1.m10 * m01 + m1.m11 * m11 + m1.m12 * m21;
        double other21 = m1.m20 * m01 + m1.m21 * m11 + m1.m22 * m21;
        m01 = other01;
        m11 = other11;
        m21 = other21;

        double other02 = m1.m00 * m02 + m1.m01 * m12 + m1.m02 * m22;
        double other12 = m1.m10 * m02 + m1.m11 * m12 + m1.m12 * m22;
        double other22 = m1.m20 * m02 + m1.m21 * m12 + m1.m22 * m22;
        m02 = other02;
        m12 = other12;
        m22 = other22;
    }

    /** Multiplies this matrix by the given matrix.
     * NOTE: this * m1, this matrix on the left, m1 on the right. */
    public void postMultiply(W3Matrix m1){
        // Updates row by row: the new row r uses only the old row r of this matrix and all of m1.
        double other00 = m00 * m1.m00 + m01 * m1.m10 + m02 * m1.m20;
        double other01 = m00 * m1.m01 + m01 * m1.m11 + m02 * m1.m21;
        double other02 = m00 * m1.m02 + m01 * m1.m12 + m02 * m1.m22;
        m00 = other00;
        m01 = other01;
        m02 = other02;

        double other10 = m10 * m1.m00 + m11 * m1.m10 + m12 * m1.m20;
        double other11 = m10 * m1.m01 + m11 * m1.m11 + m12 * m1.m21;
        double other12 = m10 * m1.m02 + m11 * m1.m12 + m12 * m1.m22;
        m10 = other10;
        m11 = other11;
        m12 = other12;

        double other20 = m20 * m1.m00 + m21 * m1.m10 + m22 * m1.m20;
        double other21 = m20 * m1.m01 + m21 * m1.m11 + m22 * m1.m21;
        double other22 = m20 * m1.m02 + m21 * m1.m12 + m22 * m1.m22;
        m20 = other20;
        m21 = other21;
        m22 = other22;
    }

    /** Multiplies the two given matricies and places the result in this matrix.
     * NOTE: m1 * m2, m1 on the left, m2 on the right. */
    public void multiply(W3Matrix m1, W3Matrix m2){
        // Entry (r, c) is row r of m1 dotted with column c of m2, so an identity m2 copies m1.
        m00 = m1.m00 * m2.m00 + m1.m01 * m2.m10 + m1.m02 * m2.m20;
        m01 = m1.m00 * m2.m01 + m1.m01 * m2.m11 + m1.m02 * m2.m21;
        m02 = m1.m00 * m2.m02 + m1.m01 * m2.m12 + m1.m02 * m2.m22;

        m10 = m1.m10 * m2.m00 + m1.m11 * m2.m10 + m1.m12 * m2.m20;
        m11 = m1.m10 * m2.m01 + m1.m11 * m2.m11 + m1.m12 * m2.m21;
        m12 = m1.m10 * m2.m02 + m1.m11 * m2.m12 + m1.m12 * m2.m22;

        m20 = m1.m20 * m2.m00 + m1.m21 * m2.m10 + m1.m22 * m2.m20;
        m21 = m1.m20 * m2.m01 + m1.m21 * m2.m11 + m1.m22 * m2.m21;
        m22 = m1.m20 * m2.m02 + m1.m21 * m2.m12 + m1.m22 * m2.m22;
    }

    /** Adds the given matrix to this matrix and places the result in this matrix. */
    public void sum(W3Matrix m){
        m00 += m.m00;
        m01 += m.m01;
        m02 += m.m02;
        m10 += m.m10;
        m11 += m.m11;
        m12 += m.m12;
        m20 += m.m20;
        m21 += m.m21;
        m22 += m.m22;
    }

    /** Sets the value of this matrix to the matrix sum of m1 and m2. */
    public void sum(W3Matrix m1, W3Matrix m2){
        m00 = m1.m00 + m2.m00;
        m01 = m1.m01 + m2.m01;
        m02 = m1.m02 + m2.m02;
        m10 = m1.m10 + m2.m10;
        m11 = m1.m11 + m2.m11;
        m12 = m1.m12 + m2.m12;
        m20 = m1.m20 + m2.m20;
        m21 = m1.m21 + m2.m21;
        m22 = m1.m22 + m2.m22;
    }

    /** Subtracts the given matrix from this matrix and places the result in this matrix. */
    public void diff(W3Matrix m){
        m00 -= m.m00;
        m01 -= m.m01;
        m02 -= m.m02;
        m10 -= m.m10;
        m11 -= m.m11;
        m12 -= m.m12;
        m20 -= m.m20;
        m21 -= m.m21;
        m22 -= m.m22;
    }

    /**  Sets the value of this matrix to the result of subtracting the two given matrices. */
    public void diff(W3Matrix m1, W3Matrix m2){
        // Order matters here: diff(a, b) stores a - b.
        m00 = m1.m00 - m2.m00;
        m01 = m1.m01 - m2.m01;
        m02 = m1.m02 - m2.m02;
        m10 = m1.m10 - m2.m10;
        m11 = m1.m11 - m2.m11;
        m12 = m1.m12 - m2.m12;
        m20 = m1.m20 - m2.m20;
        m21 = m1.m21 - m2.m21;
        m22 = m1.m22 - m2.m22;
    }

    /** Computes the real and imaginary parts of the eigenvalues of this matrix. */
    public void getEigenvalues(W3Vector real, W3Vector imag){
        // Copies the fields into a general 3x3 WMatrix and uses its getEigenvalues instead of the
        // 3x3 routine above. The two result arrays are then given to the vectors' setValues.
        WMatrix matrix = new WMatrix(3);
        getValues(matrix.values);
        double[] realValues = new double[3];
        double[] imagValues = new double[3];
        matrix.getEigenvalues(realValues, imagValues);
        real.setValues(realValues);
        imag.setValues(imagValues);
    }

    /** Sets the value of this matrix to the matrix of values given by values[][].
     * @param values (double[][])
     */
    @Override
    public void setValues(double[][] values){
        // Reads only the first three entries of the first three rows, so larger arrays are
        // accepted and smaller ones throw.
        m00 = values[0][0]; m01 = values[0][1]; m02 = values[0][2];
        m10 = values[1][0]; m11 = values[1][1]; m12 = values[1][2];
        m20 = values[2][0]; m21 = values[2][1]; m22 = values[2][2];
    }

    /** Sets the value of this matrix to that of the given matrix.
     * @param matrix (W3Matrix)
     */
    public void setValues(W3Matrix matrix){
        m00 = matrix.m00; m01 = matrix.m01; m02 = matrix.m02;
        m10 = matrix.m10; m11 = matrix.m11; m12 = matrix.m12;
        m20 = matrix.m20; m21 = matrix.m21; m22 = matrix.m22;
    }

    /**
     * Returns the forbenius norm of the matrix.
     */
    @Override
    public double getFNorm(){
        // Square root of the sum of all squared entries: the identity gives sqrt(3), and a matrix
        // of all 2s gives sqrt(36) = 6.
        return Math.sqrt(m00*m00 + m01*m01 + m02*m02 +
                                m10*m10 + m11*m11 + m12*m12 +
                                m20*m20 + m21*m21 + m22*m22);
    }

    /**
     * Returns the maximum absolute row sum.
     */
    @Override
    public double getInfNorm(){
        // The maximum is taken over row sums. For the identity it is 1, and for all entries equal
        // to 2 it is 6.
        double tmp1 = Math.abs(m00) + Math.abs(m01) + Math.abs(m02);
        double tmp2 = Math.abs(m10) + Math.abs(m11) + Math.abs(m12);

        // tmp2 ends as the larger of the first two row sums. tmp1 is then reused for row 2 and is
        // left holding the overall maximum.
        if (tmp1 > tmp2){
            tmp2 = tmp1;
        }

        tmp1 = Math.abs(m20) + Math.abs(m21) + Math.abs(m22);

        if (tmp2 > tmp1){
            tmp1 = tmp2;
        }

        return tmp1;
    }

    /** Sets the value of this matrix to the outer product of the given vectors. */
    @Override
    public void outerProduct(double[] vector1, double[] vector2){
        // Entry (r, c) is vector1[r] * vector2[c]; for (1, 2, 3) and (1, 0, 0), only column 0 is
        // nonzero and it holds 1, 2, 3.
        m00 = vector1[0] * vector2[0]; m01 = vector1[0] * vector2[1]; m02 = vector1[0] * vector2[2];
        m10 = vector1[1] * vector2[0]; m11 = vector1[1] * vector2[1]; m12 = vector1[1] * vector2[2];
        m20 = vector1[2] * vector2[0]; m21 = vector1[2] * vector2[1]; m22 = vector1[2] * vector2[2];
    }

    /** Sets the value of this matrix to the outer product of the given vectors. */
    public void outerProduct(W3Vector vector1, W3Vector vector2){
        // Same rule with x, y and z as indices 0, 1 and 2, so m12 = vector1.y * vector2.z.
        m00 = vector1.x * vector2.x; m01 = vector1.x * vector2.y; m02 = vector1.x * vector2.z;
        m10 = vector1.y * vector2.x; m11 = vector1.y * vector2.y; m12 = vector1.y * vector2.z;
        m20 = vector1.z * vector2.x; m21 = vector1.z * vector2.y; m22 = vector1.z * vector2.z;
    }

    /** Sets the given column of this matrix to the values of the given vector. */
    public void setColumn(int i, W3Vector vector){
        // Only indices above 2 are rejected. A negative index passes the check, matches no case,
        // and leaves the matrix unchanged through the default branch.
        if (i > 2) {
            throw new IllegalArgumentException("Invalid column index " + i);
        }
        switch(i){
            case 0:
                m00 = vector.x; m10 = vector.y; m20 = vector.z;
                break;
            case 1:
                m01 = vector.x; m11 = vector.y; m21 = vector.z;
                break;
            case 2:
                m02 = vector.x; m12 = vector.y; m22 = vector.z;
                break;
            default:
                break;
        }
    }

    /** Sets the given row of this matrix to the values of the given vector. */
    public void setRow(int i, W3Vector vector){
        // As in setColumn, a negative index is not rejected; it reaches the default branch and
        // nothing is written.
        if (i > 2) {
            throw new IllegalArgumentException("Invalid row index " + i);
        }
        switch(i){
            case 0:
                m00 = vector.x; m01 = vector.y; m02 = vector.z;
                break;
            case 1:
                m10 = vector.x; m11 = vector.y; m12 = vector.z;
                break;
            case 2:
                m20 = vector.x; m21 = vector.y; m22 = vector.z;
                break;
            default:
                break;
        }
    }

    /** Produces a formatted string of the matrix. */
    @Override
    public String toString(){
        // Uses getValues so the printed layout follows values[row][col]. Each entry is preceded by
        // '|' and followed by a tab. Exact zeros print in a width-20 form with no decimals and no
        // plus sign, while other values print with a sign and 15 decimals. String.format uses the
        // default locale, so the decimal separator can vary.
        StringBuffer buffer = new StringBuffer();
        double[][] values = new double[3][3];
        this.getValues(values);

        buffer.append("\n");
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                buffer.append("|");
                if (values[i][j] == 0){
                    buffer.append(String.format("%20.0f\t", values[i][j]));
                } else {
                    buffer.append(String.format("%+20.15f\t", values[i][j]));
                }
            }
            buffer.append("|\n");
        }
        buffer.append("\n");

        return buffer.toString();
    }
}
