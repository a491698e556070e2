/*
 * A text label that draws onto an Eye. A width or height of zero or less is taken from the font
 * size and the measured text. draw fills an optional translucent background, then puts the
 * baseline inside the box according to the two Align values.
 */
package fs.graphics;

import android.graphics.Paint;
import android.graphics.Paint.Align;

public class TextObj extends AnimateObj {
    Paint paint;
    public String text;
    public int fontColor;
    public int backColor;
    public int backAlpha;
    public Align alignX;
    public Align alignY;


    public TextObj(int x, int y, int width, int height, String text, int sizeText, int fontColor, int backColor, int backAlpha, Align alignX, Align alignY,Form aView) {
        this.alignX = alignX;
        this.alignY = alignY;
        this.backColor = backColor;
        this.backAlpha = backAlpha;
        this.fontColor = fontColor;
        paint = new Paint();
        paint.setTextSize(sizeText);
        this.text = text;
        // For example, sizeText 20 with height 0 gives a box 20 high.
        if (height<=0) height = sizeText;
        if (width<=0) width = (int)paint.measureText(text);
        this.init(aView, x, y, width, height, true);
    }


    public void draw(Eye canvas) {
        if (backAlpha>0) {
            paint.setColor(backColor);
            paint.setAlpha(backAlpha);
            canvas.drawRect(size, paint);
        }
        // With the text align set, x is the anchor point: the left edge, the middle, or the right
        // edge of the box.
        paint.setTextAlign(alignX);
        int x=size.left;
        int y=size.bottom;
        switch(alignX) {
            case CENTER:
                x+=size.width()/2;
            break;
            case RIGHT:
                x=size.right;
            break;
        }
        // alignY reuses Align values. CENTER centres the text vertically and LEFT puts the
        // baseline one text size below the top. RIGHT keeps the baseline at the bottom.
        switch(alignY) {
            case CENTER:
                int textH = (int)paint.getTextSize();
                // Example: top 0, height 40 and text size 20 give 0 + 10 + 10 = 20.
                y=size.top+(size.height() - textH)/2+textH/2;
            break;
            case LEFT:
                y=size.top+(int)paint.getTextSize();
        }
        paint.setColor(fontColor);
        canvas.drawText(text, x, y, paint);
    }
}
