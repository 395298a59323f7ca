package com.belmeza.matrix;

/**
 * Common operations of the fixed-size matrices (W3Matrix, W4Matrix), expressed on plain
 * <code>double[][]</code> arrays indexed [row][column] so that the implementations can be used
 * interchangeably.
 */
public interface IWMatrix {

    /** Number of rows of this matrix. */
    int getRowCount();

    /** Number of columns of this matrix. */
    int getColumnCount();

    /** Copies row <code>row</code> into <code>vector</code>. */
    void getRow(int row, double[] vector);

    /** Copies column <code>column</code> into <code>vector</code>. */
    void getColumn(int column, double[] vector);

    /** Returns the entry at <code>row</code>, <code>column</code>. */
    double getValue(int row, int column);

    /** Copies all entries into <code>values</code>. */
    void getValues(double[][] values);

    /** Sets all entries from <code>values</code>. */
    void setValues(double[][] values);

    /** Sets every entry to zero. */
    void setToZeros();

    /** Sets this matrix to the identity. */
    void setToIdentity();

    /** Negates every entry. */
    void negate();

    /** Inverts this matrix in place. */
    void invert();

    /** Writes the inverse of this matrix into <code>inverse</code>. */
    void getInverse(double[][] inverse);

    /** Transposes this matrix in place. */
    void transpose();

    /** Writes the transpose of this matrix into <code>transposed</code>. */
    void getTransposed(double[][] transposed);

    /** Sets this matrix to <code>m * this</code>. */
    void preMultiply(double[][] m);

    /** Sets this matrix to <code>this * m</code>. */
    void postMultiply(double[][] m);

    /** Sets this matrix to <code>m1 * m2</code>. */
    void multiply(double[][] m1, double[][] m2);

    /** Multiplies every entry by <code>scalar</code>. */
    void multiply(double scalar);

    /** Adds <code>m</code> to this matrix. */
    void sum(double[][] m);

    /** Sets this matrix to <code>m1 + m2</code>. */
    void sum(double[][] m1, double[][] m2);

    /** Subtracts <code>m</code> from this matrix. */
    void diff(double[][] m);

    /** Sets this matrix to <code>m1 - m2</code>. */
    void diff(double[][] m1, double[][] m2);

    /** Sets this matrix to the outer product <code>vector1 * vector2^T</code>. */
    void outerProduct(double[] vector1, double[] vector2);

    /** Frobenius norm. */
    double getFNorm();

    /** Infinity norm (largest absolute row sum). */
    double getInfNorm();

    /** True when every entry equals the matching entry of <code>m</code>. */
    boolean equals(double[][] m);

    /** True when every entry is within <code>epsilon</code> of the matching entry of <code>m</code>. */
    boolean epsilonEquals(double[][] m, double epsilon);

    /** LU decomposition with pivoting: <code>pivot * this = lower * upper</code>. */
    void getLU(double[][] lower, double[][] upper, double[][] pivot);

    /** QR decomposition: <code>this = q * r</code>. */
    void getQR(double[][] q, double[][] r);

    /** Singular values in descending order. */
    void getSingularValues(double[] w);

    /**
     * Singular value decomposition <code>this = u * d * v^T</code>, singular values on the
     * diagonal of <code>d</code> in descending order.
     */
    void getSVD(double[][] u, double[][] d, double[][] v);

    /** Real parts into <code>real</code> and imaginary parts into <code>imag</code>. */
    void getEigenvalues(double[] real, double[] imag);
}
