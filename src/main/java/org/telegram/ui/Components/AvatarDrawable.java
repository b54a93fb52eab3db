/*
 * Colour and letter are fixed at construction from the user; only the letter's size follows the
 * current bounds and the small-size flag at each draw.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;

import org.telegram.tgnet.TLRPC;

/** A user's avatar without a photo: a circle in a colour picked by id, with the name's initial. */
public class AvatarDrawable extends ShapeDrawable {

    private static final int[] colors = {0xffe56555, 0xfff28c48, 0xff8e85ee, 0xff76c84d, 0xff5fbed5, 0xff549cdd, 0xfff2749a};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private boolean smallSize;

    public AvatarDrawable(TLRPC.User user) {
        super(new OvalShape());
        // No intrinsic size: the drawable fills the view that shows it.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        // The id picks one of seven colours in turn: id 10 gives 10 % 7 = 3, the fourth entry, so
        // the same user always gets the same colour.
        getPaint().setColor(colors[user.id % colors.length]);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // A null or empty first name leaves no letter; otherwise this is the first UTF-16 char,
        // upper-cased in the default locale.
        text = TextUtils.isEmpty(user.first_name) ? "" : user.first_name.substring(0, 1).toUpperCase();
    }

    public void setSmallSize(boolean value) {
        smallSize = value;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // 45% of the height, or 35% in small size, so 100px bounds give a 45px letter.
        textPaint.setTextSize(bounds.height() * (smallSize ? 0.35f : 0.45f));
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the glyphs: ascent -20 and descent 5 put it 7.5px below the centre.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
