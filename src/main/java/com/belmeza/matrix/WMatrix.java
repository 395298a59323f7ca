package com.belmeza.matrix;

/**
 * A general dense M x N matrix of doubles held in the public array <code>values</code>, indexed
 * [row][column]. It provides the decompositions that the fixed-size matrices delegate to: a full
 * singular value decomposition (one-sided Jacobi) and the eigenvalues of a square real matrix
 * (Hessenberg reduction followed by Francis double-shift QR).
 */
public class WMatrix {

    /** Unit roundoff of double precision. */
    private static final double EPS = Math.pow(2.0, -52.0);

    /** Upper bound on the Jacobi sweeps; convergence normally takes well under 20. */
    private static final int MAX_SWEEPS = 75;

    /** QR steps allowed for one eigenvalue (or pair) before it is split off as it stands. */
    private static final int MAX_QR_STEPS = 100;

    /**
     * The shape is read from values.length and values[0].length, so all rows are expected to have
     * the same length.
     */
    public double[][] values;

    /** Creates a rows x cols matrix of zeros. */
    public WMatrix(int rows, int cols) {
        values = new double[rows][cols];
    }

    /** Creates a square n x n matrix of zeros. */
    public WMatrix(int n) {
        this(n, n);
    }

    /**
     * Writes the transpose of this matrix into <code>transposed</code>, which must be at least
     * cols x rows.
     */
    public void getTransposed(double[][] transposed) {
        int rows = values.length;
        // An empty array gives rows = 0 and cols = 0, and nothing is written.
        int cols = rows == 0 ? 0 : values[0].length;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                transposed[j][i] = values[i][j];
            }
        }
    }

    /**
     * Sets this matrix to <code>m * this</code>. m must be square with as many rows as this
     * matrix, so the shape does not change.
     */
    public void preMultiply(double[][] m) {
        int rows = values.length;
        int cols = rows == 0 ? 0 : values[0].length;
        // Each column of the product reads the whole old column, so it is built in a buffer.
        double[] column = new double[rows];
        for (int j = 0; j < cols; j++) {
            for (int i = 0; i < rows; i++) {
                double sum = 0.0;
                for (int k = 0; k < rows; k++) {
                    sum += m[i][k] * values[k][j];
                }
                column[i] = sum;
            }
            for (int i = 0; i < rows; i++) {
                values[i][j] = column[i];
            }
        }
    }

    /**
     * Writes the min(rows, cols) singular values into <code>w</code>, largest first. This matrix
     * is not changed.
     */
    public void getSingularValues(double[] w) {
        int rows = values.length;
        int cols = rows == 0 ? 0 : values[0].length;
        // The Jacobi sweeps orthogonalise columns, so the taller orientation is used.
        double[][] a = rows >= cols ? copy(values) : transposedCopy(values);
        // A null rot skips accumulating V, which only the singular values need.
        double[] sigma = orthogonalizeColumns(a, null);
        int[] order = sortedOrder(sigma, true);
        for (int i = 0; i < sigma.length; i++) {
            w[i] = sigma[order[i]];
        }
    }

    /**
     * Full singular value decomposition <code>this = u * d * v^T</code> with the singular values
     * in descending order. u must be rows x rows, d rows x cols and v cols x cols.
     */
    public void getSVD(double[][] u, double[][] d, double[][] v) {
        getSVD(u, d, v, true);
    }

    /**
     * Full singular value decomposition <code>this = u * d * v^T</code>. u (rows x rows) and v
     * (cols x cols) are orthogonal; d (rows x cols) is overwritten completely, with the
     * non-negative singular values on its diagonal and zeros elsewhere. With <code>sort</code>
     * the singular values are in descending order, otherwise in the order the iteration leaves
     * them; the columns of u and v always stay paired with their singular value.
     */
    public void getSVD(double[][] u, double[][] d, double[][] v, boolean sort) {
        int rows = values.length;
        int cols = rows == 0 ? 0 : values[0].length;

        if (rows >= cols) {
            // svdTall overwrites its first argument, so it gets a copy and values stays unchanged.
            svdTall(copy(values), u, d, v, sort);
        } else {
            // For a wide matrix decompose the transpose, A^T = U' D' V'^T, so that
            // A = V' D'^T U'^T: the roles of the two orthogonal factors swap.
            double[][] dt = new double[cols][rows];
            svdTall(transposedCopy(values), v, dt, u, sort);
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    // d is rows x cols, and dt holds its transpose from the decomposition of A^T.
                    d[i][j] = dt[j][i];
                }
            }
        }
    }

    /**
     * Eigenvalues of this square matrix: <code>real[i]</code> and <code>imag[i]</code> hold the
     * real and imaginary parts of the i-th one. A complex conjugate pair takes two neighbouring
     * slots, positive imaginary part first. This matrix is not changed.
     */
    public void getEigenvalues(double[] real, double[] imag) {
        int n = values.length;
        double[][] h = copy(values);
        reduceToHessenberg(h);

        // A norm for the negligibility test when neighbouring diagonal entries are both zero.
        double norm = 0.0;
        for (int i = 0; i < n; i++) {
            for (int j = Math.max(0, i - 1); j < n; j++) {
                norm += Math.abs(h[i][j]);
            }
        }

        int hi = n - 1;
        int steps = 0;
        while (hi >= 0) {
            // Find the start of the unreduced block that ends at hi.
            int lo = hi;
            while (lo > 0) {
                double s = Math.abs(h[lo - 1][lo - 1]) + Math.abs(h[lo][lo]);
                if (s == 0.0) {
                    s = norm;
                }
                // This test is relative to the two neighbouring diagonal entries. For a zero
                // matrix, both s and norm are 0, and 0 <= 0 still splits the block.
                if (Math.abs(h[lo][lo - 1]) <= EPS * s) {
                    // Setting an exact zero makes later searches stop at the same place.
                    h[lo][lo - 1] = 0.0;
                    break;
                }
                lo--;
            }
            // Out of steps: take the trailing entry (or 2x2 block) as it stands.
            if (steps >= MAX_QR_STEPS && lo < hi - 1) {
                lo = hi;
            }

            if (lo == hi) {
                real[hi] = h[hi][hi];
                imag[hi] = 0.0;
                hi--;
                steps = 0;
            } else if (lo == hi - 1) {
                eigenvalues2x2(h[hi - 1][hi - 1], h[hi - 1][hi], h[hi][hi - 1], h[hi][hi],
                        real, imag, hi - 1);
                hi -= 2;
                steps = 0;
            } else {
                // steps is incremented before the call, so the first step is 1 and steps 10, 20,
                // ... take the exceptional shift.
                steps++;
                francisStep(h, lo, hi, steps);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // SVD helpers

    /**
     * SVD of a tall matrix a (m x n, m >= n), which is overwritten. Fills u (m x m), d (m x n)
     * and v (n x n).
     */
    private static void svdTall(double[][] a, double[][] u, double[][] d, double[][] v,
            boolean sort) {
        int m = a.length;
        int n = m == 0 ? 0 : a[0].length;

        double[][] rot = new double[n][n];
        for (int i = 0; i < n; i++) {
            rot[i][i] = 1.0;
        }
        double[] sigma = orthogonalizeColumns(a, rot);

        int[] order = sortedOrder(sigma, sort);

        double largest = 0.0;
        for (int j = 0; j < n; j++) {
            largest = Math.max(largest, sigma[j]);
        }
        // Columns whose norm is at roundoff level carry no reliable direction; their left vector
        // is chosen by completing the orthonormal basis instead.
        double tolerance = largest * EPS * Math.max(m, n);

        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                d[i][j] = 0.0;
            }
        }
        // Only columns 0..n-1 can be marked filled here. In a tall matrix, columns n..m-1 always
        // come from the basis completion.
        boolean[] filled = new boolean[m];
        for (int j = 0; j < n; j++) {
            int src = order[j];
            double s = sigma[src];
            d[j][j] = s;
            // Column j of v is taken from rotation column src, which keeps it paired with
            // sigma[src] and with column j of u.
            for (int i = 0; i < n; i++) {
                v[i][j] = rot[i][src];
            }
            // Dividing a column at roundoff level by its tiny norm would amplify noise, so that
            // column of u is left for completion. Its old contents are never read.
            if (s > tolerance) {
                for (int i = 0; i < m; i++) {
                    u[i][j] = a[i][src] / s;
                }
                filled[j] = true;
            }
        }
        completeOrthonormalBasis(u, filled);
    }

    /**
     * One-sided Jacobi: applies plane rotations to the columns of a (m x n, m >= n) until all
     * pairs of columns are orthogonal, accumulating the rotations in rot when it is not null.
     * Returns the column norms, which are then the singular values.
     */
    private static double[] orthogonalizeColumns(double[][] a, double[][] rot) {
        int m = a.length;
        int n = m == 0 ? 0 : a[0].length;

        boolean rotated = true;
        // The loop ends after a sweep with no rotation, or after MAX_SWEEPS. Reaching the limit
        // raises no error; the current columns are used as they are.
        for (int sweep = 0; sweep < MAX_SWEEPS && rotated; sweep++) {
            rotated = false;
            for (int p = 0; p < n - 1; p++) {
                for (int q = p + 1; q < n; q++) {
                    double alpha = 0.0;
                    double beta = 0.0;
                    double gamma = 0.0;
                    for (int i = 0; i < m; i++) {
                        double ap = a[i][p];
                        double aq = a[i][q];
                        alpha += ap * ap;
                        beta += aq * aq;
                        gamma += ap * aq;
                    }
                    // Columns orthogonal to working precision (or zero) are left alone.
                    if (gamma == 0.0 || Math.abs(gamma) <= EPS * Math.sqrt(alpha * beta)) {
                        continue;
                    }
                    rotated = true;
                    // The rotation that diagonalises [[alpha, gamma], [gamma, beta]]; t is the
                    // smaller root of t^2 + 2*zeta*t - 1 = 0.
                    double zeta = (beta - alpha) / (2.0 * gamma);
                    // Taking the smaller root keeps |t| <= 1, so the rotation angle never exceeds
                    // 45 degrees.
                    double t = (zeta >= 0.0 ? 1.0 : -1.0) / (Math.abs(zeta) + Math.sqrt(1.0 + zeta * zeta));
                    double c = 1.0 / Math.sqrt(1.0 + t * t);
                    double s = c * t;
                    for (int i = 0; i < m; i++) {
                        double ap = a[i][p];
                        double aq = a[i][q];
                        a[i][p] = c * ap - s * aq;
                        a[i][q] = s * ap + c * aq;
                    }
                    // The same rotation is applied to rot's columns, so the original a times rot
                    // always equals the current a.
                    if (rot != null) {
                        for (int i = 0; i < n; i++) {
                            double rp = rot[i][p];
                            double rq = rot[i][q];
                            rot[i][p] = c * rp - s * rq;
                            rot[i][q] = s * rp + c * rq;
                        }
                    }
                }
            }
        }

        double[] sigma = new double[n];
        for (int j = 0; j < n; j++) {
            double sum = 0.0;
            for (int i = 0; i < m; i++) {
                sum += a[i][j] * a[i][j];
            }
            sigma[j] = Math.sqrt(sum);
        }
        return sigma;
    }

    /** Index order of sigma, descending when sort is set, otherwise the identity order. */
    private static int[] sortedOrder(double[] sigma, boolean sort) {
        int n = sigma.length;
        int[] order = new int[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        if (sort) {
            // Insertion sort; the matrices here are small.
            for (int i = 1; i < n; i++) {
                int idx = order[i];
                int j = i - 1;
                // The strict < keeps equal values in their original order.
                while (j >= 0 && sigma[order[j]] < sigma[idx]) {
                    order[j + 1] = order[j];
                    j--;
                }
                order[j + 1] = idx;
            }
        }
        return order;
    }

    /**
     * Fills the columns of the square matrix u that are not marked filled so that all columns
     * form an orthonormal basis. For each missing column every unit vector is orthogonalised
     * (twice, for stability) against the columns already present, and the one with the largest
     * remainder is taken.
     */
    private static void completeOrthonormalBasis(double[][] u, boolean[] filled) {
        int m = u.length;
        double[] candidate = new double[m];
        double[] best = new double[m];
        for (int j = 0; j < m; j++) {
            if (filled[j]) {
                continue;
            }
            double bestLength = -1.0;
            for (int unit = 0; unit < m; unit++) {
                for (int i = 0; i < m; i++) {
                    candidate[i] = 0.0;
                }
                candidate[unit] = 1.0;
                // A single pass can leave a component along the filled columns through roundoff;
                // the second pass removes it.
                for (int pass = 0; pass < 2; pass++) {
                    for (int k = 0; k < m; k++) {
                        if (!filled[k]) {
                            continue;
                        }
                        double dot = 0.0;
                        for (int i = 0; i < m; i++) {
                            dot += u[i][k] * candidate[i];
                        }
                        for (int i = 0; i < m; i++) {
                            candidate[i] -= dot * u[i][k];
                        }
                    }
                }
                double length = 0.0;
                for (int i = 0; i < m; i++) {
                    length += candidate[i] * candidate[i];
                }
                length = Math.sqrt(length);
                // The strict > keeps the earliest unit vector on ties.
                if (length > bestLength) {
                    bestLength = length;
                    System.arraycopy(candidate, 0, best, 0, m);
                }
            }
            // Fewer than m columns are filled, so some unit vector keeps a remainder of at least
            // 1/sqrt(m) and bestLength is never zero.
            for (int i = 0; i < m; i++) {
                // Dividing by bestLength makes the new column a unit vector.
                u[i][j] = best[i] / bestLength;
            }
            filled[j] = true;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Eigenvalue helpers

    /**
     * Reduces the square matrix h in place to upper Hessenberg form by Householder similarity
     * transforms, which keep the eigenvalues.
     */
    private static void reduceToHessenberg(double[][] h) {
        int n = h.length;
        double[] vec = new double[n];
        // The last two columns already have Hessenberg shape, so a matrix with n < 3 is not
        // touched.
        for (int k = 0; k < n - 2; k++) {
            double scale = 0.0;
            for (int i = k + 1; i < n; i++) {
                scale = Math.max(scale, Math.abs(h[i][k]));
            }
            // The column is already zero below the subdiagonal, so there is nothing to reflect.
            if (scale == 0.0) {
                continue;
            }
            double norm2 = 0.0;
            for (int i = k + 1; i < n; i++) {
                // Dividing by the largest entry keeps the squares from overflowing or
                // underflowing. P depends only on the direction of v, so the scale cancels.
                vec[i] = h[i][k] / scale;
                norm2 += vec[i] * vec[i];
            }
            double alpha = Math.sqrt(norm2);
            if (vec[k + 1] > 0.0) {
                alpha = -alpha;
            }
            // v = x - alpha*e1 with alpha of opposite sign to x1, so no cancellation occurs.
            vec[k + 1] -= alpha;
            double vv = 0.0;
            for (int i = k + 1; i < n; i++) {
                vv += vec[i] * vec[i];
            }
            if (vv == 0.0) {
                continue;
            }
            // H = P * H with P = I - 2 v v^T / (v^T v)
            for (int j = k; j < n; j++) {
                double dot = 0.0;
                for (int i = k + 1; i < n; i++) {
                    dot += vec[i] * h[i][j];
                }
                double f = 2.0 * dot / vv;
                for (int i = k + 1; i < n; i++) {
                    h[i][j] -= f * vec[i];
                }
            }
            // H = H * P
            for (int i = 0; i < n; i++) {
                double dot = 0.0;
                for (int j = k + 1; j < n; j++) {
                    dot += h[i][j] * vec[j];
                }
                double f = 2.0 * dot / vv;
                for (int j = k + 1; j < n; j++) {
                    h[i][j] -= f * vec[j];
                }
            }
            // These entries would hold roundoff rather than exact zeros, and later deflation tests
            // read the matrix as Hessenberg.
            for (int i = k + 2; i < n; i++) {
                h[i][k] = 0.0;
            }
        }
    }

    /**
     * One implicit double-shift QR step on the unreduced Hessenberg block lo..hi (at least 3x3).
     * The two shifts are the eigenvalues of the trailing 2x2 block; every tenth step uses an
     * exceptional shift instead, to break cycles that the standard shift can fall into.
     */
    private static void francisStep(double[][] h, int lo, int hi, int step) {
        double trace;
        double det;
        // On these steps the two shifts are built from the last two subdiagonal entries instead of
        // the trailing 2x2 block.
        if (step % 10 == 0) {
            double s = Math.abs(h[hi][hi - 1]) + Math.abs(h[hi - 1][hi - 2]);
            double center = h[hi][hi] + 0.75 * s;
            trace = 2.0 * center;
            det = center * center + 0.4375 * s * s;
        } else {
            trace = h[hi - 1][hi - 1] + h[hi][hi];
            det = h[hi - 1][hi - 1] * h[hi][hi] - h[hi - 1][hi] * h[hi][hi - 1];
        }

        // First column of (H - s1 I)(H - s2 I) = H^2 - trace*H + det*I; only three entries are
        // nonzero because H is Hessenberg.
        double x = h[lo][lo] * h[lo][lo] + h[lo][lo + 1] * h[lo + 1][lo] - trace * h[lo][lo] + det;
        double y = h[lo + 1][lo] * (h[lo][lo] + h[lo + 1][lo + 1] - trace);
        double z = h[lo + 1][lo] * h[lo + 2][lo + 1];

        double[] v = new double[3];
        // Each k pushes the bulge one row further down, until it leaves the block at hi.
        for (int k = lo; k <= hi - 1; k++) {
            // A 3-element reflector while three rows remain, a 2-element one for the last step.
            int len = k < hi - 1 ? 3 : 2;
            v[0] = x;
            v[1] = y;
            v[2] = len == 3 ? z : 0.0;
            double scale = Math.abs(v[0]) + Math.abs(v[1]) + Math.abs(v[2]);
            // A zero scale means there is nothing to reflect. The step is skipped, but x, y and z
            // still advance below.
            if (scale != 0.0) {
                v[0] /= scale;
                v[1] /= scale;
                v[2] /= scale;
                double alpha = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
                // The sign of alpha is opposite to v[0], so v[0] - alpha adds magnitudes and does
                // not cancel.
                if (v[0] > 0.0) {
                    alpha = -alpha;
                }
                v[0] -= alpha;
                double vv = v[0] * v[0] + v[1] * v[1] + v[2] * v[2];

                // Rows k..k+len-1, columns from the bulge column to the end of the block.
                for (int j = Math.max(lo, k - 1); j <= hi; j++) {
                    double dot = 0.0;
                    for (int r = 0; r < len; r++) {
                        dot += v[r] * h[k + r][j];
                    }
                    double f = 2.0 * dot / vv;
                    for (int r = 0; r < len; r++) {
                        h[k + r][j] -= f * v[r];
                    }
                }
                // Columns k..k+len-1, rows of the block down to one below the reflector.
                int lastRow = Math.min(k + 3, hi);
                for (int i = lo; i <= lastRow; i++) {
                    double dot = 0.0;
                    for (int r = 0; r < len; r++) {
                        dot += h[i][k + r] * v[r];
                    }
                    double f = 2.0 * dot / vv;
                    for (int r = 0; r < len; r++) {
                        h[i][k + r] -= f * v[r];
                    }
                }
                // The reflector has zeroed the entries below the subdiagonal in column k-1.
                if (k > lo) {
                    h[k + 1][k - 1] = 0.0;
                    if (len == 3) {
                        h[k + 2][k - 1] = 0.0;
                    }
                }
            }
            if (k < hi - 1) {
                // The next reflector is built from the bulge the current step left in column k.
                x = h[k + 1][k];
                y = h[k + 2][k];
                z = k < hi - 2 ? h[k + 3][k] : 0.0;
            }
        }
    }

    /**
     * Eigenvalues of [[a, b], [c, d]] into slots at and at+1: two real values, or a complex
     * pair with the positive imaginary part first.
     */
    private static void eigenvalues2x2(double a, double b, double c, double d,
            double[] real, double[] imag, int at) {
        double p = 0.5 * (a - d);
        // The eigenvalues are mean +- sqrt(disc). For [[2,1],[1,2]]: p = 0, disc = 1, mean = 2, so
        // first = 3 and second = (4 - 1) / 3 = 1.
        double disc = p * p + b * c;
        double mean = 0.5 * (a + d);
        if (disc >= 0.0) {
            double root = Math.sqrt(disc);
            // The root of larger magnitude is computed directly; the other from the determinant,
            // which avoids cancellation.
            double first = mean + (mean >= 0.0 ? root : -root);
            // first is 0 only when mean and root are both 0, and then mean - root is also 0.
            double second = first != 0.0 ? (a * d - b * c) / first : mean - root;
            real[at] = first;
            real[at + 1] = second;
            imag[at] = 0.0;
            imag[at + 1] = 0.0;
        } else {
            // For [[0,-1],[1,0]]: disc = -1 and mean = 0, giving +i in slot at and -i in slot at +
            // 1.
            double root = Math.sqrt(-disc);
            real[at] = mean;
            real[at + 1] = mean;
            imag[at] = root;
            imag[at + 1] = -root;
        }
    }

    // ------------------------------------------------------------------------------------------

    private static double[][] copy(double[][] m) {
        double[][] c = new double[m.length][];
        for (int i = 0; i < m.length; i++) {
            // Each row is cloned, so the copy shares no row storage with m and can be overwritten
            // freely.
            c[i] = m[i].clone();
        }
        return c;
    }

    private static double[][] transposedCopy(double[][] m) {
        int rows = m.length;
        // An empty array yields a 0x0 result.
        int cols = rows == 0 ? 0 : m[0].length;
        double[][] t = new double[cols][rows];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                t[j][i] = m[i][j];
            }
        }
        return t;
    }
}
