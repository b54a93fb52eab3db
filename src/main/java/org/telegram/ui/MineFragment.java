/*
 * Shows ProfileActivity's screen with the back arrow cleared again on every resume and the
 * swipe-back gesture always disabled.
 */
package org.telegram.ui;

import android.os.Bundle;
import android.view.MotionEvent;

public class MineFragment extends ProfileActivity {

    public MineFragment(Bundle args) {
        super(args);
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBar.setBackButtonDrawable(null);
    }

    @Override
    public boolean isSwipeBackEnabled(MotionEvent event) {
        return false;
    }
}
