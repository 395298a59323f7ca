/*
 * Computes the Moore-Penrose pseudoinverse of a matrix from its singular value decomposition, as V
 * times inverted W times U transposed. Reusable buffers for U, V and the working matrix are sized
 * from the row and column counts, so the dimensions must match the input matrix before
 * getPseudoinverse is called. The setters reallocate only the buffers whose size actually changed.
 */
package com.belmeza.matrix;

public class PseudoinverseCalculator {
    /**
     * Singular values judged zero within this tolerance get a reciprocal of 0, so near-singular
     * directions are dropped instead of blowing up.
     */
    public static final double SINGULAR_VALUE_TOLERANCE = 1.0E-5D;

    private int rows;
    private int cols;
    private WMatrix workMatrix;
    private double[][] uMatrix;
    private double[][] vMatrix;

    public PseudoinverseCalculator(int rows, int cols) {
        setDimensions(rows, cols);
    }

    public void setRows(int rows) {
        if (rows != this.rows) {
            this.rows = rows;
            workMatrix = new WMatrix(this.rows, cols);
            uMatrix = new double[this.rows][this.rows];
        }
    }

    public void setColumns(int cols) {
        if (cols != this.cols) {
            this.cols = cols;
            workMatrix = new WMatrix(rows, this.cols);
            vMatrix = new double[this.cols][this.cols];
        }
    }

    public void setDimensions(int rows, int cols) {
        workMatrix = new WMatrix(rows, cols);
        if (this.rows != rows) {
            this.rows = rows;
            uMatrix = new double[this.rows][this.rows];
        }
        if (this.cols != cols) {
            this.cols = cols;
            vMatrix = new double[this.cols][this.cols];
        }
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    /**
     * Calculate the pseudoinverse of matrix using SVD.
     */
    public void getPseudoinverse(WMatrix matrix, WMatrix pinverse) {
        // The SVD fills uMatrix, vMatrix and the diagonal of workMatrix, which is then overwritten
        // column by column below.
        matrix.getSVD(uMatrix, workMatrix.values, vMatrix);

        int svdIndex = Math.min(rows, cols);

        /* Calculate U * W^-1 */
        for (int w = 0; w < svdIndex; w++) {
            // The diagonal entry is read before column w is overwritten; later diagonals sit in
            // other columns, so they survive.
            double sv = workMatrix.values[w][w];
            double winv;

            // For example, a singular value of 2 gives 0.5, while one inside the tolerance gives
            // 0.
            if (!WMathutil.equalsZero(sv, SINGULAR_VALUE_TOLERANCE)) {
                winv = 1D / sv;
            } else {
                winv = 0;
            }

            // Column w of U scaled by its reciprocal becomes column w of U times W inverse.
            for (int floor = 0; floor < rows; floor++) {
                workMatrix.values[floor][w] = uMatrix[floor][w] * winv;
            }
        }

        /* Calculate (V * Winv * U^T) */
        workMatrix.getTransposed(pinverse.values);

        // Premultiplying the transposed product by V completes V * Winv * U^T in pinverse.
        pinverse.preMultiply(vMatrix);
    }
}
