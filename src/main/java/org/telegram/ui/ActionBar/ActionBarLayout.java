/*
 * Stacks fragments as sibling containers in one frame, each container being a vertical column of
 * the fragment's ActionBar over its view, and keeps only the top one visible. Presenting pauses
 * and hides the current top before it resumes the new fragment. Removing destroys a fragment and
 * brings back the one beneath it. The stack list and this layout's children must change together,
 * because each container is found through fragmentView.getParent().
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The fragment stack: each fragment's action bar and view, the top one shown. A swipe from the
 * left edge closes the top fragment when it is not the root and allows it.
 */
public class ActionBarLayout extends FrameLayout {

    /**
     * Ordered bottom to top; the last entry is the visible fragment.
     */
    public final ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    /**
     * The x position where a swipe began, or -1 when no swipe is in progress.
     */
    private float swipeStartX = -1;

    public ActionBarLayout(Context context) {
        super(context);
    }

    public BaseFragment getLastFragment() {
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(fragmentsStack.size() - 1);
    }

    /**
     * A fragment shown for the first time is created here; a root shown again keeps its view.
     * Returns false when the fragment's onFragmentCreate refuses.
     */
    public boolean presentFragment(BaseFragment fragment) {
        // parentLayout is set before onFragmentCreate so the fragment can already present other
        // fragments or reach its activity; actionBar exists only after this step.
        if (fragment.fragmentView == null) {
            fragment.parentLayout = this;
            if (!fragment.onFragmentCreate()) {
                return false;
            }
            fragment.actionBar = new ActionBar(getContext());
            LinearLayout containerView = new LinearLayout(getContext());
            containerView.setOrientation(LinearLayout.VERTICAL);
            containerView.addView(fragment.actionBar, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 56));
            // createView must also store the view it returns in fragmentView, because the lines
            // below find the container through fragmentView.getParent().
            containerView.addView(fragment.createView(getContext()), LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            addView(containerView);
        }
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            // The old top is paused before the new one resumes, so this step never leaves both of
            // them resumed.
            lastFragment.onPause();
            ((View) lastFragment.fragmentView.getParent()).setVisibility(GONE);
        }
        ((View) fragment.fragmentView.getParent()).setVisibility(VISIBLE);
        fragmentsStack.add(fragment);
        fragment.onResume();
        return true;
    }

    public void removeFragment(BaseFragment fragment) {
        // Pause comes before destroy, and the fragment's container then leaves the layout, so its
        // views are gone from the screen.
        fragmentsStack.remove(fragment);
        fragment.onPause();
        fragment.onFragmentDestroy();
        removeView((View) fragment.fragmentView.getParent());
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            ((View) lastFragment.fragmentView.getParent()).setVisibility(VISIBLE);
            lastFragment.onResume();
        }
    }

    /** Closes every pushed fragment and puts root in place of the old root, which is only paused. */
    public void showRootFragment(BaseFragment root) {
        // For a stack [A, B, C], C and then B are removed and destroyed. A is then taken off the
        // stack, paused and hidden, but it stays a child view and is never destroyed, and root
        // becomes the only entry.
        while (fragmentsStack.size() > 1) {
            removeFragment(getLastFragment());
        }
        if (!fragmentsStack.isEmpty()) {
            BaseFragment oldRoot = fragmentsStack.remove(0);
            oldRoot.onPause();
            ((View) oldRoot.fragmentView.getParent()).setVisibility(GONE);
        }
        // The stack is empty at this point, so presentFragment has no other fragment to pause.
        presentFragment(root);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A swipe starts only on a touch within 20dp of the left edge, when there is a
            // fragment to go back to and the top fragment allows it.
            boolean canSwipe = fragmentsStack.size() > 1 && ev.getX() < AndroidUtilities.dp(20) && getLastFragment().isSwipeBackEnabled(ev);
            swipeStartX = canSwipe ? ev.getX() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0 && ev.getX() - swipeStartX > getWidth() / 3f) {
            swipeStartX = -1;
            removeFragment(getLastFragment());
            // Consumes the ACTION_UP, so the child views never receive it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
