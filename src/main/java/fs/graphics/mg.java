/*
 * Copies a region of a bitmap, scaled to the destination size and optionally mirrored and rotated,
 * and draws it centred on the destination rectangle. It returns the bounds actually drawn, which
 * can exceed the destination once rotated.
 */
package fs.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class mg
{
    public static Rect drawRotatedBMP2(Bitmap bmp, boolean FlipedH, float rotateGradus
            , Rect RectSource, Canvas canvas, Rect RectToCanvas, Paint paint) {
        Matrix matrix = new Matrix();
        boolean bFilter = true;
        // The matrix is scaled only when the sizes differ, so a same-size copy keeps the identity
        // matrix.
        if (RectSource.width() != RectToCanvas.width() || RectSource.height() != RectToCanvas.height())
            matrix.setScale((float) RectToCanvas.width() / RectSource.width(), (float) RectToCanvas.height() / RectSource.height());
        if (FlipedH) {
            // createBitmap fits its output to the transformed bounds, so the negative x scale
            // mirrors the copy without moving it off the bitmap.
            matrix.postScale(-1, 1);
        }

        // Создание рамки с уменьшенным битовым массивом
        Bitmap bm = Bitmap.createBitmap(bmp, RectSource.left, RectSource.top, RectSource.width(), RectSource.height(), matrix, bFilter);

        // Поворот битовой матрицы
        if (!(rotateGradus == 0)) {
            matrix.setRotate(rotateGradus, 0 , 0);
            // The rotated copy grows to the rotated bounds, so 90 degrees swaps width and height.
            // This is why centring uses bm's own size.
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, bFilter);
        }

        // Координаты кадра, центрированного в RectToCanvas
        int x=(RectToCanvas.centerX()-(bm.getWidth()/2));
	// Example: centerX 100 and a bitmap 40 wide give x = 80.
	int y=(RectToCanvas.centerY()-(bm.getHeight()/2));
        // Обработка и прорисовкаматрицы кадров на Canvas.
        canvas.drawBitmap(bm, x, y, paint);
        // Прямоугольник вокруг  рамки
        return new Rect(x, y, x+bm.getWidth(), y+bm.getHeight());
    }
}
