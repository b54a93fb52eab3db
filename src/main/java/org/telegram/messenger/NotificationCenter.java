/*
 * Per-account event bus. Observers register for an integer event id, and postNotificationName
 * delivers to them on the UI thread, passing the account number and the poster's arguments. Event
 * ids are handed out once, when the class loads.
 */
package org.telegram.messenger;

import android.util.SparseArray;

import java.util.ArrayList;

public class NotificationCenter {

    /**
     * Counts up as the constants below initialize in source order, so dialogsNeedReload is 1,
     * contactsDidLoad 2, chatInfoDidLoad 3 and paymentFinished 4; inserting a new one in between
     * renumbers every event after it.
     */
    private static int totalEvents = 1;
    public static final int dialogsNeedReload = totalEvents++;
    public static final int contactsDidLoad = totalEvents++;
    public static final int chatInfoDidLoad = totalEvents++;
    public static final int paymentFinished = totalEvents++;

    private static final NotificationCenter[] Instance = new NotificationCenter[UserConfig.MAX_ACCOUNT_COUNT];

    /**
     * A plain SparseArray with no lock, which works only because every access happens on the UI
     * thread.
     */
    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();
    private final int currentAccount;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, int account, Object... args);
    }

    public static synchronized NotificationCenter getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new NotificationCenter(num);
        }
        return Instance[num];
    }

    private NotificationCenter(int account) {
        currentAccount = account;
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> objects = observers.get(id);
        if (objects == null) {
            objects = new ArrayList<>();
            observers.put(id, objects);
        }
        // Adding the same observer twice for one id is ignored, so it is called once per post.
        if (!objects.contains(observer)) {
            objects.add(observer);
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> objects = observers.get(id);
        if (objects != null) {
            // Removing an observer that is not registered, or using an id that was never
            // registered, does nothing.
            objects.remove(observer);
        }
    }

    /**
     * Observers are called on the UI thread, whichever thread posts; observers are only added and
     * removed there too.
     */
    public void postNotificationName(final int id, final Object... args) {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NotificationCenterDelegate> objects = observers.get(id);
                if (objects != null) {
                    // Iterates over a copy, so an observer may add or remove observers while it is
                    // being notified without a ConcurrentModificationException; an observer
                    // removed during this dispatch still receives this event.
                    for (NotificationCenterDelegate observer : new ArrayList<>(objects)) {
                        observer.didReceivedNotification(id, currentAccount, args);
                    }
                }
            }
        });
    }
}
