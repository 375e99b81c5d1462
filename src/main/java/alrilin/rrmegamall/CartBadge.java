/*
 * Draws a red filled circle in the top-right corner of the drawable's bounds, with the count
 * centred in it in white bold text, and draws nothing when the count is exactly "0". setCount
 * stores the text and asks for a redraw, and draw reads that text back. The paints and the text
 * rect are set up once and reused on every draw.
 */
package alrilin.rrmegamall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The badge layer of the cart icon: the count in a small filled circle at the top right, and
 * nothing for "0".
 */
public class CartBadge extends Drawable {
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextRect = new Rect();
    /**
     * An empty count is not "0", so draw still paints the circle, only with no text, until
     * setCount is called.
     */
    private String mCount = "";

    public CartBadge(Context context) {
        mBadgePaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The size is ten times the scaled density, which makes it 10 sp and lets it follow the
        // user's font-size setting.
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Expects a non-null string, because draw calls equals on it.
     */
    public void setCount(String count) {
        mCount = count;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the exact text "0" hides the badge; "00" or " 0" is still drawn.
        if (mCount.equals("0")) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is a quarter of the larger side, so the diameter is half of it. For 48x48
        // bounds the radius is 12 and the centre is (right-12, top+12), so the circle touches the
        // top and right edges.
        float radius = Math.max(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTextRect);
        // Align.CENTER centres the text horizontally on centerX. Adding half the measured text
        // height to the baseline roughly centres it vertically: text 8 px tall gets a baseline 4
        // px below the centre.
        canvas.drawText(mCount, centerX, centerY + mTextRect.height() / 2f, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Outside the circle the bounds stay uncovered, so the drawable reports itself as
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
