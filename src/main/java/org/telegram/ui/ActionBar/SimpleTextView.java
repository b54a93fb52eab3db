/*
 * A TextView limited to a single line, which is set once in its constructor.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.TextView;

public class SimpleTextView extends TextView {

    public SimpleTextView(Context context) {
        super(context);
        setSingleLine(true);
    }
}
