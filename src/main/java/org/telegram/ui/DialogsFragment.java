/*
 * A dialogs screen whose swipe-back check always returns false, so swiping never closes it.
 */
package org.telegram.ui;

import android.os.Bundle;
import android.view.MotionEvent;

public class DialogsFragment extends DialogsActivity {

    public DialogsFragment(Bundle args) {
        super(args);
    }

    @Override
    public boolean isSwipeBackEnabled(MotionEvent event) {
        return false;
    }
}
