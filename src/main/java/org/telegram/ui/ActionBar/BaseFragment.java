/*
 * Base for screens that live in an ActionBarLayout. Subclasses build their view in createView and
 * may override the lifecycle hooks, and the helper methods reach the layout, the parent activity
 * and the per-account controllers. Everything that needs parentLayout works only after the
 * fragment has been presented.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.telegram.messenger.ContactsController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;

/**
 * One screen of the fragment stack: ActionBarLayout runs onFragmentCreate, gives it its
 * actionBar, runs createView and onResume, and onPause and onFragmentDestroy when it closes.
 */
public abstract class BaseFragment {

    protected View fragmentView;
    /**
     * Null until ActionBarLayout creates it after onFragmentCreate succeeds; createView can
     * already use it.
     */
    protected ActionBar actionBar;
    protected ActionBarLayout parentLayout;
    protected Bundle arguments;
    /**
     * Read from UserConfig.selectedAccount when the fragment is constructed, so a later change of
     * selection does not move an existing fragment to another account.
     */
    protected int currentAccount = UserConfig.selectedAccount;

    public BaseFragment() {
    }

    public BaseFragment(Bundle args) {
        arguments = args;
    }

    /**
     * Must return the view and also assign it to fragmentView, which ActionBarLayout uses to find
     * the fragment's container.
     */
    public abstract View createView(Context context);

    public boolean onFragmentCreate() {
        // Returning false makes presentFragment drop the fragment before any view is built.
        return true;
    }

    public void onFragmentDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
    }

    public boolean isSwipeBackEnabled(MotionEvent event) {
        // Asked on each ACTION_DOWN near the left edge; returning false stops a swipe from closing
        // this fragment.
        return true;
    }

    public boolean presentFragment(BaseFragment fragment) {
        // Returns false when this fragment is not in a layout or when the new fragment refuses
        // creation.
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    public void finishFragment() {
        if (parentLayout != null) {
            parentLayout.removeFragment(this);
        }
    }

    public Activity getParentActivity() {
        // Null when the fragment is not in a layout; the cast requires that the layout was built
        // with an Activity context.
        return parentLayout != null ? (Activity) parentLayout.getContext() : null;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // Valid only while the fragment is in a layout; otherwise getParentActivity returns null
        // and this call throws NullPointerException.
        getParentActivity().startActivityForResult(intent, requestCode);
    }

    public ConnectionsManager getConnectionsManager() {
        return ConnectionsManager.getInstance(currentAccount);
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    public ContactsController getContactsController() {
        return ContactsController.getInstance(currentAccount);
    }
}
