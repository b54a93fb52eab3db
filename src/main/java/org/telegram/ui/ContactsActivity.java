/*
 * A fragment listing contacts by first name in a plain ArrayAdapter. It registers for
 * contactsDidLoad when created and unregisters when destroyed. Each notification replaces the
 * adapter rows with the contacts controller's current list. The contacts field and the adapter
 * rows are kept in the same order, which lets a tapped position be turned back into a user id.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import chat.hongyan.android.R;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

/** The contacts by name, refreshed whenever they load; a tap opens the contact's profile. */
public class ContactsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Row n of the adapter shows contacts.get(n).first_name.
     */
    private ArrayList<TLRPC.User> contacts = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;

    public ContactsActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.contactsDidLoad);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.contactsDidLoad);
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("Contacts", R.string.Contacts));
        ListView listView = new ListView(context);
        listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                // The position indexes contacts directly. This holds only because the adapter was
                // filled from this same list in didReceivedNotification.
                args.putInt("user_id", contacts.get(position).id);
                presentFragment(new ProfileActivity(args));
            }
        });
        fragmentView = listView;
        return fragmentView;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        contacts = getContactsController().contacts;
        // Clearing first keeps repeated loads from adding duplicate rows. Every notification id
        // received causes the same full rebuild.
        listAdapter.clear();
        for (TLRPC.User user : contacts) {
            listAdapter.add(user.first_name);
        }
    }
}
