/*
 * The app's single activity. It places an ActionBarLayout, which takes all spare height, above a
 * 50 dp tab strip, then asks the server for the signed-in user. On success the reply is handled on
 * the UI thread: the user is cached and stored as the client user id, and only then are the three
 * tab fragments built and the first tab shown. Until then tabFragments is empty and the strip has
 * no tabs. Back presses and activity results go to the fragment stack. Destroy pops pushed
 * screens, then tears down every tab fragment.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.hongyan.android.R;

import org.telegram.common.utils.ToastUtils;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The start: asks the server for the signed-in user, then shows the fragment stack over a bar of
 * three tabs (Chats, Contacts, Mine), each the stack's root when chosen.
 */
public class LaunchActivity extends Activity {

    private ActionBarLayout actionBarLayout;
    private LinearLayout tabsLayout;
    /**
     * Starts empty rather than null, so onDestroy's loop simply does nothing if the user request
     * never succeeded.
     */
    private BaseFragment[] tabFragments = new BaseFragment[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        actionBarLayout = new ActionBarLayout(this);
        // Height 0 with weight 1 lets the fragment area fill whatever the fixed tab strip leaves.
        contentView.addView(actionBarLayout, new LinearLayout.LayoutParams(LayoutHelper.MATCH_PARENT, 0, 1f));
        tabsLayout = new LinearLayout(this);
        contentView.addView(tabsLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50));
        setContentView(contentView);

        final int account = UserConfig.selectedAccount;
        TLRPC.TL_users_getUsers req = new TLRPC.TL_users_getUsers();
        // inputUserSelf asks for the account's own user. The reply is a vector whose first object
        // is that user.
        req.id.add(new TLRPC.TL_inputUserSelf());
        ConnectionsManager.getInstance(account).sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // On error the tabs are never created, so the strip stays empty and no fragment is
                // shown.
                if (error != null) {
                    ToastUtils.showShort(error.text);
                    return;
                }
                final TLRPC.User user = (TLRPC.User) ((TLRPC.Vector) response).objects.get(0);
                // Caching and view building are posted to the UI thread because they run from
                // inside a network callback and touch views and controller state.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        MessagesController.getInstance(account).putUser(user, false);
                        // Set before createTabs, so fragments built there can compare ids against
                        // clientUserId, as ProfileActivity does when deciding whether to show its
                        // extra rows.
                        UserConfig.getInstance(account).clientUserId = user.id;
                        createTabs(user.id);
                    }
                });
            }
        });
    }

    private void createTabs(int userId) {
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        // All three fragments share one args bundle holding the signed-in user's id. They are
        // built once and reused on every tab switch.
        tabFragments = new BaseFragment[]{new DialogsFragment(args), new ContactsFragment(args), new MineFragment(args)};
        int[] titles = {R.string.Chats, R.string.Contacts, R.string.Mine};
        for (int a = 0; a < titles.length; a++) {
            final int index = a;
            TextView tabView = new TextView(this);
            tabView.setGravity(Gravity.CENTER);
            tabView.setText(titles[a]);
            tabsLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutHelper.MATCH_PARENT, 1f));
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is a per-iteration copy, so each tab's listener switches to its own
                    // position.
                    switchTab(index);
                }
            });
        }
        switchTab(0);
    }

    /**
     * Tab views and tabFragments share indexes: index 2 is the Mine text and the third fragment.
     * The chosen tab is colored blue and the rest gray, then its fragment becomes the stack's root
     * instead of being pushed.
     */
    private void switchTab(int index) {
        for (int a = 0; a < tabsLayout.getChildCount(); a++) {
            ((TextView) tabsLayout.getChildAt(a)).setTextColor(Theme.getColor(a == index ? "windowBackgroundWhiteBlueText" : Theme.key_windowBackgroundWhiteGrayText));
        }
        actionBarLayout.showRootFragment(tabFragments[index]);
    }

    @Override
    public void onBackPressed() {
        // Only pushed screens are popped. With just the tab root left, the default back handling
        // runs.
        if (actionBarLayout.fragmentsStack.size() > 1) {
            actionBarLayout.removeFragment(actionBarLayout.getLastFragment());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to whichever fragment is on top. This is how ProfileActivity receives its
        // picked QR image.
        actionBarLayout.getLastFragment().onActivityResultFragment(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pushed screens are removed first. Then every tab fragment, including those not shown,
        // gets onFragmentDestroy, so registrations made in onFragmentCreate can be undone.
        while (actionBarLayout.fragmentsStack.size() > 1) {
            actionBarLayout.removeFragment(actionBarLayout.getLastFragment());
        }
        for (BaseFragment fragment : tabFragments) {
            fragment.onFragmentDestroy();
        }
        super.onDestroy();
    }
}
