/*
 * A text row with fixed padding and minimum height that can draw a divider along its bottom. The
 * divider flag is set together with the text, so each two-argument setText call decides whether
 * the divider shows.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/** A one-line row of text, with a divider along its bottom when asked. */
public class TextCell extends TextView {

    private final Paint dividerPaint = new Paint();
    private boolean needDivider;

    public TextCell(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setGravity(Gravity.CENTER_VERTICAL);
        // At least 50dp tall, so even short text gives a full-height row with the text centred
        // vertically.
        setMinHeight(AndroidUtilities.dp(50));
        setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), 0);
        setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        dividerPaint.setColor(Theme.getColor("divider"));
    }

    /** The row has no icon, so only the text key is used. */
    public void setColors(String iconKey, String textKey) {
        setTextColor(Theme.getColor(textKey));
    }

    public void setText(String text, boolean divider) {
        setText(text);
        needDivider = divider;
        // Redraws even when only the divider flag changed.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needDivider) {
            // Paint's default stroke width of 0 draws a hairline. For a height of 100 the line
            // lies at y = 99 and runs from the left padding to the right edge, so it starts under
            // the text.
            canvas.drawLine(getPaddingLeft(), getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
        }
    }
}
