/*
 * Builds Matrix transforms and size and rotation helpers for display geometry. getTransformMatrix
 * maps a source rect onto UNIT_RECT, rotates and mirrors it there, then maps the result onto the
 * destination rect.
 */
package display;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;


import com.google.common.base.Preconditions;

public abstract class GeometryUtil {
    public static final RectF UNIT_RECT = new RectF(-1.0F, -1.0F, 1.0F, 1.0F);

    public static Matrix getTransformMatrix(RectF srcRect, RectF dstRect, int rotationDegree, boolean mirrored) {
        Matrix matrix = new Matrix();
        RectF rectF = UNIT_RECT;
        Matrix.ScaleToFit scaleToFit = Matrix.ScaleToFit.FILL;
        matrix.setRectToRect(srcRect, rectF, scaleToFit);
        // Rotation and mirroring happen while points lie in UNIT_RECT, which is centered on (0,0),
        // so both pivot on the rect's center. A quarter turn maps UNIT_RECT onto itself, so the
        // FILL mapping below still covers dstRect.
        matrix.postRotate((float) rotationDegree);
        if (mirrored) {
            matrix.postScale(-1.0F, 1.0F);
        }
        Matrix matrix2 = new Matrix();
        matrix2.setRectToRect(rectF, dstRect, scaleToFit);
        matrix.postConcat(matrix2);
        return matrix;
    }

    /**
     * Only 0, 90, 180 and 270 are accepted; negative or 360-plus values throw, so normalize first.
     */
    public static boolean isSideways(int rotationDegree) {
        if (rotationDegree != 90 && rotationDegree != 270) {
            if (rotationDegree == 0 || rotationDegree == 180) {
                return false;
            }
            throw new IllegalArgumentException("Invalid rotation degrees: " + rotationDegree);
        }
        return true;
    }

    /**
     * Each size's ratio becomes a range allowing one pixel of rounding, e.g. 640x480 spans 639/481
     * to 641/479 (about 1.3285 to 1.3382); true when source and target ranges overlap. Sideways
     * collapses the source range to exactly width/height.
     */
    public static boolean isAspectCompatible(Size sourceSize, boolean sideways, Size targetSize) {
        float lowerBoundExpectedAspectRatio;
        float upperBoundExpectedAspectRatio;
        if (sideways) {
            lowerBoundExpectedAspectRatio = ((float) sourceSize.getWidth()) / ((float) sourceSize.getHeight());
            upperBoundExpectedAspectRatio = lowerBoundExpectedAspectRatio;
        } else {
            lowerBoundExpectedAspectRatio = (((float) sourceSize.getWidth()) + 1.0f) / (((float) sourceSize.getHeight()) - 1.0f);
            upperBoundExpectedAspectRatio = (((float) sourceSize.getWidth()) - 1.0f) / (((float) sourceSize.getHeight()) + 1.0f);
        }
        float lowerBoundActualAspectRatio = (((float) targetSize.getWidth()) + 1.0f) / (((float) targetSize.getHeight()) - 1.0f);
        return lowerBoundExpectedAspectRatio >= (((float) targetSize.getWidth()) - 1.0f) / (((float) targetSize.getHeight()) + 1.0f) && lowerBoundActualAspectRatio >= upperBoundExpectedAspectRatio;
    }

    public static Size toSize(Rect rect) {
        return new Size(rect.width(), rect.height());
    }

    public static Size rotateSize(Size size, int degrees) {
        // Checked before normalizing, so 45 fails here; -90 normalizes to 270 and swaps width and
        // height.
        boolean valid = degrees % 90 == 0;
        Preconditions.checkArgument(valid, "Invalid rotation degrees: " + degrees);
        if (isSideways(normalizeDegrees(degrees))) {
            return new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }

    /**
     * Java's % keeps the sign: -450 gives -90, then 270 after adding 360 and taking % 360 again.
     */
    public static int normalizeDegrees(int degrees) {
        return ((degrees % 360) + 360) % 360;
    }
}
