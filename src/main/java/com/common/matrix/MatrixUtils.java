/*
 * Reads single entries of an Android Matrix, such as its x scale, through one static 9-element
 * buffer shared by every call.
 */
package com.common.matrix;

import android.graphics.Matrix;

public class MatrixUtils {

    private static float[] matrixValues = new float[9];

    public static float getScaleX(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    public static float getMatrixValue(Matrix matrix, int type) {
        matrix.getValues(matrixValues);
        return matrixValues[type];
    }
}
