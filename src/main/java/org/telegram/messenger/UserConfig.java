/*
 * Per-account settings holder. MAX_ACCOUNT_COUNT is 1, so account 0, which is the default
 * selectedAccount, is the only valid index for every getInstance shown here.
 */
package org.telegram.messenger;

public class UserConfig {

    public static final int MAX_ACCOUNT_COUNT = 1;
    public static int selectedAccount;
    private static final UserConfig[] Instance = new UserConfig[MAX_ACCOUNT_COUNT];

    /** Set at start from the server's answer for the signed-in user. */
    public volatile int clientUserId;

    public static synchronized UserConfig getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new UserConfig();
        }
        return Instance[num];
    }
}
