/*
 * A Robolectric base class. Before each test it starts a ChatServer on the port in the app's
 * server_url resource, then runs LaunchActivity through setup and locates its ActionBarLayout. It
 * then pumps the main looper until a fragment is on top. The helpers walk the real view tree and
 * rely on LaunchActivity's layout: a vertical container whose child 0 is the fragment stack and
 * child 1 the tab strip. After each test the activity is destroyed, then the server stopped.
 */
package org.telegram.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.hongyan.android.R;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;

import server.ChatServer;

/** Starts the stand-in server on server_url's port and the app at LaunchActivity, signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ChatServer server;
    protected ActivityController<LaunchActivity> controller;
    protected LaunchActivity activity;
    protected ActionBarLayout layout;

    @Before
    public void startApp() throws Exception {
        server = new ChatServer();
        // The port comes from the app's own server URL resource, so the app and the test server
        // meet on the same port.
        server.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content holds LaunchActivity's vertical container, whose first child is the
        // ActionBarLayout.
        layout = (ActionBarLayout) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // top() becomes non-null only after the user request returns and the first tab is shown.
        waitFor(() -> top() != null);
    }

    @After
    public void stopApp() {
        controller.destroy();
        server.stop();
    }

    /** Runs the UI thread until the condition holds, while requests run on their own thread. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds. Each advances the main looper's clock by 20 ms, checks the
        // condition, then sleeps 10 ms of real time so the request thread can deliver. That is
        // about 3 seconds of real waiting before failing.
        for (int a = 0; a < 300; a++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected BaseFragment top() {
        return layout.getLastFragment();
    }

    /** The top fragment's view, below its action bar. */
    protected View topView() {
        // Each child of the layout is treated as a container whose child 0 is the action bar and
        // child 1 the fragment view. The first visible container counts as the top.
        for (int a = 0; a < layout.getChildCount(); a++) {
            ViewGroup container = (ViewGroup) layout.getChildAt(a);
            if (container.getVisibility() == View.VISIBLE) {
                return container.getChildAt(1);
            }
        }
        return null;
    }

    protected ViewGroup topActionBar() {
        // The action bar is the fragment view's sibling at index 0 in the same container.
        return (ViewGroup) ((ViewGroup) topView().getParent()).getChildAt(0);
    }

    protected void clickTab(int index) throws Exception {
        // The layout's parent is the vertical content view; its child 1 is the tab strip, indexed
        // like switchTab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) layout.getParent()).getChildAt(1);
        tabs.getChildAt(index).performClick();
        // An always-true condition still idles the looper once, which runs the posted tab switch.
        waitFor(() -> true);
    }

    /** Clicks the first view under root whose text is text. */
    protected static boolean click(View root, String text) {
        // Searches depth-first in child order. A match whose performClick returns false does not
        // end the search, so later matches are still tried.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int a = 0; a < ((ViewGroup) root).getChildCount(); a++) {
                if (click(((ViewGroup) root).getChildAt(a), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Every text shown under root, joined by '|'. */
    protected static String texts(View root) {
        if (root instanceof TextView) {
            // Any TextView, including subclasses such as buttons, ends the recursion. Each text is
            // followed by '|': a name view and an ID view give "Name|ID: 100|".
            return ((TextView) root).getText() + "|";
        }
        StringBuilder builder = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int a = 0; a < ((ViewGroup) root).getChildCount(); a++) {
                builder.append(texts(((ViewGroup) root).getChildAt(a)));
            }
        }
        return builder.toString();
    }
}
