/*
 * Tests the launch flow against the test server. It checks the signed-in user id and tab switching
 * while the stack stays at one fragment. It also covers the dialog and contact lists, opening a
 * contact's profile, the own profile without a back arrow, and how a server error reaches a
 * request delegate.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

public class LaunchActivityTest extends AppTestCase {

    @Test
    public void startShowsThreeTabs() throws Exception {
        assertEquals(100, UserConfig.getInstance(UserConfig.selectedAccount).clientUserId);
        assertTrue(top() instanceof DialogsFragment);
        clickTab(1);
        assertTrue(top() instanceof ContactsFragment);
        clickTab(2);
        assertTrue(top() instanceof MineFragment);
        clickTab(0);
        assertTrue(top() instanceof DialogsFragment);
        // Each switch replaces the root instead of pushing, so the stack holds a single fragment.
        assertEquals(1, layout.fragmentsStack.size());
    }

    @Test
    public void chatsListsDialogs() throws Exception {
        ListView listView = (ListView) topView();
        // Dialogs arrive asynchronously, so the row count is waited for before rows are read.
        waitFor(() -> listView.getCount() == 3);
        assertEquals("Wang", listView.getItemAtPosition(0));
        assertEquals("Family", listView.getItemAtPosition(1));
        assertEquals("Chen", listView.getItemAtPosition(2));
    }

    @Test
    public void contactsReloadOnResumeAndOpenProfile() throws Exception {
        clickTab(1);
        ListView listView = (ListView) topView();
        waitFor(() -> listView.getCount() == 2);
        assertEquals("Zhao", listView.getItemAtPosition(1));
        // A contact added on the server must appear after leaving the tab and returning to it.
        server.contacts.add(104);
        clickTab(0);
        clickTab(1);
        waitFor(() -> listView.getCount() == 3);
        assertEquals("Sun", listView.getItemAtPosition(2));
        // Item 2 is the newly added contact. Its pushed profile shows only name and ID, since it
        // is not the signed-in user, and the action bar's first child is visible.
        listView.performItemClick(null, 2, 0);
        assertTrue(top() instanceof ProfileActivity);
        assertEquals("Sun|ID: 104|", texts(topView()));
        assertEquals(View.VISIBLE, topActionBar().getChildAt(0).getVisibility());
    }

    @Test
    public void mineShowsSignedInUserWithoutBackArrow() throws Exception {
        clickTab(2);
        assertTrue(texts(topView()).startsWith("Lin|ID: 100|"));
        // As a tab root, the own profile has the action bar's first child hidden.
        assertEquals(View.GONE, topActionBar().getChildAt(0).getVisibility());
    }

    @Test
    public void serverErrorReachesDelegateAsTlError() throws Exception {
        // A request for chat 99 is answered with an error. It must reach the delegate as a
        // TL_error with code 400 and text CHAT_ID_INVALID.
        TLRPC.TL_messages_getFullChat req = new TLRPC.TL_messages_getFullChat();
        req.chat_id = 99;
        TLRPC.TL_error[] result = new TLRPC.TL_error[1];
        ConnectionsManager.getInstance(UserConfig.selectedAccount).sendRequest(req, (response, error) -> result[0] = error);
        waitFor(() -> result[0] != null);
        assertEquals(400, result[0].code);
        assertEquals("CHAT_ID_INVALID", result[0].text);
    }
}
