/*
 * An ImageView that can clip itself to a rounded rectangle. Its setImage always shows the given
 * thumb drawable and ignores the location, filter and parent object.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import org.telegram.messenger.ImageLocation;

public class BackupImageView extends ImageView {

    public BackupImageView(Context context) {
        super(context);
    }

    /**
     * The outline provider is asked for the outline each time it is needed, so the rounded
     * rectangle follows the view's current size. Without setClipToOutline the outline would not
     * clip the drawn content.
     */
    public void setRoundRadius(final int value) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), value);
            }
        });
        setClipToOutline(true);
    }

    /** There is no file server, so no location has an image to load and the thumb is shown. */
    public void setImage(ImageLocation imageLocation, String filter, Drawable thumb, Object parentObject) {
        setImageDrawable(thumb);
    }
}
