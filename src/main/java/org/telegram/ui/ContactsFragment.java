/*
 * A contacts screen that reloads its contact list each time it resumes and never allows
 * swipe-back.
 */
package org.telegram.ui;

import android.os.Bundle;
import android.view.MotionEvent;

public class ContactsFragment extends ContactsActivity {

    public ContactsFragment(Bundle args) {
        super(args);
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload
        getContactsController().loadContacts(false, 0);
    }

    @Override
    public boolean isSwipeBackEnabled(MotionEvent event) {
        return false;
    }
}
