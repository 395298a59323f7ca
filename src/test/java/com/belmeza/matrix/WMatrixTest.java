/*
 * Checks the general, 3x3 and 4x4 matrix decompositions by rebuilding the input from the factors
 * with a plain multiply. It also checks eigenvalues against values known from how each matrix was
 * built. The SVD checks further require orthogonal U and V, singular values in descending order
 * that match the diagonal of S, and an unchanged source matrix. Eigenvalue results are sorted
 * before comparison, so no order is assumed.
 */
package com.belmeza.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class WMatrixTest {

    private static final double TOL = 1e-10;

    private static double[][] multiply(double[][] a, double[][] b) {
        // The result is a.length by b[0].length; the inner loop runs over b's rows, so a must have
        // as many columns as b has rows.
        double[][] c = new double[a.length][b[0].length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b[0].length; j++) {
                for (int k = 0; k < b.length; k++) {
                    c[i][j] += a[i][k] * b[k][j];
                }
            }
        }
        return c;
    }

    private static double[][] transpose(double[][] a) {
        double[][] t = new double[a[0].length][a.length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                t[j][i] = a[i][j];
            }
        }
        return t;
    }

    private static void assertMatrixEquals(double[][] expected, double[][] actual) {
        // Only the expected array's size is walked, so a larger actual array passes if its leading
        // block matches.
        for (int i = 0; i < expected.length; i++) {
            for (int j = 0; j < expected[0].length; j++) {
                assertEquals("entry " + i + "," + j, expected[i][j], actual[i][j], TOL);
            }
        }
    }

    private static void assertOrthogonal(double[][] q) {
        double[][] identity = new double[q.length][q.length];
        for (int i = 0; i < q.length; i++) {
            identity[i][i] = 1.0;
        }
        // Q is orthogonal when Q transposed times Q is the identity within TOL.
        assertMatrixEquals(identity, multiply(transpose(q), q));
    }

    private static void checkSvd(double[][] a) {
        int rows = a.length;
        int cols = a[0].length;
        WMatrix m = new WMatrix(rows, cols);
        for (int i = 0; i < rows; i++) {
            // The rows are copied so that a stays as the reference for the final check that getSVD
            // left m.values unchanged.
            m.values[i] = a[i].clone();
        }
        double[][] u = new double[rows][rows];
        double[][] s = new double[rows][cols];
        double[][] v = new double[cols][cols];
        // u is rows by rows and v is cols by cols, and s holds the singular values on its
        // diagonal.
        m.getSVD(u, s, v);

        assertOrthogonal(u);
        assertOrthogonal(v);
        assertMatrixEquals(a, multiply(multiply(u, s), transpose(v)));
        double[] w = new double[Math.min(rows, cols)];
        m.getSingularValues(w);
        for (int i = 0; i < w.length; i++) {
            assertEquals(s[i][i], w[i], TOL);
            if (i > 0) {
                assertTrue("descending", s[i - 1][i - 1] >= s[i][i]);
            }
        }
        assertMatrixEquals(a, m.values);
    }

    @Test
    public void svdOfNonSquareMatricesReconstructs() {
        // A wide 3x5 case, so S has more columns than rows.
        checkSvd(new double[][] {{1, 2, 3, 4, 5}, {-2, 0, 1, 7, 3}, {4, 4, -1, 0, 2}});
        // tall and of rank 2, so one left vector must come from completing the basis
        checkSvd(new double[][] {{1, 2, 3}, {2, 4, 6}, {0, 1, -1}, {1, 3, 2}, {5, -1, 0}});
    }

    @Test
    public void luAndQrOfSingularMatrixWithZeroColumn() {
        // The zero second column makes both matrices singular; LU must still satisfy P A = L U,
        // and QR must still satisfy A = Q R.
        double[][] a = {{1, 0, 2}, {3, 0, 4}, {5, 0, 7}};
        double[][] l = new double[3][3], u = new double[3][3], p = new double[3][3];
        new W3Matrix(a).getLU(l, u, p);
        assertMatrixEquals(multiply(p, a), multiply(l, u));
        double[][] q = new double[3][3], r = new double[3][3];
        new W3Matrix(a).getQR(q, r);
        assertMatrixEquals(a, multiply(q, r));

        double[][] b = {{1, 0, 2, 1}, {3, 0, 4, 0}, {5, 0, 7, 2}, {0, 0, 1, 1}};
        l = new double[4][4]; u = new double[4][4]; p = new double[4][4];
        new W4Matrix(b).getLU(l, u, p);
        assertMatrixEquals(multiply(p, b), multiply(l, u));
        q = new double[4][4]; r = new double[4][4];
        new W4Matrix(b).getQR(q, r);
        assertMatrixEquals(b, multiply(q, r));
    }

    /** Sorted (real, imag) pairs, so that results can be compared regardless of order. */
    private static double[][] sortedPairs(double[] re, double[] im) {
        double[][] pairs = new double[re.length][];
        for (int i = 0; i < re.length; i++) {
            pairs[i] = new double[] {re[i], im[i]};
        }
        // Real parts that differ by more than 1e-6 decide the order; closer ones, such as a
        // conjugate pair, are ordered by imaginary part, so rounding in the real part cannot
        // reorder them.
        Arrays.sort(pairs, (p, q) -> p[0] != q[0] && Math.abs(p[0] - q[0]) > 1e-6
                ? Double.compare(p[0], q[0]) : Double.compare(p[1], q[1]));
        return pairs;
    }

    private static void checkEigenvalues(double[][] a, double[] re, double[] im) {
        WMatrix m = new WMatrix(a.length);
        for (int i = 0; i < a.length; i++) {
            m.values[i] = a[i].clone();
        }
        double[] real = new double[a.length];
        double[] imag = new double[a.length];
        m.getEigenvalues(real, imag);
        assertMatrixEquals(sortedPairs(re, im), sortedPairs(real, imag));
    }

    @Test
    public void eigenvaluesRealAndComplex() {
        // H * B * H with H a Householder reflector, B block triangular with eigenvalues
        // 3, -2 and 1 +- 2i
        double[][] b = {{3, 1, 0.5, 0}, {0, -2, 0, 4}, {0, 0, 1, -2}, {0, 0, 2, 1}};
        // H = I - 2 v v^T / (v^T v) is symmetric and orthogonal, so H B H is similar to B and
        // keeps its eigenvalues; here v^T v = 1 + 4 + 0.25 + 9 = 14.25.
        double[] vec = {1, -2, 0.5, 3};
        double vv = 0;
        for (double x : vec) {
            vv += x * x;
        }
        double[][] h = new double[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                h[i][j] = (i == j ? 1 : 0) - 2 * vec[i] * vec[j] / vv;
            }
        }
        checkEigenvalues(multiply(multiply(h, b), h),
                new double[] {3, -2, 1, 1}, new double[] {0, 0, 2, -2});

        // cyclic permutation: the cube roots of unity (a case plain shifts stall on)
        double r = Math.sqrt(3) / 2;
        checkEigenvalues(new double[][] {{0, 0, 1}, {1, 0, 0}, {0, 1, 0}},
                new double[] {1, -0.5, -0.5}, new double[] {0, r, -r});
    }

    @Test
    public void w3MatrixEigenvaluesGoThroughWMatrix() {
        // The top-left block [[0,-2],[2,0]] has eigenvalues +-2i, and the third column (0,0,3)
        // adds 3, so the eigenvalues are 2i, -2i and 3; the W3Vector results hold real and
        // imaginary parts in x, y and z.
        W3Matrix m = new W3Matrix(new double[][] {{0, -2, 0}, {2, 0, 0}, {1, 4, 3}});
        W3Vector real = new W3Vector(0, 0, 0);
        W3Vector imag = new W3Vector(0, 0, 0);
        m.getEigenvalues(real, imag);
        assertMatrixEquals(sortedPairs(new double[] {0, 0, 3}, new double[] {2, -2, 0}),
                sortedPairs(new double[] {real.x, real.y, real.z}, new double[] {imag.x, imag.y, imag.z}));
    }

    /**
     * The timeout fails the test if the 3x3 iteration does not end on this matrix.
     */
    @Test(timeout = 5000)
    public void w3MatrixEigenvaluesOfCyclicPermutationEnd() {
        double[] real = new double[3];
        double[] imag = new double[3];
        new W3Matrix(new double[][] {{0, 0, 1}, {1, 0, 0}, {0, 1, 0}}).getEigenvalues(real, imag);
        double r = Math.sqrt(3) / 2;
        assertMatrixEquals(sortedPairs(new double[] {1, -0.5, -0.5}, new double[] {0, r, -r}),
                sortedPairs(real, imag));
    }

    @Test(timeout = 5000)
    public void w3MatrixEigenvaluesOfNilpotentMatrixEnd() {
        double[] real = new double[3];
        double[] imag = new double[3];
        // The matrix maps e1 to e3, e3 to e2 and e2 to 0, so its cube is zero and all three
        // eigenvalues are 0.
        new W3Matrix(new double[][] {{0, 0, 0}, {0, 0, 1}, {1, 0, 0}}).getEigenvalues(real, imag);
        assertMatrixEquals(new double[][] {{0, 0, 0}, {0, 0, 0}}, new double[][] {real, imag});
    }

    @Test
    public void infNormIsLargestRowSum() {
        // The row sums use absolute values: |3| + |-4| = 7, while the signed sum of that row would
        // be -1.
        assertEquals(7.0, new W3Matrix(new double[][] {{1, 2, 0}, {3, -4, 0}, {0, 0, 0}}).getInfNorm(), TOL);
        assertEquals(7.0, new W4Matrix(new double[][] {{1, 2, 0, 0}, {3, -4, 0, 0}, {0, 0, 0, 0},
                {0, 0, 0, 0}}).getInfNorm(), TOL);
    }
}
