/*
 * A fragment listing the current account's dialogs by name. Creating it registers for
 * dialogsNeedReload and asks the messages controller to load dialogs. Each notification rebuilds
 * the adapter from the controller's dialogs list. Rows are names only and have no click handling.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import chat.hongyan.android.R;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

/** The signed-in user's dialogs, by user name or chat title, loaded from the server. */
public class DialogsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private ArrayAdapter<String> listAdapter;

    public DialogsActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.dialogsNeedReload);
        // The observer is added before the load is requested, so a reload notification posted for
        // that load is not missed.
        getMessagesController().loadDialogs();
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.dialogsNeedReload);
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("Chats", R.string.Chats));
        ListView listView = new ListView(context);
        listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(listAdapter);
        fragmentView = listView;
        return fragmentView;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Clearing first makes each notification a full replacement rather than an append.
        listAdapter.clear();
        for (TLRPC.Dialog dialog : getMessagesController().dialogs) {
            // A positive dialog id is a user id, shown by first name. Otherwise the negated id is
            // looked up as a chat: dialog id -8 shows the title of chat 8.
            listAdapter.add(dialog.id > 0 ? getMessagesController().getUser(dialog.id).first_name : getMessagesController().getChat(-dialog.id).title);
        }
    }
}
