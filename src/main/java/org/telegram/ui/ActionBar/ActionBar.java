/*
 * A horizontal bar with an optional back button and a title, raised by a small elevation. All
 * clicks go through one listener, and the back button reports -1, so item ids handed to that same
 * listener should avoid that value.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

public class ActionBar extends LinearLayout {

    private final ImageView backButtonImageView;
    private final TextView titleTextView;
    private ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    public interface ActionBarMenuOnItemClick {
        void onItemClick(int id);
    }

    public ActionBar(Context context) {
        super(context);
        // Children are centred vertically within the 56dp height that ActionBarLayout gives the
        // bar.
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        backButtonImageView = new ImageView(context);
        backButtonImageView.setScaleType(ImageView.ScaleType.CENTER);
        // Stays hidden until setBackButtonDrawable supplies an image, so a bar that never gets one
        // shows only its title.
        backButtonImageView.setVisibility(GONE);
        // 54dp wide and as tall as the bar, which makes the touch area wider than a 24dp
        // BackDrawable; the CENTER scale type leaves the icon unscaled.
        addView(backButtonImageView, LayoutHelper.createLinear(54, LayoutHelper.MATCH_PARENT));
        backButtonImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button reports -1.
                if (actionBarMenuOnItemClick != null) {
                    actionBarMenuOnItemClick.onItemClick(-1);
                }
            }
        });
        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        // The 18dp margin on each side keeps the title clear of the back button, or of the bar's
        // left edge when the button is gone.
        addView(titleTextView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 18, 0, 18, 0));
        setCastShadows(true);
    }

    public void setTitle(CharSequence value) {
        titleTextView.setText(value);
    }

    public void setBackButtonDrawable(Drawable drawable) {
        backButtonImageView.setImageDrawable(drawable);
        // Passing null hides the button again, so it takes up no space and cannot be clicked.
        backButtonImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setCastShadows(boolean value) {
        // Two dp of elevation draws the shadow, for example 6px at density 2.75; passing false
        // removes it.
        setElevation(value ? AndroidUtilities.dp(2) : 0);
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        // Only one listener is kept: a later call replaces it, and passing null silences all
        // clicks.
        actionBarMenuOnItemClick = listener;
    }
}
