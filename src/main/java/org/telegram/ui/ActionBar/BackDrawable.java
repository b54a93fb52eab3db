/*
 * Draws a back arrow as a stroked path inside a 24-by-24 unit box that PathShape scales to the
 * drawable's bounds, using the theme's text colour and a 24dp intrinsic size.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import org.telegram.messenger.AndroidUtilities;

/** The back arrow of an action bar. */
public class BackDrawable extends ShapeDrawable {

    public BackDrawable(boolean close) {
        super(new PathShape(createArrow(), 24, 24));
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(AndroidUtilities.dp(2));
        getPaint().setColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        setIntrinsicWidth(AndroidUtilities.dp(24));
        setIntrinsicHeight(AndroidUtilities.dp(24));
    }

    private static Path createArrow() {
        Path path = new Path();
        // First a shaft from (20,12) to the tip at (4,12), then a chevron from (11,5) through the
        // tip to (11,19).
        path.moveTo(20, 12);
        path.lineTo(4, 12);
        path.moveTo(11, 5);
        path.lineTo(4, 12);
        path.lineTo(11, 19);
        return path;
    }
}
