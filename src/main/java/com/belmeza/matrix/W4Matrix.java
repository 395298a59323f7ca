/*
 * Holds a 4×4 matrix of doubles in sixteen public fields and implements the shared matrix
 * operations on them, mostly as explicit per-entry formulas that read and write those fields
 * directly. Many operations come in pairs: one works on double[][] arrays indexed [row][column],
 * and a companion works on another W4Matrix or W4Vector. Mutating methods change this instance in
 * place, while methods that take an output argument write into caller-allocated 4×4 arrays or
 * objects. Inversion, LU, QR, singular values and SVD first copy the fields into an array with
 * getValues, then run partial-pivoting elimination, Householder reflections or bidiagonalization
 * followed by shifted rotation sweeps. Eigenvalues, and the singular values or SVD of a split-off
 * leading block, are delegated to WMatrix.
 */
package com.belmeza.matrix;

public class W4Matrix implements IWMatrix {

    /**
     * Entries are named mRC, with R the row and C the column, both 0 to 3; m12 is row 1, column 2,
     * and every array method maps them to [row][column] in that order. The no-argument constructor
     * leaves all sixteen at 0.0, the Java default for double fields.
     */
    public double m00;
    public double m01;
    public double m02;
    public double m03;
    public double m10;
    public double m11;
    public double m12;
    public double m13;
    public double m20;
    public double m21;
    public double m22;
    public double m23;
    public double m30;
    public double m31;
    public double m32;
    public double m33;

    // Constructors
    public W4Matrix() {
    }

    /**
     * Reads the entries row-major from m[row][column]. The array needs at least four rows of at
     * least four entries each, or an ArrayIndexOutOfBoundsException is thrown; any extra rows or
     * columns are ignored.
     */
    public W4Matrix(double[][] m) {
        m00 = m[0][0];
        m01 = m[0][1];
        m02 = m[0][2];
        m03 = m[0][3];
        m10 = m[1][0];
        m11 = m[1][1];
        m12 = m[1][2];
        m13 = m[1][3];
        m20 = m[2][0];
        m21 = m[2][1];
        m22 = m[2][2];
        m23 = m[2][3];
        m30 = m[3][0];
        m31 = m[3][1];
        m32 = m[3][2];
        m33 = m[3][3];
    }

    /**
     * Reads a flat row-major array, with entry (r, c) at index 4*r + c; for example m[6] becomes
     * m12 and m[12] becomes m30. Fewer than sixteen elements throws, and elements past index 15
     * are ignored.
     */
    public W4Matrix(double[] m) {
        m00 = m[0];
        m01 = m[1];
        m02 = m[2];
        m03 = m[3];
        m10 = m[4];
        m11 = m[5];
        m12 = m[6];
        m13 = m[7];
        m20 = m[8];
        m21 = m[9];
        m22 = m[10];
        m23 = m[11];
        m30 = m[12];
        m31 = m[13];
        m32 = m[14];
        m33 = m[15];
    }

    /**
     * Copies the sixteen values of m1, so later changes to either matrix leave the other
     * unchanged.
     */
    public W4Matrix(W4Matrix m1) {
        m00 = m1.m00;
        m01 = m1.m01;
        m02 = m1.m02;
        m03 = m1.m03;
        m10 = m1.m10;
        m11 = m1.m11;
        m12 = m1.m12;
        m13 = m1.m13;
        m20 = m1.m20;
        m21 = m1.m21;
        m22 = m1.m22;
        m23 = m1.m23;
        m30 = m1.m30;
        m31 = m1.m31;
        m32 = m1.m32;
        m33 = m1.m33;
    }

    /**
     * The size is fixed, so both the row and column counts are the constant 4.
     */
    @Override
    public int getRowCount() {
        return 4;
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    /**
     * Copies one row into out[0..3]. Only 0, 1 and 2 are matched explicitly, so every other index,
     * including 4 or -1, falls to the default branch and yields row 3 instead of throwing. out
     * must have at least four elements.
     */
    @Override
    public void getRow(int row, double[] out) {
        switch (row) {
            case 0: {
                out[0] = m00;
                out[1] = m01;
                out[2] = m02;
                out[3] = m03;
                break;
            }
            case 1: {
                out[0] = m10;
                out[1] = m11;
                out[2] = m12;
                out[3] = m13;
                break;
            }
            case 2: {
                out[0] = m20;
                out[1] = m21;
                out[2] = m22;
                out[3] = m23;
                break;
            }
            default: {
                out[0] = m30;
                out[1] = m31;
                out[2] = m32;
                out[3] = m33;
                break;
            }

        }

    }

    /**
     * Uses the same row selection as the array version, with the four entries going to x, y, z and
     * w in column order; any index other than 0 to 2 again gives row 3.
     */
    public void getRow(int row, W4Vector out) {
        switch (row) {
            case 0: {
                out.x = m00;
                out.y = m01;
                out.z = m02;
                out.w = m03;
                break;
            }
            case 1: {
                out.x = m10;
                out.y = m11;
                out.z = m12;
                out.w = m13;
                break;
            }
            case 2: {
                out.x = m20;
                out.y = m21;
                out.z = m22;
                out.w = m23;
                break;
            }
            default: {
                out.x = m30;
                out.y = m31;
                out.z = m32;
                out.w = m33;
                break;
            }

        }

    }

    /**
     * Copies column c as (m0c, m1c, m2c, m3c) into out. As with getRow, any index other than 0, 1
     * or 2 selects column 3 rather than failing.
     */
    @Override
    public void getColumn(int column, double[] out) {
        switch (column) {
            case 0: {
                out[0] = m00;
                out[1] = m10;
                out[2] = m20;
                out[3] = m30;
                break;
            }
            case 1: {
                out[0] = m01;
                out[1] = m11;
                out[2] = m21;
                out[3] = m31;
                break;
            }
            case 2: {
                out[0] = m02;
                out[1] = m12;
                out[2] = m22;
                out[3] = m32;
                break;
            }
            default: {
                out[0] = m03;
                out[1] = m13;
                out[2] = m23;
                out[3] = m33;
                break;
            }
        }
    }

    /**
     * Vector form of getColumn: x, y, z and w receive rows 0 to 3 of the chosen column, with the
     * same fallback to column 3.
     */
    public void getColumn(int column, W4Vector out) {
        switch (column) {
            case 0: {
                out.x = m00;
                out.y = m10;
                out.z = m20;
                out.w = m30;
                break;
            }
            case 1: {
                out.x = m01;
                out.y = m11;
                out.z = m21;
                out.w = m31;
                break;
            }
            case 2: {
                out.x = m02;
                out.y = m12;
                out.z = m22;
                out.w = m32;
                break;
            }
            default: {
                out.x = m03;
                out.y = m13;
                out.z = m23;
                out.w = m33;
                break;
            }
        }
    }

    /**
     * Selects the field with two nested switches, the outer on row and the inner on column. Each
     * default branch maps any other index to 3, so getValue(7, -2) returns m33.
     */
    @Override
    public double getValue(int row, int col) {
        double result = Double.NaN;
        switch (row) {
            case 0: {
                switch (col) {
                    case 0: {
                        result = m00;
                        break;
                    }
                    case 1: {
                        result = m01;
                        break;
                    }
                    case 2: {
                        result = m02;
                        break;
                    }
                    default: {
                        result = m03;
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (col) {
                    case 0: {
                        result = m10;
                        break;
                    }
                    case 1: {
                        result = m11;
                        break;
                    }
                    case 2: {
                        result = m12;
                        break;
                    }
                    default: {
                        result = m13;
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (col) {
                    case 0: {
                        result = m20;
                        break;
                    }
                    case 1: {
                        result = m21;
                        break;
                    }
                    case 2: {
                        result = m22;
                        break;
                    }
                    default: {
                        result = m23;
                        break;
                    }
                }
                break;
            }
            default: {
                switch (col) {
                    case 0: {
                        result = m30;
                        break;
                    }
                    case 1: {
                        result = m31;
                        break;
                    }
                    case 2: {
                        result = m32;
                        break;
                    }
                    default: {
                        result = m33;
                        break;
                    }
                }
                break;
            }
        }

        return result;
    }

    /**
     * Writes all sixteen entries into out[row][column]. out must already hold four rows of length
     * four, and its row arrays remain the same objects. The values are written column by column,
     * which does not affect the result.
     */
    @Override
    public void getValues(double[][] out) {
        out[0][0] = m00;
        out[1][0] = m10;
        out[2][0] = m20;
        out[3][0] = m30;
        out[0][1] = m01;
        out[1][1] = m11;
        out[2][1] = m21;
        out[3][1] = m31;
        out[0][2] = m02;
        out[1][2] = m12;
        out[2][2] = m22;
        out[3][2] = m32;
        out[0][3] = m03;
        out[1][3] = m13;
        out[2][3] = m23;
        out[3][3] = m33;
    }

    /**
     * Copies this matrix into out field by field; with out == this the matrix is left unchanged.
     */
    public void getValues(W4Matrix out) {
        out.m00 = m00;
        out.m01 = m01;
        out.m02 = m02;
        out.m03 = m03;
        out.m10 = m10;
        out.m11 = m11;
        out.m12 = m12;
        out.m13 = m13;
        out.m20 = m20;
        out.m21 = m21;
        out.m22 = m22;
        out.m23 = m23;
        out.m30 = m30;
        out.m31 = m31;
        out.m32 = m32;
        out.m33 = m33;
    }

    /**
     * Overwrites every entry from in[row][column]. This is the inverse of getValues(double[][]),
     * so the pair round-trips exactly.
     */
    @Override
    public void setValues(double[][] in) {
        m00 = in[0][0];
        m01 = in[0][1];
        m02 = in[0][2];
        m03 = in[0][3];
        m10 = in[1][0];
        m11 = in[1][1];
        m12 = in[1][2];
        m13 = in[1][3];
        m20 = in[2][0];
        m21 = in[2][1];
        m22 = in[2][2];
        m23 = in[2][3];
        m30 = in[3][0];
        m31 = in[3][1];
        m32 = in[3][2];
        m33 = in[3][3];
    }

    /**
     * Copies in field by field. Afterwards this matrix holds the same values as in, and later
     * changes to in do not carry over.
     */
    public void setValues(W4Matrix in) {
        m00 = in.m00;
        m01 = in.m01;
        m02 = in.m02;
        m03 = in.m03;
        m10 = in.m10;
        m11 = in.m11;
        m12 = in.m12;
        m13 = in.m13;
        m20 = in.m20;
        m21 = in.m21;
        m22 = in.m22;
        m23 = in.m23;
        m30 = in.m30;
        m31 = in.m31;
        m32 = in.m32;
        m33 = in.m33;
    }

    /**
     * Frobenius norm: the square root of the sum of all sixteen squared entries. For the identity
     * the sum is 4 and the result is 2; for a matrix whose only nonzero entry is m21 = -3 the
     * result is 3.
     */
    @Override
    public double getFNorm() {
        double result = 0.0;
        result += m00 * m00;
        result += m01 * m01;
        result += m02 * m02;
        result += m03 * m03;
        result += m10 * m10;
        result += m11 * m11;
        result += m12 * m12;
        result += m13 * m13;
        result += m20 * m20;
        result += m21 * m21;
        result += m22 * m22;
        result += m23 * m23;
        result += m30 * m30;
        result += m31 * m31;
        result += m32 * m32;
        result += m33 * m33;

        return Math.sqrt(result);
    }

    @Override
    public double getInfNorm() {
        // This is the largest absolute row sum. Example: rows (1,2,0,0) and (3,4,0,0) give row
        // sums 3 and 7, so the result is 7.
        double result;
        double sum;

        result = Math.abs(m00) + Math.abs(m01) + Math.abs(m02) + Math.abs(m03);
        sum = Math.abs(m10) + Math.abs(m11) + Math.abs(m12) + Math.abs(m13);
        result = (result < sum) ? sum : result;
        sum = Math.abs(m20) + Math.abs(m21) + Math.abs(m22) + Math.abs(m23);
        result = (result < sum) ? sum : result;
        sum = Math.abs(m30) + Math.abs(m31) + Math.abs(m32) + Math.abs(m33);

        result = (result < sum) ? sum : result;

        return result;
    }

    /**
     * Fills this matrix with the outer product a·bᵀ, entry (r, c) = a[r]*b[c]. For a = (1, 2, 0,
     * 0) and b = (3, 0, 0, 1) the result has m00 = 3, m03 = 1, m10 = 6, m13 = 2 and zeros
     * elsewhere. Both arrays need at least four elements.
     */
    @Override
    public void outerProduct(double[] a, double[] b) {
        m00 = a[0] * b[0];
        m01 = a[0] * b[1];
        m02 = a[0] * b[2];
        m03 = a[0] * b[3];
        m10 = a[1] * b[0];
        m11 = a[1] * b[1];
        m12 = a[1] * b[2];
        m13 = a[1] * b[3];
        m20 = a[2] * b[0];
        m21 = a[2] * b[1];
        m22 = a[2] * b[2];
        m23 = a[2] * b[3];
        m30 = a[3] * b[0];
        m31 = a[3] * b[1];
        m32 = a[3] * b[2];
        m33 = a[3] * b[3];
    }

    /**
     * Same outer product, with v1 giving the row factor and v2 the column factor, and x, y, z, w
     * taken as indices 0 to 3; for example m12 = v1.y * v2.z.
     */
    public void outerProduct(W4Vector v1, W4Vector v2) {
        m00 = v1.x * v2.x;
        m01 = v1.x * v2.y;
        m02 = v1.x * v2.z;
        m03 = v1.x * v2.w;
        m10 = v1.y * v2.x;
        m11 = v1.y * v2.y;
        m12 = v1.y * v2.z;
        m13 = v1.y * v2.w;
        m20 = v1.z * v2.x;
        m21 = v1.z * v2.y;
        m22 = v1.z * v2.z;
        m23 = v1.z * v2.w;
        m30 = v1.w * v2.x;
        m31 = v1.w * v2.y;
        m32 = v1.w * v2.z;
        m33 = v1.w * v2.w;
    }

    /**
     * Inverts in place through a row-pivoted factorization PA = LU, followed by one forward and
     * one back substitution per identity column. When a pivot is zero, as for a singular matrix,
     * the divisions by LU's diagonal give infinite or NaN entries; no exception is thrown.
     */
    @Override
    public void invert() {
        int N = 4;
        int N_minus_1 = N - 1;
        int i, j, k;
        double[] x = new double[N];
        double[][] A = new double[N][N];
        // A first holds the original values and is later reused as the output. By the time the
        // substitutions write into it, every value has already been copied into LU.
        getValues(A);
        double[][] LU = new double[N][N];
        int piv[] = new int[N];

        // initialize pivot order
        for (i = 0; i < N; i++) {
            // piv records which original row sits at each position of LU: after factoring, row i
            // of LU came from row piv[i] of A.
            piv[i] = i;
        }

        // make LU factorization copy of A with partial pivoting (on rows)
        for (i = 0; i < N; i++) {
            for (j = 0; j < N; j++) {
                LU[i][j] = A[i][j];
            }
        }

        // Only the first three columns need a pivot search and elimination; after them, the
        // remaining entry LU[3][3] is already the last diagonal of U. Example search: if the
        // column holds (1, 3, -5, 2) from row i down, |-5| is largest, so p = i + 2. On ties the
        // earlier row wins, because only a strictly larger value replaces max.
        for (i = 0; i < N_minus_1; i++) {
            double max = Math.abs(LU[i][i]);
            int p = i;
            for (j = i + 1; j < N; j++) {
                if ((Math.abs(LU[j][i])) > max) {
                    max = Math.abs(LU[j][i]);
                    p = j;
                }
            }

            // swap piv rows i and p
            {
                // Swapping row references moves whole rows, including the multipliers already
                // stored left of the diagonal, so the factors stay consistent with the permuted
                // piv order. When p == i the swap changes nothing.
                double[] tmpvec = LU[p];
                LU[p] = LU[i];
                LU[i] = tmpvec;
                k = piv[i];
                piv[i] = piv[p];
                piv[p] = k;
            }

            // eliminate all non-zero entries in col i after row i
            for (j = i + 1; j < N; j++) {
                // Each multiplier replaces the entry it eliminates, so LU ends with unit-lower L
                // strictly below the diagonal and U on and above it. Example: with LU[i][i] = 2
                // and LU[j][i] = 6, the multiplier 3 is stored and three times row i is subtracted
                // from the rest of row j.
                LU[j][i] = LU[j][i] / LU[i][i];
                for (k = i + 1; k < N; k++) {
                    LU[j][k] -= LU[j][i] * LU[i][k];
                }
            }
        }

        // now solve the system for each RHS column vector in the n x n identity matrix,
        // reusing the single LU factorization for every RHS vector

        for (j = 0; j < N; j++) {
        	// Because PA = LU, the inverse is U⁻¹L⁻¹P, and P sends column piv[j] of the identity
        	// to e_j. Solving with right-hand side e_j therefore gives column piv[j] of the
        	// inverse, which is where the back substitution stores it.
        	int piv_j = piv[j];
            // first compute new RHS col vector y to solve for A(inv) = Ly_j;
        	for( i = 0; i < j; i++){
        		// L is unit lower triangular, so with e_j on the right the first j entries of y
        		// are zero and y_j is 1. Forward substitution only has to run from row j+1,
        		// summing from column j.
        		x[i] = 0.0;
        	}
        	x[j] = 1.0;
            for (i = j+1; i < N; i++) {
                double sum = 0.0;
                for (k = j; k < i; k++) {
                    sum -= x[k] * LU[i][k];
                }
                x[i] = sum;
            }

            // now solve Ux=y for RHS column vector j of identity matrix
            A[N - 1][piv_j] = x[N - 1] / LU[N - 1][N - 1];
            for (i = N-1-1; i >= 0; i--) {
                double sum = 0.0;
                for (k = i + 1; k < N; k++) {
                    sum -= A[k][piv_j] * LU[i][k];
                }
                A[i][piv_j] = (x[i] + sum) / LU[i][i];
            }
        }
        // The fields are overwritten only here, so every read during factorization saw the
        // original values.
        setValues(A);
    }
    
    /**
     * Writes the inverse into A without changing this matrix, using the same factorization and
     * substitutions as invert. A itself is the factorization workspace and must be 4×4. Its row
     * references are swapped during pivoting, so after the call A[i] may be a different row array
     * object than the caller passed, although A holds the inverse in [row][column] order.
     */
    @Override
    public void getInverse(double[][] A) {
        int N = 4;
        int N_minus_1 = N - 1;
        int i, j, k;
        double[] x = new double[N];
        double[][] B = new double[N][N];
        getValues(B);
        double[][] LU = new double[N][N];
        int piv[] = new int[N];

        // initialize pivot order
        for (i = 0; i < N; i++) {
            piv[i] = i;
        }

        // make LU factorization copy of A with partial pivoting (on rows)
        for (i = 0; i < N; i++) {
            for (j = 0; j < N; j++) {
                A[i][j] = B[i][j];
            }
        }

        // Same pivot search and elimination as invert, done directly in the caller's A.
        for (i = 0; i < N_minus_1; i++) {
            double max = Math.abs(A[i][i]);
            int p = i;
            for (j = i + 1; j < N; j++) {
                if ((Math.abs(A[j][i])) > max) {
                    max = Math.abs(A[j][i]);
                    p = j;
                }
            }

            // swap piv rows i and p
            {
                // These swaps reorder the caller's row arrays inside A. The final values are still
                // correct because the substitutions below write all sixteen entries of A, one
                // column piv[j] per pass, and piv is a permutation.
                double[] tmpvec = A[p];
                A[p] = A[i];
                A[i] = tmpvec;
                k = piv[i];
                piv[i] = piv[p];
                piv[p] = k;
            }

            // eliminate all non-zero entries in col i after row i
            for (j = i + 1; j < N; j++) {
                A[j][i] = A[j][i] / A[i][i];
                for (k = i + 1; k < N; k++) {
                    A[j][k] -= A[j][i] * A[i][k];
                }
            }
        }

        // preserve LU
        for (i = 0; i < N; i++) {
            for (j = 0; j < N; j++) {
                // LU is a separate copy, so the substitutions can write the inverse into A while
                // still reading the factors.
                LU[i][j] = A[i][j];
            }
        }
        
        // now solve the system for each RHS column vector in the n x n identity matrix,
        // reusing the single LU factorization for every RHS vector

        for (j = 0; j < N; j++) {
			// Same right-hand-side reasoning as in invert: e_j here gives column piv[j] of the
			// inverse.
			int piv_j = piv[j];
			// first compute new RHS col vector y to solve for A(inv) = Ly_j;
			for( i = 0; i < j; i++){
				x[i] = 0.0;
			}
			x[j] = 1.0;
			for (i = j + 1; i < N; i++) {
				double sum = 0.0;
				for (k = j; k < i; k++) {
					sum -= x[k] * LU[i][k];
				}
				x[i] = sum;
			}

            // now solve Ux=y for RHS column vector j of identity matrix
			A[N - 1][piv_j] = x[N - 1] / LU[N - 1][N - 1];
			for (i = N - 1 - 1; i >= 0; i--) {
				double sum = 0.0;
				for (k = i + 1; k < N; k++) {
					sum -= A[k][piv_j] * LU[i][k];
				}
				A[i][piv_j] = (x[i] + sum) / LU[i][i];
			}
        }

    }

    /**
     * Swaps the six pairs across the diagonal in place; the four diagonal entries stay where they
     * are. Transposing twice restores the original.
     */
    @Override
    public void transpose() {
        double temp = m01;
        m01 = m10;
        m10 = temp;
        temp = m02;
        m02 = m20;
        m20 = temp;
        temp = m03;
        m03 = m30;
        m30 = temp;
        temp = m12;
        m12 = m21;
        m21 = temp;
        temp = m13;
        m13 = m31;
        m31 = temp;
        temp = m23;
        m23 = m32;
        m32 = temp;
    }

    /**
     * Writes the transpose into A, A[r][c] = m_cr, leaving this matrix unchanged; A must already
     * be 4×4.
     */
    @Override
    public void getTransposed(double[][] A) {
        A[0][0] = m00;
        A[1][1] = m11;
        A[2][2] = m22;
        A[3][3] = m33;
        A[0][1] = m10;
        A[0][2] = m20;
        A[0][3] = m30;
        A[1][0] = m01;
        A[1][2] = m21;
        A[1][3] = m31;
        A[2][0] = m02;
        A[2][1] = m12;
        A[2][3] = m32;
        A[3][0] = m03;
        A[3][1] = m13;
        A[3][2] = m23;

    }


    /**
     * Replaces this matrix with m1 × this, one column at a time. New column c needs only old
     * column c and all of m1, so storing each column before computing the next never reads an
     * updated value. Example: if m1 is the identity with rows 0 and 1 exchanged, the result is
     * this matrix with rows 0 and 1 exchanged.
     */
    @Override
    public void preMultiply(double[][] m1) {
        double new00;
        double new01;
        double new02;
        double new03;
        double new10;
        double new11;
        double new12;
        double new13;
        double new20;
        double new21;
        double new22;
        double new23;
        double new30;
        double new31;
        double new32;
        double new33;

        new00 = (m1[0][0] * m00) + (m1[0][1] * m10) + (m1[0][2] * m20) + (m1[0][3] * m30);
        new10 = (m1[1][0] * m00) + (m1[1][1] * m10) + (m1[1][2] * m20) + (m1[1][3] * m30);
        new20 = (m1[2][0] * m00) + (m1[2][1] * m10) + (m1[2][2] * m20) + (m1[2][3] * m30);
        new30 = (m1[3][0] * m00) + (m1[3][1] * m10) + (m1[3][2] * m20) + (m1[3][3] * m30);
        m00 = new00;
        m10 = new10;
        m20 = new20;
        m30 = new30;

        new01 = (m1[0][0] * m01) + (m1[0][1] * m11) + (m1[0][2] * m21) + (m1[0][3] * m31);
        new11 = (m1[1][0] * m01) + (m1[1][1] * m11) + (m1[1][2] * m21) + (m1[1][3] * m31);
        new21 = (m1[2][0] * m01) + (m1[2][1] * m11) + (m1[2][2] * m21) + (m1[2][3] * m31);
        new31 = (m1[3][0] * m01) + (m1[3][1] * m11) + (m1[3][2] * m21) + (m1[3][3] * m31);
        m01 = new01;
        m11 = new11;
        m21 = new21;
        m31 = new31;

        new02 = (m1[0][0] * m02) + (m1[0][1] * m12) + (m1[0][2] * m22) + (m1[0][3] * m32);
        new12 = (m1[1][0] * m02) + (m1[1][1] * m12) + (m1[1][2] * m22) + (m1[1][3] * m32);
        new22 = (m1[2][0] * m02) + (m1[2][1] * m12) + (m1[2][2] * m22) + (m1[2][3] * m32);
        new32 = (m1[3][0] * m02) + (m1[3][1] * m12) + (m1[3][2] * m22) + (m1[3][3] * m32);
        m02 = new02;
        m12 = new12;
        m22 = new22;
        m32 = new32;

        new03 = (m1[0][0] * m03) + (m1[0][1] * m13) + (m1[0][2] * m23) + (m1[0][3] * m33);
        new13 = (m1[1][0] * m03) + (m1[1][1] * m13) + (m1[1][2] * m23) + (m1[1][3] * m33);
        new23 = (m1[2][0] * m03) + (m1[2][1] * m13) + (m1[2][2] * m23) + (m1[2][3] * m33);
        new33 = (m1[3][0] * m03) + (m1[3][1] * m13) + (m1[3][2] * m23) + (m1[3][3] * m33);
        m03 = new03;
        m13 = new13;
        m23 = new23;
        m33 = new33;

    }

    /**
     * W4Matrix form of the same left multiplication, this = m1 × this, computed column by column
     * and reading m1 only through its fields.
     */
    public void preMultiply(W4Matrix m1) {
        double new00;
        double new01;
        double new02;
        double new03;
        double new10;
        double new11;
        double new12;
        double new13;
        double new20;
        double new21;
        double new22;
        double new23;
        double new30;
        double new31;
        double new32;
        double new33;

        new00 = (m1.m00 * m00) + (m1.m01 * m10) + (m1.m02 * m20) + (m1.m03 * m30);
        new10 = (m1.m10 * m00) + (m1.m11 * m10) + (m1.m12 * m20) + (m1.m13 * m30);
        new20 = (m1.m20 * m00) + (m1.m21 * m10) + (m1.m22 * m20) + (m1.m23 * m30);
        new30 = (m1.m30 * m00) + (m1.m31 * m10) + (m1.m32 * m20) + (m1.m33 * m30);
        m00 = new00;
        m10 = new10;
        m20 = new20;
        m30 = new30;

        new01 = (m1.m00 * m01) + (m1.m01 * m11) + (m1.m02 * m21) + (m1.m03 * m31);
        new11 = (m1.m10 * m01) + (m1.m11 * m11) + (m1.m12 * m21) + (m1.m13 * m31);
        new21 = (m1.m20 * m01) + (m1.m21 * m11) + (m1.m22 * m21) + (m1.m23 * m31);
        new31 = (m1.m30 * m01) + (m1.m31 * m11) + (m1.m32 * m21) + (m1.m33 * m31);
        m01 = new01;
        m11 = new11;
        m21 = new21;
        m31 = new31;

        new02 = (m1.m00 * m02) + (m1.m01 * m12) + (m1.m02 * m22) + (m1.m03 * m32);
        new12 = (m1.m10 * m02) + (m1.m11 * m12) + (m1.m12 * m22) + (m1.m13 * m32);
        new22 = (m1.m20 * m02) + (m1.m21 * m12) + (m1.m22 * m22) + (m1.m23 * m32);
        new32 = (m1.m30 * m02) + (m1.m31 * m12) + (m1.m32 * m22) + (m1.m33 * m32);
        m02 = new02;
        m12 = new12;
        m22 = new22;
        m32 = new32;

        new03 = (m1.m00 * m03) + (m1.m01 * m13) + (m1.m02 * m23) + (m1.m03 * m33);
        new13 = (m1.m10 * m03) + (m1.m11 * m13) + (m1.m12 * m23) + (m1.m13 * m33);
        new23 = (m1.m20 * m03) + (m1.m21 * m13) + (m1.m22 * m23) + (m1.m23 * m33);
        new33 = (m1.m30 * m03) + (m1.m31 * m13) + (m1.m32 * m23) + (m1.m33 * m33);
        m03 = new03;
        m13 = new13;
        m23 = new23;
        m33 = new33;

    }

    /**
     * Replaces this matrix with this × m1, row by row. New row r depends only on old row r and on
     * all of m1, so each row can be stored before the next is computed. Right-multiplying by the
     * identity with columns 0 and 1 exchanged swaps columns 0 and 1 of this matrix.
     */
    @Override
    public void postMultiply(double[][] m1) {
        double new00;
        double new01;
        double new02;
        double new03;
        double new10;
        double new11;
        double new12;
        double new13;
        double new20;
        double new21;
        double new22;
        double new23;
        double new30;
        double new31;
        double new32;
        double new33;


        new00 = (m00 * m1[0][0]) + (m01 * m1[1][0]) + (m02 * m1[2][0]) + (m03 * m1[3][0]);
        new01 = (m00 * m1[0][1]) + (m01 * m1[1][1]) + (m02 * m1[2][1]) + (m03 * m1[3][1]);
        new02 = (m00 * m1[0][2]) + (m01 * m1[1][2]) + (m02 * m1[2][2]) + (m03 * m1[3][2]);
        new03 = (m00 * m1[0][3]) + (m01 * m1[1][3]) + (m02 * m1[2][3]) + (m03 * m1[3][3]);
        m00 = new00;
        m01 = new01;
        m02 = new02;
        m03 = new03;

        new10 = (m10 * m1[0][0]) + (m11 * m1[1][0]) + (m12 * m1[2][0]) + (m13 * m1[3][0]);
        new11 = (m10 * m1[0][1]) + (m11 * m1[1][1]) + (m12 * m1[2][1]) + (m13 * m1[3][1]);
        new12 = (m10 * m1[0][2]) + (m11 * m1[1][2]) + (m12 * m1[2][2]) + (m13 * m1[3][2]);
        new13 = (m10 * m1[0][3]) + (m11 * m1[1][3]) + (m12 * m1[2][3]) + (m13 * m1[3][3]);
        m10 = new10;
        m11 = new11;
        m12 = new12;
        m13 = new13;

        new20 = (m20 * m1[0][0]) + (m21 * m1[1][0]) + (m22 * m1[2][0]) + (m23 * m1[3][0]);
        new21 = (m20 * m1[0][1]) + (m21 * m1[1][1]) + (m22 * m1[2][1]) + (m23 * m1[3][1]);
        new22 = (m20 * m1[0][2]) + (m21 * m1[1][2]) + (m22 * m1[2][2]) + (m23 * m1[3][2]);
        new23 = (m20 * m1[0][3]) + (m21 * m1[1][3]) + (m22 * m1[2][3]) + (m23 * m1[3][3]);
        m20 = new20;
        m21 = new21;
        m22 = new22;
        m23 = new23;

        new30 = (m30 * m1[0][0]) + (m31 * m1[1][0]) + (m32 * m1[2][0]) + (m33 * m1[3][0]);
        new31 = (m30 * m1[0][1]) + (m31 * m1[1][1]) + (m32 * m1[2][1]) + (m33 * m1[3][1]);
        new32 = (m30 * m1[0][2]) + (m31 * m1[1][2]) + (m32 * m1[2][2]) + (m33 * m1[3][2]);
        new33 = (m30 * m1[0][3]) + (m31 * m1[1][3]) + (m32 * m1[2][3]) + (m33 * m1[3][3]);
        m30 = new30;
        m31 = new31;
        m32 = new32;
        m33 = new33;

    }

    /**
     * W4Matrix form of postMultiply: this = this × m1, computed row by row.
     */
    public void postMultiply(W4Matrix m1) {
        double new00;
        double new01;
        double new02;
        double new03;
        double new10;
        double new11;
        double new12;
        double new13;
        double new20;
        double new21;
        double new22;
        double new23;
        double new30;
        double new31;
        double new32;
        double new33;


        new00 = (m00 * m1.m00) + (m01 * m1.m10) + (m02 * m1.m20) + (m03 * m1.m30);
        new01 = (m00 * m1.m01) + (m01 * m1.m11) + (m02 * m1.m21) + (m03 * m1.m31);
        new02 = (m00 * m1.m02) + (m01 * m1.m12) + (m02 * m1.m22) + (m03 * m1.m32);
        new03 = (m00 * m1.m03) + (m01 * m1.m13) + (m02 * m1.m23) + (m03 * m1.m33);
        m00 = new00;
        m01 = new01;
        m02 = new02;
        m03 = new03;

        new10 = (m10 * m1.m00) + (m11 * m1.m10) + (m12 * m1.m20) + (m13 * m1.m30);
        new11 = (m10 * m1.m01) + (m11 * m1.m11) + (m12 * m1.m21) + (m13 * m1.m31);
        new12 = (m10 * m1.m02) + (m11 * m1.m12) + (m12 * m1.m22) + (m13 * m1.m32);
        new13 = (m10 * m1.m03) + (m11 * m1.m13) + (m12 * m1.m23) + (m13 * m1.m33);
        m10 = new10;
        m11 = new11;
        m12 = new12;
        m13 = new13;

        new20 = (m20 * m1.m00) + (m21 * m1.m10) + (m22 * m1.m20) + (m23 * m1.m30);
        new21 = (m20 * m1.m01) + (m21 * m1.m11) + (m22 * m1.m21) + (m23 * m1.m31);
        new22 = (m20 * m1.m02) + (m21 * m1.m12) + (m22 * m1.m22) + (m23 * m1.m32);
        new23 = (m20 * m1.m03) + (m21 * m1.m13) + (m22 * m1.m23) + (m23 * m1.m33);
        m20 = new20;
        m21 = new21;
        m22 = new22;
        m23 = new23;

        new30 = (m30 * m1.m00) + (m31 * m1.m10) + (m32 * m1.m20) + (m33 * m1.m30);
        new31 = (m30 * m1.m01) + (m31 * m1.m11) + (m32 * m1.m21) + (m33 * m1.m31);
        new32 = (m30 * m1.m02) + (m31 * m1.m12) + (m32 * m1.m22) + (m33 * m1.m32);
        new33 = (m30 * m1.m03) + (m31 * m1.m13) + (m32 * m1.m23) + (m33 * m1.m33);
        m30 = new30;
        m31 = new31;
        m32 = new32;
        m33 = new33;

    }

    /**
     * Overwrites this matrix with m1 × m2, where entry (r, c) is row r of m1 dotted with column c
     * of m2. The previous contents of this matrix are not read.
     */
    @Override
    public void multiply(double[][] m1, double[][] m2) {
        m00 = (m1[0][0] * m2[0][0]) + (m1[0][1] * m2[1][0]) + (m1[0][2] * m2[2][0]) + (m1[0][3] * m2[3][0]);
        m01 = (m1[0][0] * m2[0][1]) + (m1[0][1] * m2[1][1]) + (m1[0][2] * m2[2][1]) + (m1[0][3] * m2[3][1]);
        m02 = (m1[0][0] * m2[0][2]) + (m1[0][1] * m2[1][2]) + (m1[0][2] * m2[2][2]) + (m1[0][3] * m2[3][2]);
        m03 = (m1[0][0] * m2[0][3]) + (m1[0][1] * m2[1][3]) + (m1[0][2] * m2[2][3]) + (m1[0][3] * m2[3][3]);
        m10 = (m1[1][0] * m2[0][0]) + (m1[1][1] * m2[1][0]) + (m1[1][2] * m2[2][0]) + (m1[1][3] * m2[3][0]);
        m11 = (m1[1][0] * m2[0][1]) + (m1[1][1] * m2[1][1]) + (m1[1][2] * m2[2][1]) + (m1[1][3] * m2[3][1]);
        m12 = (m1[1][0] * m2[0][2]) + (m1[1][1] * m2[1][2]) + (m1[1][2] * m2[2][2]) + (m1[1][3] * m2[3][2]);
        m13 = (m1[1][0] * m2[0][3]) + (m1[1][1] * m2[1][3]) + (m1[1][2] * m2[2][3]) + (m1[1][3] * m2[3][3]);
        m20 = (m1[2][0] * m2[0][0]) + (m1[2][1] * m2[1][0]) + (m1[2][2] * m2[2][0]) + (m1[2][3] * m2[3][0]);
        m21 = (m1[2][0] * m2[0][1]) + (m1[2][1] * m2[1][1]) + (m1[2][2] * m2[2][1]) + (m1[2][3] * m2[3][1]);
        m22 = (m1[2][0] * m2[0][2]) + (m1[2][1] * m2[1][2]) + (m1[2][2] * m2[2][2]) + (m1[2][3] * m2[3][2]);
        m23 = (m1[2][0] * m2[0][3]) + (m1[2][1] * m2[1][3]) + (m1[2][2] * m2[2][3]) + (m1[2][3] * m2[3][3]);
        m30 = (m1[3][0] * m2[0][0]) + (m1[3][1] * m2[1][0]) + (m1[3][2] * m2[2][0]) + (m1[3][3] * m2[3][0]);
        m31 = (m1[3][0] * m2[0][1]) + (m1[3][1] * m2[1][1]) + (m1[3][2] * m2[2][1]) + (m1[3][3] * m2[3][1]);
        m32 = (m1[3][0] * m2[0][2]) + (m1[3][1] * m2[1][2]) + (m1[3][2] * m2[2][2]) + (m1[3][3] * m2[3][2]);
        m33 = (m1[3][0] * m2[0][3]) + (m1[3][1] * m2[1][3]) + (m1[3][2] * m2[2][3]) + (m1[3][3] * m2[3][3]);
    }

    /**
     * W4Matrix form: this = m1 × m2, with each field written as soon as it is computed. The order
     * matters, since m1 × m2 generally differs from m2 × m1.
     */
    public void multiply(W4Matrix m1, W4Matrix m2) {
        m00 = (m1.m00 * m2.m00) + (m1.m01 * m2.m10) + (m1.m02 * m2.m20) + (m1.m03 * m2.m30);
        m01 = (m1.m00 * m2.m01) + (m1.m01 * m2.m11) + (m1.m02 * m2.m21) + (m1.m03 * m2.m31);
        m02 = (m1.m00 * m2.m02) + (m1.m01 * m2.m12) + (m1.m02 * m2.m22) + (m1.m03 * m2.m32);
        m03 = (m1.m00 * m2.m03) + (m1.m01 * m2.m13) + (m1.m02 * m2.m23) + (m1.m03 * m2.m33);
        m10 = (m1.m10 * m2.m00) + (m1.m11 * m2.m10) + (m1.m12 * m2.m20) + (m1.m13 * m2.m30);
        m11 = (m1.m10 * m2.m01) + (m1.m11 * m2.m11) + (m1.m12 * m2.m21) + (m1.m13 * m2.m31);
        m12 = (m1.m10 * m2.m02) + (m1.m11 * m2.m12) + (m1.m12 * m2.m22) + (m1.m13 * m2.m32);
        m13 = (m1.m10 * m2.m03) + (m1.m11 * m2.m13) + (m1.m12 * m2.m23) + (m1.m13 * m2.m33);
        m20 = (m1.m20 * m2.m00) + (m1.m21 * m2.m10) + (m1.m22 * m2.m20) + (m1.m23 * m2.m30);
        m21 = (m1.m20 * m2.m01) + (m1.m21 * m2.m11) + (m1.m22 * m2.m21) + (m1.m23 * m2.m31);
        m22 = (m1.m20 * m2.m02) + (m1.m21 * m2.m12) + (m1.m22 * m2.m22) + (m1.m23 * m2.m32);
        m23 = (m1.m20 * m2.m03) + (m1.m21 * m2.m13) + (m1.m22 * m2.m23) + (m1.m23 * m2.m33);
        m30 = (m1.m30 * m2.m00) + (m1.m31 * m2.m10) + (m1.m32 * m2.m20) + (m1.m33 * m2.m30);
        m31 = (m1.m30 * m2.m01) + (m1.m31 * m2.m11) + (m1.m32 * m2.m21) + (m1.m33 * m2.m31);
        m32 = (m1.m30 * m2.m02) + (m1.m31 * m2.m12) + (m1.m32 * m2.m22) + (m1.m33 * m2.m32);
        m33 = (m1.m30 * m2.m03) + (m1.m31 * m2.m13) + (m1.m32 * m2.m23) + (m1.m33 * m2.m33);
    }

	/**
	 * Scales every entry by scalar in place. A scalar of 0 gives the zero matrix, and -1 gives the
	 * same result as negate.
	 */
	@Override
	public void multiply( double scalar ){
		m00 = scalar*m00;
		m01 = scalar*m01;
		m02 = scalar*m02;
		m03 = scalar*m03;
		m10 = scalar*m10;
		m11 = scalar*m11;
		m12 = scalar*m12;
		m13 = scalar*m13;
		m20 = scalar*m20;
		m21 = scalar*m21;
		m22 = scalar*m22;
		m23 = scalar*m23;
		m30 = scalar*m30;
		m31 = scalar*m31;
		m32 = scalar*m32;
		m33 = scalar*m33;
	}

    /**
     * Adds m1 entry by entry into this matrix: this += m1.
     */
    @Override
    public void sum(double[][] m1) {
        m00 += m1[0][0];
        m01 += m1[0][1];
        m02 += m1[0][2];
        m03 += m1[0][3];
        m10 += m1[1][0];
        m11 += m1[1][1];
        m12 += m1[1][2];
        m13 += m1[1][3];
        m20 += m1[2][0];
        m21 += m1[2][1];
        m22 += m1[2][2];
        m23 += m1[2][3];
        m30 += m1[3][0];
        m31 += m1[3][1];
        m32 += m1[3][2];
        m33 += m1[3][3];
    }

    public void sum(W4Matrix m1) {
        m00 += m1.m00;
        m01 += m1.m01;
        m02 += m1.m02;
        m03 += m1.m03;
        m10 += m1.m10;
        m11 += m1.m11;
        m12 += m1.m12;
        m13 += m1.m13;
        m20 += m1.m20;
        m21 += m1.m21;
        m22 += m1.m22;
        m23 += m1.m23;
        m30 += m1.m30;
        m31 += m1.m31;
        m32 += m1.m32;
        m33 += m1.m33;
    }

    /**
     * Overwrites this matrix with m1 + m2; its previous contents are ignored.
     */
    @Override
    public void sum(double[][] m1, double[][] m2) {
        m00 = m1[0][0] + m2[0][0];
        m01 = m1[0][1] + m2[0][1];
        m02 = m1[0][2] + m2[0][2];
        m03 = m1[0][3] + m2[0][3];
        m10 = m1[1][0] + m2[1][0];
        m11 = m1[1][1] + m2[1][1];
        m12 = m1[1][2] + m2[1][2];
        m13 = m1[1][3] + m2[1][3];
        m20 = m1[2][0] + m2[2][0];
        m21 = m1[2][1] + m2[2][1];
        m22 = m1[2][2] + m2[2][2];
        m23 = m1[2][3] + m2[2][3];
        m30 = m1[3][0] + m2[3][0];
        m31 = m1[3][1] + m2[3][1];
        m32 = m1[3][2] + m2[3][2];
        m33 = m1[3][3] + m2[3][3];
    }

    public void sum(W4Matrix m1, W4Matrix m2) {
        m00 = m1.m00 + m2.m00;
        m01 = m1.m01 + m2.m01;
        m02 = m1.m02 + m2.m02;
        m03 = m1.m03 + m2.m03;
        m10 = m1.m10 + m2.m10;
        m11 = m1.m11 + m2.m11;
        m12 = m1.m12 + m2.m12;
        m13 = m1.m13 + m2.m13;
        m20 = m1.m20 + m2.m20;
        m21 = m1.m21 + m2.m21;
        m22 = m1.m22 + m2.m22;
        m23 = m1.m23 + m2.m23;
        m30 = m1.m30 + m2.m30;
        m31 = m1.m31 + m2.m31;
        m32 = m1.m32 + m2.m32;
        m33 = m1.m33 + m2.m33;
    }

    /**
     * Subtracts m1 entry by entry in place: this -= m1.
     */
    @Override
    public void diff(double[][] m1) {
        m00 -= m1[0][0];
        m01 -= m1[0][1];
        m02 -= m1[0][2];
        m03 -= m1[0][3];
        m10 -= m1[1][0];
        m11 -= m1[1][1];
        m12 -= m1[1][2];
        m13 -= m1[1][3];
        m20 -= m1[2][0];
        m21 -= m1[2][1];
        m22 -= m1[2][2];
        m23 -= m1[2][3];
        m30 -= m1[3][0];
        m31 -= m1[3][1];
        m32 -= m1[3][2];
        m33 -= m1[3][3];

    }

    public void diff(W4Matrix m1) {
        m00 -= m1.m00;
        m01 -= m1.m01;
        m02 -= m1.m02;
        m03 -= m1.m03;
        m10 -= m1.m10;
        m11 -= m1.m11;
        m12 -= m1.m12;
        m13 -= m1.m13;
        m20 -= m1.m20;
        m21 -= m1.m21;
        m22 -= m1.m22;
        m23 -= m1.m23;
        m30 -= m1.m30;
        m31 -= m1.m31;
        m32 -= m1.m32;
        m33 -= m1.m33;
    }

    /**
     * Overwrites this matrix with m1 - m2, the first argument minus the second; two identity
     * arguments give the zero matrix.
     */
    @Override
    public void diff(double[][] m1, double[][] m2) {
        m00 = m1[0][0] - m2[0][0];
        m01 = m1[0][1] - m2[0][1];
        m02 = m1[0][2] - m2[0][2];
        m03 = m1[0][3] - m2[0][3];
        m10 = m1[1][0] - m2[1][0];
        m11 = m1[1][1] - m2[1][1];
        m12 = m1[1][2] - m2[1][2];
        m13 = m1[1][3] - m2[1][3];
        m20 = m1[2][0] - m2[2][0];
        m21 = m1[2][1] - m2[2][1];
        m22 = m1[2][2] - m2[2][2];
        m23 = m1[2][3] - m2[2][3];
        m30 = m1[3][0] - m2[3][0];
        m31 = m1[3][1] - m2[3][1];
        m32 = m1[3][2] - m2[3][2];
        m33 = m1[3][3] - m2[3][3];

    }

    public void diff(W4Matrix m1, W4Matrix m2) {
        m00 = m1.m00 - m2.m00;
        m01 = m1.m01 - m2.m01;
        m02 = m1.m02 - m2.m02;
        m03 = m1.m03 - m2.m03;
        m10 = m1.m10 - m2.m10;
        m11 = m1.m11 - m2.m11;
        m12 = m1.m12 - m2.m12;
        m13 = m1.m13 - m2.m13;
        m20 = m1.m20 - m2.m20;
        m21 = m1.m21 - m2.m21;
        m22 = m1.m22 - m2.m22;
        m23 = m1.m23 - m2.m23;
        m30 = m1.m30 - m2.m30;
        m31 = m1.m31 - m2.m31;
        m32 = m1.m32 - m2.m32;
        m33 = m1.m33 - m2.m33;
    }

	/**
	 * Factors this matrix as P·A = L·U with row partial pivoting and writes the factors into the
	 * caller's 4×4 arrays, leaving this matrix unchanged. L is unit lower triangular, U is upper
	 * triangular and P is a permutation made of identity rows. U starts as a copy and is factored
	 * in place; rows of U and P are swapped by reference, so the caller's row arrays come back
	 * reordered inside those two arrays.
	 */
	@Override
	public void getLU( double[][] L, double[][] U, double[][] P ){
		getValues(U);

		int N = 4;
		int N_minus_1 = N - 1;
		int i, j, k;

		// initialize pivot matrix
		for( i = 0; i < N; i++ )
		{
			// For each pair j < i, sets both (i, j) and (j, i) of P and L to zero, then sets the
			// diagonal to 1. Both start as the identity whatever the caller passed.
			for( j = 0; j < i; j++) {
				P[i][j] = 0.0;
				P[j][i] = 0.0;
				L[i][j] = 0.0;
				L[j][i] = 0.0;
			}
			P[i][i] = 1.0;
			L[i][i] = 1.0;
		}

		for( i = 0; i < N_minus_1; i++ )
		{
			// Picks the row with the largest magnitude in column i at or below the diagonal; on
			// ties the earliest row wins.
			double max = Math.abs(U[i][i]);
			int p = i;
			for( j = i+1; j < N; j++ )
			{
				if(  ( Math.abs( U[j][i] ) ) > max)
				{
					max = Math.abs( U[j][i] );
					p = j;
				}
			}

			// swap rows i and p of U and P
			{
				// Swapping whole rows of U also moves the multipliers stored left of the diagonal,
				// which keeps L consistent with P once they are moved out.
				double[] tmpvec = U[p];
				U[p] = U[i];
				U[i] = tmpvec;
				double[] tmpP = P[p];
				P[p] = P[i];
				P[i] = tmpP;
			}

			// eliminate all non-zero entries in col i after row i
			for( j = i+1; j < N; j++ )
			{
				// After the pivot search, a zero pivot means the whole column from row i down is
				// zero, so a multiplier of 0 is exact and avoids dividing by zero; U then keeps a
				// zero on its diagonal. Example: pivot 4 and entry 2 store the multiplier 0.5.
				U[j][i] = U[i][i] == 0.0 ? 0.0 : U[j][i]/U[i][i];
				for( k = i+1; k < N; k++ ){
					U[j][k] -= U[j][i]*U[i][k];
				}
			}
		}


		// move the multipliers below the diagonal into L
		for( i = 0; i < N; i++ ){
			for( j = 0; j < i; j++ ){
				// The multipliers stay in U's lower part until now so that the row swaps move
				// them. Copying them into L and zeroing them leaves U upper triangular, and L's
				// diagonal keeps the 1 set earlier.
				L[i][j] = U[i][j];
				U[i][j] = 0.0;
			}
		}
        
	}

	/**
	 * Computes this matrix = Q·R with Householder reflections, writing Q (orthogonal) and R (upper
	 * triangular) into the caller's 4×4 arrays and leaving this matrix unchanged. Step i reflects
	 * rows i..3 to zero column i below the diagonal. Each reflection vector is kept in column i of
	 * u, its scalar in beta[i], and Q is built from them afterwards.
	 */
	@Override
	public void getQR( double[][] Q, double[][] R ){
		int N = 4;

		int i,j,k;
		double[][] A = new double[N][N];
		getValues(A);
		double[] beta = new double[N];
		double[][] u = new double[N][N];

		// start R as a copy of A
		for( i = 0; i < N; i++ ){
			for( j=0; j < N; j++ ){
				R[i][j] = A[i][j];
			}
		}

		// The loop covers all four columns; in the last step the vector has one entry, so the
		// reflection reduces to multiplying R[3][3] by -1.
		for( i = 0; i < N; i++ ){

			{
				/** form the householder vector and normalize with respect to infinity norm */
				//u_{i:n,i} = A_{i:n,i}/max_{i:n,i} 
				double scale = Math.abs(R[i][i]);
				// Dividing column i by its largest magnitude leaves the reflection unchanged,
				// because beta divides by the squared length of the same scaled vector. It also
				// keeps every square summed below at most 1.
				for( j = i+1; j < N; j++ ){
					double absRji = Math.abs(R[j][i]);
					scale = (absRji > scale) ? absRji : scale;
				}
				double two_norm_squared = 0.0;
				if( scale != 0.0 ) {
				for( j = i; j < N; j++ ){
					u[j][i] = R[j][i]/scale;
					two_norm_squared += u[j][i]*u[j][i];
				}
				double two_norm = Math.sqrt(two_norm_squared);
				// beta = 2/||v||^2 for the Householder vector v = u + sign(u_i)*||u||*e_i, since
				// ||v||^2 = 2*||u||*(||u|| + |u_i|). Example: u = (3,4) gives ||u|| = 5, v =
				// (8,4), ||v||^2 = 80 and beta = 1/(5*8) = 1/40 = 2/80. An all-zero column below
				// the diagonal skips the reflection, leaving beta at 0 so that step is the
				// identity.
				beta[i] = 1.0/(two_norm*( two_norm + Math.abs( u[i][i] ) ) );
				// Adding sign(u_i)·‖u‖ to the leading entry keeps the two terms from cancelling,
				// and the reflection then maps the column onto a multiple of e_i.
				u[i][i] += WMathutil.signum(u[i][i])*two_norm;
				}

			}

			{
				/** accumulate Householder reflection on each column of R */
				for( j = i; j < N; j++ ){
					// Applies H = I - beta·v·vᵀ to column j as R_j - v·(beta·vᵀR_j). Columns left
					// of i are skipped because their rows i..3 are already zero, and the product
					// touches only those rows.
					double dot = 0.0;
					for( k = i; k < N; k++ ){
						dot += u[k][i]*R[k][j];
					}
					dot *= beta[i];
					for( k = i; k < N; k++ ){
						R[k][j] -= u[k][i]*dot;
					}
				}
			}
		}

		/** form q = I */
		for( i = 0; i < N; i++ ){
			for( j = 0; j < N; j++ ){
				Q[i][j] = 0.0;
			}
			Q[i][i] = 1.0;
		}

		// apply the reflections to Q in reverse order
		for( i = N-1; i >= 0; i-- ){
			// Q = H0·H1·H2·H3 is built as H0(H1(H2(H3·I))). While H_i is applied, every column j <
			// i of the partial product is still e_j, which is zero in rows i..3, so starting j at
			// i skips only columns the reflection would not change.
			for( j = i; j < N; j++ ){
				double dot = 0.0;
				for( k = i; k < N; k++ ){
					dot += u[k][i]*Q[k][j];
				}
				dot *= beta[i];
				for( k = i; k < N; k++ ){
					Q[k][j] -= u[k][i]*dot;
				}
			}
		}
	}

	/**
	 * Computes the four singular values into S, non-negative and in descending order, without
	 * forming U or V, and leaves this matrix unchanged. The matrix is first reduced to upper
	 * bidiagonal form, with the diagonal in S and the superdiagonal in superd. Shifted rotation
	 * sweeps then drive superd to zero, and the final diagonal gives the values.
	 */
	@Override
	public void getSingularValues( double[] S ){

		int N = 4;
		int N_minus_1 = N-1;
		int N_minus_2 = N-2;

		double[][] A = new double[N][N];
		getValues(A);

		double[] superd = new double[N_minus_1];
		double[] u = new double[N];

		double scale, maxAbsValue, two_norm_squared, two_norm, beta;
		int j,k,ii,kk;

		// Golub-Kahan bidiagonalization with Householder reflections
		for( j=0, k=1; j < N; j++, k++ ){

			// Column step: a left reflection zeroes column j below the diagonal. It is skipped for
			// the last column, which has nothing below it. u is one length-4 buffer shared with
			// the row step, and each vector is used as soon as it is formed.
			if( j < N_minus_1 ) {
				/** form the householder vector and normalize with respect to infinity norm */
				scale = Math.abs(A[j][j]);
				for( ii = k; ii < N; ii++ ){
					maxAbsValue = Math.abs(A[ii][j]);
					scale = (maxAbsValue > scale) ? maxAbsValue : scale;
				}
				two_norm_squared = 0.0;
				if( scale != 0.0 ) {
					for( ii = j; ii < N; ii++ ){
						u[ii] = A[ii][j]/scale;
						two_norm_squared += u[ii]*u[ii];
					}
	
					two_norm = Math.sqrt(two_norm_squared);
					beta = 1.0/(two_norm*( two_norm + Math.abs( u[j]) ) );
					u[j] += WMathutil.signum(u[j])*two_norm;
	
					/** accumulate Householder reflection on each column of A */
					for( ii = j; ii < N; ii++ ){
						double dot = 0.0;
						for( kk = j; kk < N; kk++ ){
							dot += u[kk]*A[kk][ii];
						}
						dot *= beta;
						for( kk = j; kk < N; kk++ ){
							A[kk][ii] -= u[kk]*dot;
						}
					}
				}

			}

			/** NEXT ROW */

			if( j < N_minus_2 ){

				// Row step: a right reflection over columns k..3 of row j zeroes the entries past
				// the superdiagonal. It runs only for j = 0 and 1, because rows 2 and 3 have no
				// entries beyond the superdiagonal.
				scale = Math.abs(A[j][k]);
				for( ii = k+1; ii < N; ii++ ){
					maxAbsValue = Math.abs(A[j][ii]);
					scale = (maxAbsValue > scale) ? maxAbsValue : scale;
				}
				two_norm_squared = 0.0;
				if( scale != 0.0 ) {
					for( ii = k; ii < N; ii++ ){
						u[ii] = A[j][ii]/scale;
						two_norm_squared += u[ii]*u[ii];
					}
					two_norm = Math.sqrt( two_norm_squared );
					beta = 1.0/(two_norm*( two_norm + Math.abs( u[k] ) )  );
					u[k] += WMathutil.signum(u[k])*two_norm;

					/** accumulate Householder reflection on each row of A */
					for( ii = j; ii < N; ii++ ){
						double dot = 0.0;
						for( kk = k; kk < N; kk++ ){
							dot += A[ii][kk]*u[kk];
						}
						dot *= beta;
						for( kk = k; kk < N; kk++ ){
							A[ii][kk] -= dot*u[kk];
						}
					}
				}
				
			}

			// A[j][j] and A[j][k] are final here, because later steps only touch higher rows, or
			// columns beyond k.
			S[j] = A[j][j];
			if( j < N_minus_1 )
				superd[j] = A[j][k];


		}

		// The sweeps stop when every superdiagonal entry has been zeroed or after 100 passes. In
		// the second case the current diagonal is used as it stands, and no error is raised.
		int iter = 0;
		int maxIter = 100;

		// 2^-52 is the spacing of doubles just above 1. A superdiagonal entry is treated as zero
		// once it is below rounding level relative to its two neighbouring diagonal entries.
		double eps_p = Math.pow(2,-52); //relative accuracy
		double absSjPlusAbsSjp1;
		int num_of_1_Bks = 0;
		int l;
		int idx;
		int alpha;
		for( ; num_of_1_Bks != N && iter < maxIter; iter++ ){

			// set negligible superdiagonal entries to zero
			for( j = 0; j < N-1; j++ ) {
				// Example: with S[j] = 3 and S[j+1] = 1 the threshold is 4·2^-52 ≈ 8.9e-16, so
				// superd[j] = 1e-16 is cleared and the matrix splits there.
				absSjPlusAbsSjp1 = Math.abs(S[j])+Math.abs(S[j+1]);
				if( Math.abs( superd[j] ) <=  eps_p*absSjPlusAbsSjp1 ){
					superd[j] = 0.0;
				}
			}

			// locate the trailing diagonal part and the unreduced block before it
			num_of_1_Bks = 0;
			// Counts zero superdiagonal entries from the bottom; each one detaches another
			// trailing 1x1 block. Example: for superd = (a, b, 0) with a and b nonzero, the count
			// is 1, and the backward walk passes b and a, so l = 0 and alpha = 3, giving the block
			// rows 0 to 2. For superd = (a, 0, c) the count is 0, the walk stops at index 1, and
			// the block is rows 2 to 3.
			l = 0;
			for( idx = N-2; idx >= 0 && superd[idx] == 0; idx-- ){
				num_of_1_Bks++;
			}
			// With all three superdiagonal entries zero the matrix is diagonal. The extra
			// increment makes the count N, which skips the sweep and ends the outer loop.
			if( num_of_1_Bks == N-1 ){
				num_of_1_Bks++;
			}
			else {
				for( ; idx >= 0 && superd[idx] != 0; idx-- ){}
				l = idx+1;
			}
			alpha = N - num_of_1_Bks;

			// handle zero singular values
			boolean singularValFound = false;
			// A zero diagonal entry inside the unreduced block is handled here instead of
			// sweeping. Only the first one found is treated, and the shifted sweep is skipped for
			// this pass.
			for( j = l; j < alpha && !singularValFound; j++ ){
				if( S[j] == 0 ){
					singularValFound = true;

					/** chase the superdiagonal entry of row j out with Givens rotations */
					if( j < alpha-1 && superd[j] != 0 ){
						// Row j has a zero diagonal, so rotations between row j and each later row
						// k push its superdiagonal entry f rightward until it leaves the block.
						// This empties row j and splits the block after it. Each rotation zeroes f
						// against S[k], and unless k is the block's last row, it leaves a new f =
						// c·superd[k] at column k+1.
						double f = superd[j];
						superd[j] = 0.0;

						for( k = j+1; k < alpha; k++ ){
							double sk = S[k];
							double c, s, t;
							// The ratio t always has the larger magnitude in its denominator, so
							// |t| ≤ 1 and 1 + t² cannot overflow; c and s then satisfy c² + s² =
							// 1.
							if( Math.abs(f) > Math.abs(sk) ){
								t = -sk/f;
								c = 1.0/Math.sqrt(1.0 + t*t);
								s = t*c;
							}
							else {
								t = -f/sk;
								s = 1.0/Math.sqrt(1.0 + t*t);
								c = t*s;
							}

							S[k] = -c*f + s*sk;
							if(  k < alpha - 1 ) {
								f = c*superd[k];
								superd[k] *= s;
							}
						}
					}

					// the leading block is solved separately
					int L = j - l;
					// Rows l..j-1 form an L×(L+1) bidiagonal block whose last superdiagonal entry
					// reaches column j. A separate WMatrix call computes its singular values,
					// which are written back into S. That part of superd is cleared, so later
					// passes see those rows as split off.
					if( L != 0 ) {
						WMatrix B = new WMatrix(L, L+1);
						for( ii = l; ii < j; ii++ ){
							B.values[ii-l][ii-l] = S[ii];
							B.values[ii-l][ii-l+1] = superd[ii];
						}
						double[] subS = new double[L];
						B.getSingularValues(subS);
						for( ii = l; ii < j; ii++ ){
							S[ii] = subS[ii-l];
							superd[ii] = 0.0;
						}
					}
				}
			}

			// Only a block of at least two rows reaches this point, because a count below N means
			// some superdiagonal entry in the block is nonzero; secondLast is therefore at least
			// l.
			if( num_of_1_Bks != N && !singularValFound ){

				int last = alpha-1; // last index
				int secondLast = alpha-2; // second to last index
				int thirdLast = alpha-3; // third to last index

				// shift from the trailing 2x2 block of B^T B
				double t11 = S[secondLast]*S[secondLast] + ( thirdLast < l ? 0.0 : superd[thirdLast]*superd[thirdLast] );
				double t22 = S[last]*S[last] + superd[secondLast]*superd[secondLast];
				double t12 = S[secondLast]*superd[secondLast];
				double half_df0 = (t11 - t22)/2.0;
				// mu is the eigenvalue of that 2x2 block nearer to t22. Example: t11 = 5, t22 = 1
				// and t12 = 2 give half_df0 = 2 and a root of √8 ≈ 2.83. With a sign factor of 1,
				// mu = 1 + 2 − 2.83 ≈ 0.17, the smaller eigenvalue of [[5, 2], [2, 1]], whose
				// eigenvalues are 3 ± 2.83.
				double mu = t22 + half_df0 - WMathutil.signum(half_df0)*Math.sqrt( half_df0*half_df0 + t12*t12 );

				double f = S[l]*S[l] - mu;
				double g = S[l]*superd[l];
				for( k = l; k < alpha-1; k++ ){
					double c, s, t;
					// Givens coefficients that zero g against f. Example: f = 3 and g = 4 take the
					// first branch, giving t = -0.75, s = 0.8 and c = -0.6; then f·c − g·s = -5
					// and f·s + g·c = 0.
					if( Math.abs(g) > Math.abs(f) ){
						t = -f/g;
						s = 1.0/Math.sqrt(1.0 + t*t);
						c = t*s;
					}
					else {
						t = -g/f;
						c = 1.0/Math.sqrt(1.0 + t*t);
						s = t*c;
					}
					// From the second step on, this rotation also absorbs the bulge above the
					// superdiagonal in row k-1, and the combined value is stored as superd[k-1].
					if( k != l ){
						superd[k-1] = f*c - g*s;
					}
					double sk = S[k];
					double ek = superd[k];
					double sk1 = S[k+1];
					// Right rotation on columns k and k+1. It updates row k's diagonal and
					// superdiagonal and S[k+1], and creates a bulge g = -s·S[k+1] at (k+1, k) that
					// the next rotation removes.
					S[k] = sk*c - ek*s;
					superd[k] = sk*s + ek*c;
					S[k+1] = c*sk1;
					f = S[k];
					g = -s*sk1;

					if( Math.abs(g) > Math.abs(f) ){
						t = -f/g;
						s = 1.0/Math.sqrt(1.0 + t*t);
						c = t*s;
					}
					else {
						t = -g/f;
						c = 1.0/Math.sqrt(1.0 + t*t);
						s = t*c;
					}
					sk1 = S[k+1];
					ek = superd[k];
					// Left rotation on rows k and k+1, which folds the bulge into S[k]. If the
					// block has a row k+2, this creates a new bulge at (k, k+2), carried forward
					// as f and g.
					S[k] = c*f - s*g;
					superd[k] = c*ek - s*sk1;
					S[k+1] = s*ek + c*sk1;
					if( k < alpha-2 ){
						double ek1 = superd[k+1];
						superd[k+1] = c*ek1;
						f = superd[k];
						g = -s*ek1;
					}
				}
			}
		}

		// compute singular values
		for( j=0; j < N; j++ ) {
			// The sweeps can leave negative diagonal entries. Their magnitudes are the singular
			// values, so the sign is dropped.
			if( S[j] < 0 ) {
				S[j] = -S[j];
			}
		}

		// sort singular values
		for( j=0; j < N; j++ ){
			// Selection sort into descending order: position j receives the largest value among
			// j..3. Example: (1, 4, 0, 2) becomes (4, 1, 0, 2), then (4, 2, 0, 1), then (4, 2, 1,
			// 0).
			double valMax = S[j];
			int iMax = j;
			for( k=j+1;k < N; k++ ){
				if( S[k] > valMax ){
					valMax = S[k];
					iMax = k;
				} 
			}
			// now permute the values
			if( iMax != j ){
				double temp = S[j];
				S[j] = S[iMax];
				S[iMax] = temp;
			} 
		}
	
	}

	/**
	 * Sorted form, equivalent to getSVD(U, S, sortedV, true).
	 */
	@Override
	public void getSVD( double[][] U, double[][] S, double[][] sortedV){
        getSVD(U,S,sortedV,true);
	}

	/**
	 * Computes this matrix = U·S·Vᵀ, with U and V orthogonal and S diagonal and non-negative,
	 * writing into caller-supplied 4×4 arrays; V is returned untransposed in sortedV. The
	 * reduction and sweeps follow getSingularValues, but every reflection and rotation is also
	 * accumulated into U or V. With sort true the values descend and the columns of U and V are
	 * permuted to match. Only S's diagonal is written.
	 */
	public void getSVD( double[][] U, double[][] S, double[][] sortedV, boolean sort ){

        int N = 4;
        int N_minus_1 = N-1;
        int N_minus_2 = N-2;
        int N_minus_3 = N-3;

        double[][] A = new double[N][N];
        getValues(A);

        double[] d = new double[N]; // diagonal of the bidiagonal matrix
        double[] superd = new double[N_minus_1];
        double[][] u = new double[N][N]; // householder vectors: column ones below the diagonal, row ones above it
        
        double[] betaCol = new double[N];  // scalars \beta_i of the column reflections
        double[] betaRow = new double[N];  // scalars \beta_i of the row reflections

        // this outer loop performs Golub bidiagonalization 
        // for both columns and rows while storing the reflection vectors

        double infNorm, maxAbsValue, norm_squared, two_norm, beta;

        int j,k,i,kk;
        for( j=0, k=1; j < N; j++, k++ ){

            if( j < N_minus_1 ) {

                /** form the householder vector and normalize with respect to infinity norm */
                //u_{i:n,i} = A_{i:n,i}/max_{i:n,i} 
                infNorm = Math.abs(A[j][j]);
                for( i = k; i < N; i++ ){
                    maxAbsValue =  Math.abs(A[i][j]);
                    infNorm = (maxAbsValue > infNorm) ? maxAbsValue : infNorm;
                }
                norm_squared = 0.0;
                // An all-zero column skips the reflection and leaves betaCol[j] at 0, so the same
                // step is the identity when U is built. betaRow behaves the same way for the row
                // step.
                if( infNorm != 0.0 ) {
                    for( i = j; i < N; i++ ){
                        u[i][j] = A[i][j]/infNorm;
                        norm_squared +=  u[i][j]* u[i][j];
                    }
                    two_norm = Math.sqrt( norm_squared );
                    beta = 1.0/(two_norm*( two_norm + Math.abs( u[j][j] ) )  );
                    betaCol[j] = beta;
                    u[j][j] += WMathutil.signum( u[j][j] )*two_norm;

                    /** accumulate Householder reflection on each column of A */
                    for( kk = j; kk < N; kk++ ){
                        double dot = 0.0;
                        for( i = j;  i < N; i++ ){
                            dot += u[i][j]*A[i][kk];
                        }
                        dot *= beta;
                        for( i = j; i < N; i++ ){
                            A[i][kk] -= u[i][j]*dot;
                        }
                    }
                }
            }

            /** NEXT ROW */

            if( j < N_minus_2 ){
                // Row reflections exist only for j = 0 and 1, which is why the V accumulation
                // below starts at N_minus_3.
                infNorm = Math.abs(A[j][k]);
                for( i = k+1; i < N; i++ ){
                    maxAbsValue =  Math.abs(A[j][i]);
                    infNorm = (maxAbsValue > infNorm) ? maxAbsValue : infNorm;
                }

                norm_squared = 0.0;
                if( infNorm != 0.0 ) {
                    for( i = k; i < N; i++ ){
                        u[j][i] = A[j][i]/infNorm;
                        norm_squared += u[j][i]*u[j][i];
                    }
                    two_norm = Math.sqrt( norm_squared );
                    beta = 1.0/(two_norm*( two_norm + Math.abs( u[j][k] ) )  );
                    betaRow[j] = beta;
                    u[j][k] += WMathutil.signum(u[j][k])*two_norm;

                    /** accumulate Householder reflection on each row of A */
                    for(  i = j;  i < N; i++ ){
                        double dot = 0.0;
                        for( kk = k; kk < N; kk++ ){
                            dot += A[i][kk]*u[j][kk];
                        }
                        dot *= beta;
                        for( kk = k; kk < N; kk++ ){
                            A[i][kk] -= dot*u[j][kk];
                        }
                    }
                }
            }
            d[j] = A[j][j];
            if( j < N_minus_1 ) {
                superd[j] = A[j][k];
            }
        }

        // start U and V as identity
        for( i = 0; i < N; i++ ){
            // Setting every off-diagonal pair and then the diagonal makes both start as the
            // identity, overwriting whatever the caller's arrays held.
            for( j = 0; j < i; j++ ){
                U[j][i] = 0.0;
                U[i][j] = 0.0;
                sortedV[j][i] = 0.0;
                sortedV[i][j] = 0.0;
            }
            U[i][i] = 1.0;
            sortedV[i][i] = 1.0;
        }

        // accumulate the column reflections in reverse order
        for( i = N_minus_1; i >= 0; i-- ){
            // Builds U = H0·H1·H2·H3 right to left, as in getQR. The i = 3 step uses betaCol[3],
            // which no reflection sets, so it stays 0 and changes nothing.
            for( j = i; j < N; j++ ){
                double dot = 0.0;
                for( k = i; k < N; k++ ){
                    dot += U[k][j]*u[k][i];
                }
                dot *= betaCol[i];
                for( k = i; k < N; k++ ){
                    U[k][j] -= dot*u[k][i];
                }
            }
        }

        // accumulate the row reflections in reverse order
        for( i = N_minus_3; i >= 0; i-- ){
            // V is the product of the two right reflections, which act on coordinates i+1..3.
            // Applied to the identity from i = 1 down to 0, they leave row 0 and column 0 of V
            // equal to e_0.
            for( j = i+1; j < N; j++ ){
                double dot = 0.0;
                for( k = i+1; k < N; k++ ){
                    dot += sortedV[k][j]*u[i][k];
                }
                dot *= betaRow[i];
                for( k = i+1; k < N; k++ ){
                    sortedV[k][j] -= u[i][k]*dot;
                }
            }
        }

        int iter = 0;
        int maxIter = 500;

        double eps_p = Math.pow(2,-52); //relative accuracy
        int num_of_1_Bks = 0;
        int l;
        int idx;
        int alpha;
        // Same deflation and sweep logic as getSingularValues, run on d and superd with a limit of
        // 500 passes. Reaching the limit returns the current factors without any error.
        for( ; num_of_1_Bks != N && iter < maxIter; iter++ ){

            // set negligible superdiagonal entries to zero
            for( j = 0; j < N-1; j++ ) {
                if( Math.abs( superd[j] ) <= eps_p*(Math.abs(d[j])+Math.abs(d[j+1])) ){
                    superd[j] = 0.0;
                }
            }

            // locate the trailing diagonal part and the unreduced block before it
            num_of_1_Bks = 0;
            l = 0;
            for( idx = N-2; idx >= 0 && superd[idx] == 0; idx-- ){
                num_of_1_Bks++;
            }
            if( num_of_1_Bks == N-1 ){
                num_of_1_Bks++;
            }
            else {
                for( ; idx >= 0 && superd[idx] != 0; idx-- ){}
                l = idx+1;
            }
            alpha = N - num_of_1_Bks;

            // handle zero singular values
            boolean singularValFound = false;
            for( j = l; j < alpha && !singularValFound; j++ ){
                if( d[j] == 0 ){
                    singularValFound = true;

                    /** chase the superdiagonal entry of row j out with Givens rotations */
                    if( j < alpha-1 && superd[j] != 0 ){
                        double f = superd[j];
                        superd[j] = 0.0;
                        for( k = j+1; k < alpha; k++ ){
                            double dk = d[k];
                            double c, s, t;
                            if( Math.abs(f) > Math.abs(dk) ){
                                t = -dk/f;
                                c = 1.0/Math.sqrt(1.0 + t*t);
                                s = t*c;
                            }
                            else {
                                t = -f/dk;
                                s = 1.0/Math.sqrt(1.0 + t*t);
                                c = t*s;
                            }
                            d[k] = -c*f + s*dk;
                            // Each rotation that pushes the superdiagonal out of row j is mirrored
                            // on columns j and k of U, which keeps U·B·Vᵀ equal to this matrix.
                            for( i = 0; i < N; i++ ){
                                double uj = U[i][j];
                                double uk = U[i][k];
                                U[i][j] = s*uj + c*uk;
                                U[i][k] = -c*uj + s*uk;
                            }
                            if( k < alpha-1 ){
                                f = c*superd[k];
                                superd[k] *= s;
                            }
                        }
                    }

                    // the leading block is decomposed separately and merged into U and V
                    int L = j - l;
                    // A separate call decomposes the L×(L+1) leading block. Its left factor
                    // multiplies columns l..j-1 of U, its right factor multiplies columns l..j of
                    // V, and its singular values replace d[l..j-1] while that part of superd is
                    // cleared. Each row is built in a temporary array first, so the products read
                    // only old values.
                    if( L != 0 ){
                        WMatrix B = new WMatrix(L, L+1);
                        for( i = l; i < j; i++ ){
                            B.values[i-l][i-l] = d[i];
                            B.values[i-l][i-l+1] = superd[i];
                        }
                        double[][] subU = new double[L][L];
                        double[][] subV = new double[L+1][L+1];
                        double[][] subS = new double[L][L+1];
                        B.getSVD(subU, subS, subV);
                        for( i = 0; i < N; i++ ){
                            double[] row = new double[L];
                            for( k = 0; k < L; k++ ){
                                double sum = 0.0;
                                for( kk = 0; kk < L; kk++ ){
                                    sum += U[i][kk+l]*subU[kk][k];
                                }
                                row[k] = sum;
                            }
                            for( k = 0; k < L; k++ ){
                                U[i][k+l] = row[k];
                            }
                        }
                        for( i = 0; i < N; i++ ){
                            double[] row = new double[L+1];
                            for( k = 0; k < L+1; k++ ){
                                double sum = 0.0;
                                for( kk = 0; kk < L+1; kk++ ){
                                    sum += sortedV[i][kk+l]*subV[kk][k];
                                }
                                row[k] = sum;
                            }
                            for( k = 0; k < L+1; k++ ){
                                sortedV[i][k+l] = row[k];
                            }
                        }
                        for( i = l; i < j; i++ ){
                            d[i] = subS[i-l][i-l];
                            superd[i] = 0.0;
                        }
                    }
                }
            }

            if( num_of_1_Bks != N && !singularValFound ){

                int last = alpha-1; // last index
                int secondLast = alpha-2; // second to last index
                int thirdLast = alpha-3; // third to last index

                // shift from the trailing 2x2 block of B^T B
                double t11 = d[secondLast]*d[secondLast] + ( thirdLast < l ? 0.0 : superd[thirdLast]*superd[thirdLast] );
                double t22 = d[last]*d[last] + superd[secondLast]*superd[secondLast];
                double t12 = d[secondLast]*superd[secondLast];
                double half_df0 = (t11 - t22)/2.0;
                double mu = t22 + half_df0 - WMathutil.signum(half_df0)*Math.sqrt( half_df0*half_df0 + t12*t12 );

                double f = d[l]*d[l] - mu;
                double g = d[l]*superd[l];
                for( k = l; k < alpha-1; k++ ){
                    double c, s, t;
                    if( Math.abs(g) > Math.abs(f) ){
                        t = -f/g;
                        s = 1.0/Math.sqrt(1.0 + t*t);
                        c = t*s;
                    }
                    else {
                        t = -g/f;
                        c = 1.0/Math.sqrt(1.0 + t*t);
                        s = t*c;
                    }
                    // The right rotation on columns k and k+1 of the bidiagonal is mirrored on
                    // columns k and k+1 of V.
                    for( i = 0; i < N; i++ ){
                        double v1 = sortedV[i][k];
                        double v2 = sortedV[i][k+1];
                        sortedV[i][k] = c*v1 - s*v2;
                        sortedV[i][k+1] = s*v1 + c*v2;
                    }
                    if( k != l ){
                        superd[k-1] = f*c - g*s;
                    }
                    double dk = d[k];
                    double ek = superd[k];
                    double dk1 = d[k+1];
                    d[k] = dk*c - ek*s;
                    superd[k] = dk*s + ek*c;
                    d[k+1] = c*dk1;
                    f = d[k];
                    g = -s*dk1;

                    if( Math.abs(g) > Math.abs(f) ){
                        t = -f/g;
                        s = 1.0/Math.sqrt(1.0 + t*t);
                        c = t*s;
                    }
                    else {
                        t = -g/f;
                        c = 1.0/Math.sqrt(1.0 + t*t);
                        s = t*c;
                    }
                    dk1 = d[k+1];
                    ek = superd[k];
                    d[k] = c*f - s*g;
                    superd[k] = c*ek - s*dk1;
                    d[k+1] = s*ek + c*dk1;
                    // The left rotation on rows k and k+1 is mirrored on columns k and k+1 of U.
                    for( i = 0; i < N; i++ ){
                        double u1 = U[i][k];
                        double u2 = U[i][k+1];
                        U[i][k] = c*u1 - s*u2;
                        U[i][k+1] = s*u1 + c*u2;
                    }
                    if( k < alpha-2 ){
                        double ek1 = superd[k+1];
                        superd[k+1] = c*ek1;
                        f = superd[k];
                        g = -s*ek1;
                    }
                }
            }
        }

        // make the singular values positive
        for( j = 0; j < N; j++ ){
            // A negative value is made positive by negating it together with its column of V,
            // which leaves U·S·Vᵀ unchanged.
            if( d[j] < 0.0 ){
                d[j] = -d[j];
                for( i = 0; i < N; i++ ){
                    sortedV[i][j] = -sortedV[i][j];
                }
            }
        }

        // optionally sort the singular values, permuting U and V with them
        for( j = 0; j < N; j++ ){
            // Picks the largest remaining value as in getSingularValues. Instead of a full swap,
            // S[j][j] takes the maximum and d[iMax] takes d[j]; d[j] is never read again. The
            // matching columns of U and V are swapped so each value stays paired with its vectors.
            // With sort false, iMax stays j and the values keep the iteration's order.
            double valMax = d[j];
            int iMax = j;
            if( sort ){
                for( k = j+1; k < N; k++ ){
                    if( d[k] > valMax ){
                        valMax = d[k];
                        iMax = k;
                    }
                }
            }
            S[j][j] = d[iMax];
            if( iMax != j ){
                d[iMax] = d[j];
                for( i = 0; i < N; i++ ){
                    double temp = sortedV[i][j];
                    sortedV[i][j] = sortedV[i][iMax];
                    sortedV[i][iMax] = temp;
                }
                for( i = 0; i < N; i++ ){
                    double temp = U[i][j];
                    U[i][j] = U[i][iMax];
                    U[i][iMax] = temp;
                }
            }
        }

    }

    /**
     * Copies the values into a 4×4 WMatrix and lets it compute the eigenvalues; r and i are filled
     * as WMatrix.getEigenvalues writes them.
     */
    @Override
	public void getEigenvalues(double[] r, double[] i) {
		WMatrix A = new WMatrix(4);
        getValues(A.values);
		A.getEigenvalues(r,i);
	}

    @Override
    public void setToZeros() {
        this.m00 = 0;
        this.m01 = 0;
        this.m02 = 0;
        this.m03 = 0;
        this.m10 = 0;
        this.m11 = 0;
        this.m12 = 0;
        this.m13 = 0;
        this.m20 = 0;
        this.m21 = 0;
        this.m22 = 0;
        this.m23 = 0;
        this.m30 = 0;
        this.m31 = 0;
        this.m32 = 0;
        this.m33 = 0;
    }

    @Override
    public void setToIdentity() {
        this.m00 = 1;
        this.m01 = 0;
        this.m02 = 0;
        this.m03 = 0;
        this.m10 = 0;
        this.m11 = 1;
        this.m12 = 0;
        this.m13 = 0;
        this.m20 = 0;
        this.m21 = 0;
        this.m22 = 1;
        this.m23 = 0;
        this.m30 = 0;
        this.m31 = 0;
        this.m32 = 0;
        this.m33 = 1;
    }

    @Override
    public void negate() {
        m00 = -m00;
        m01 = -m01;
        m02 = -m02;
        m03 = -m03;
        m10 = -m10;
        m11 = -m11;
        m12 = -m12;
        m13 = -m13;
        m20 = -m20;
        m21 = -m21;
        m22 = -m22;
        m23 = -m23;
        m30 = -m30;
        m31 = -m31;
        m32 = -m32;
        m33 = -m33;
    }

    /**
     * Compares entries in row-major order through WMathutil.equals and returns false at the first
     * entry it rejects; m must have at least four rows of four.
     */
    @Override
    public boolean equals(double[][] m) {

        if (!WMathutil.equals(this.m00, m[0][0])) {
            return false;
        }
        if (!WMathutil.equals(this.m01, m[0][1])) {
            return false;
        }
        if (!WMathutil.equals(this.m02, m[0][2])) {
            return false;
        }
        if (!WMathutil.equals(this.m03, m[0][3])) {
            return false;
        }
        if (!WMathutil.equals(this.m10, m[1][0])) {
            return false;
        }
        if (!WMathutil.equals(this.m11, m[1][1])) {
            return false;
        }
        if (!WMathutil.equals(this.m12, m[1][2])) {
            return false;
        }
        if (!WMathutil.equals(this.m13, m[1][3])) {
            return false;
        }
        if (!WMathutil.equals(this.m20, m[2][0])) {
            return false;
        }
        if (!WMathutil.equals(this.m21, m[2][1])) {
            return false;
        }
        if (!WMathutil.equals(this.m22, m[2][2])) {
            return false;
        }
        if (!WMathutil.equals(this.m23, m[2][3])) {
            return false;
        }
        if (!WMathutil.equals(this.m30, m[3][0])) {
            return false;
        }
        if (!WMathutil.equals(this.m31, m[3][1])) {
            return false;
        }
        if (!WMathutil.equals(this.m32, m[3][2])) {
            return false;
        }
        if (!WMathutil.equals(this.m33, m[3][3])) {
            return false;
        }

        return true;
    }

    /**
     * Same per-entry comparison against another W4Matrix. It overloads rather than overrides
     * Object.equals(Object), so it is chosen only when the argument's static type is W4Matrix.
     */
    public boolean equals(W4Matrix m1) {

        if (!WMathutil.equals(this.m00, m1.m00)) {
            return false;
        }
        if (!WMathutil.equals(this.m01, m1.m01)) {
            return false;
        }
        if (!WMathutil.equals(this.m02, m1.m02)) {
            return false;
        }
        if (!WMathutil.equals(this.m03, m1.m03)) {
            return false;
        }
        if (!WMathutil.equals(this.m10, m1.m10)) {
            return false;
        }
        if (!WMathutil.equals(this.m11, m1.m11)) {
            return false;
        }
        if (!WMathutil.equals(this.m12, m1.m12)) {
            return false;
        }
        if (!WMathutil.equals(this.m13, m1.m13)) {
            return false;
        }
        if (!WMathutil.equals(this.m20, m1.m20)) {
            return false;
        }
        if (!WMathutil.equals(this.m21, m1.m21)) {
            return false;
        }
        if (!WMathutil.equals(this.m22, m1.m22)) {
            return false;
        }
        if (!WMathutil.equals(this.m23, m1.m23)) {
            return false;
        }
        if (!WMathutil.equals(this.m30, m1.m30)) {
            return false;
        }
        if (!WMathutil.equals(this.m31, m1.m31)) {
            return false;
        }
        if (!WMathutil.equals(this.m32, m1.m32)) {
            return false;
        }
        if (!WMathutil.equals(this.m33, m1.m33)) {
            return false;
        }

        return true;

    }

    /**
     * Like equals(W4Matrix), but passes epsilon to WMathutil.equals for each entry and stops at
     * the first entry that fails.
     */
    public boolean epsilonEquals(W4Matrix m1, double epsilon) {
        if (!WMathutil.equals(this.m00, m1.m00, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m01, m1.m01, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m02, m1.m02, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m03, m1.m03, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m10, m1.m10, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m11, m1.m11, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m12, m1.m12, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m13, m1.m13, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m20, m1.m20, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m21, m1.m21, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m22, m1.m22, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m23, m1.m23, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m30, m1.m30, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m31, m1.m31, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m32, m1.m32, epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m33, m1.m33, epsilon)) {
            return false;
        }

        return true;
    }

    /**
     * Array form of epsilonEquals, comparing this matrix with m[row][column].
     */
    @Override
    public boolean epsilonEquals(double[][] m, double epsilon) {

        if (!WMathutil.equals(this.m00, m[0][0], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m01, m[0][1], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m02, m[0][2], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m03, m[0][3], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m10, m[1][0], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m11, m[1][1], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m12, m[1][2], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m13, m[1][3], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m20, m[2][0], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m21, m[2][1], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m22, m[2][2], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m23, m[2][3], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m30, m[3][0], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m31, m[3][1], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m32, m[3][2], epsilon)) {
            return false;
        }
        if (!WMathutil.equals(this.m33, m[3][3], epsilon)) {
            return false;
        }

        return true;
    }

    /**
     * Cofactor expansion along row 0. M11 to M14 are the 3×3 determinants left after deleting row
     * 0 and column 0, 1, 2 or 3, each expanded along its own first row, and the signs alternate +,
     * −, +, −. Example: diag(2, 3, 4, 5) gives M11 = 3·4·5 = 60, the other terms vanish, and the
     * determinant is 2·60 = 120.
     */
    public double getDeterminant() {
        // minors and cofactors
        double M11 = m11 * (m22 * m33 - m32 * m23) - m12 * (m21 * m33 - m23 * m31) + m13 * (m21 * m32 - m22 * m31);
        double M12 = m10 * (m22 * m33 - m23 * m32) - m12 * (m20 * m33 - m23 * m30) + m13 * (m20 * m32 - m22 * m30);
        double M13 = m10 * (m21 * m33 - m23 * m31) - m11 * (m20 * m33 - m23 * m30) + m13 * (m20 * m31 - m21 * m30);
        double M14 = m10 * (m21 * m32 - m22 * m31) - m11 * (m20 * m32 - m22 * m30) + m12 * (m20 * m31 - m21 * m30);

        // determinant
        return m00 * M11 - m01 * M12 + m02 * M13 - m03 * M14;
    }

    /**
     * Repeats the determinant formula and compares the result with exactly 0.0. A determinant of
     * 1e-300 therefore counts as non-singular; only an exact zero is singular.
     */
    public boolean isSingular() {
        // minors and cofactors
        double M11 = m11 * (m22 * m33 - m32 * m23) - m12 * (m21 * m33 - m23 * m31) + m13 * (m21 * m32 - m22 * m31);
        double M12 = m10 * (m22 * m33 - m23 * m32) - m12 * (m20 * m33 - m23 * m30) + m13 * (m20 * m32 - m22 * m30);
        double M13 = m10 * (m21 * m33 - m23 * m31) - m11 * (m20 * m33 - m23 * m30) + m13 * (m20 * m31 - m21 * m30);
        double M14 = m10 * (m21 * m32 - m22 * m31) - m11 * (m20 * m32 - m22 * m30) + m12 * (m20 * m31 - m21 * m30);

        // determinant
        return (m00 * M11 - m01 * M12 + m02 * M13 - m03 * M14) == 0.0;
    }

    /**
     * Returns this matrix's inverse in the matrix passed in.
     *
     * @param inverse the matrix to be set with this matrix's inverse.
     */
    public void getInverse(W4Matrix inverse) {
        // Works on a fresh array, so the row swaps inside getInverse(double[][]) never move arrays
        // the caller holds; the result is then copied into inverse.
        double[][] values = new double[4][4];
        getInverse(values);
        inverse.setValues( values );
        
    }

    /**
     * Writes the transpose into the argument, transposed.m_rc = this.m_cr, leaving this matrix
     * unchanged.
     */
    public void getTransposed(W4Matrix transposed) {
        transposed.m00 = this.m00;
        transposed.m01 = this.m10;
        transposed.m02 = this.m20;
        transposed.m03 = this.m30;
        transposed.m10 = this.m01;
        transposed.m11 = this.m11;
        transposed.m12 = this.m21;
        transposed.m13 = this.m31;
        transposed.m20 = this.m02;
        transposed.m21 = this.m12;
        transposed.m22 = this.m22;
        transposed.m23 = this.m32;
        transposed.m30 = this.m03;
        transposed.m31 = this.m13;
        transposed.m32 = this.m23;
        transposed.m33 = this.m33;
    }

    /**
     * Runs the eigenvalue computation on a WMatrix copy, collecting results in temporary length-4
     * arrays, then passes each array to the matching vector's setValues.
     */
    public void getEigenvalues(W4Vector r, W4Vector i) {

        WMatrix A = new WMatrix(4);
        this.getValues(A.values);

		double[] rArray = new double[4];
		double[] iArray = new double[4];
		A.getEigenvalues(rArray,iArray);
	  
		r.setValues(rArray);
		i.setValues(iArray);
    }

    /**
     * Returns the matrix as text, one row per line with the columns
     * separated by <code>|</code>.
     */
    @Override
    public String toString() {
        // The WMatrix copy allows entries to be indexed by [row][column] in the loops below.
        WMatrix wm = new WMatrix(4,4);
        this.getValues(wm.values);

        // The output starts and ends with an empty line, every entry is preceded by | and followed
        // by a tab, and each row ends with a closing |.
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("\n");

        for (int row = 0; row < 4; row++) {
            for( int column = 0; column < 4; column++ ){
                buffer.append("|");
                // Exact zeros print with no decimals and no sign flag; other values print with an
                // explicit sign and fifteen decimals. Both are right-aligned in 20 characters, so
                // 0.5 prints as +0.500000000000000 with two leading spaces.
                if (wm.values[row][column] == 0) {
                    buffer.append(String.format("%20.0f", wm.values[row][column]));
                    buffer.append("\t");
                } else {
                    buffer.append(String.format("%+20.15f", wm.values[row][column]));
                    buffer.append("\t");
                }
            }
            buffer.append("|");
            buffer.append("\n");
        }
        
        buffer.append("\n");
        
        return buffer.toString();
    }
}
