/*
 * Tests the invite code list opened from the My invite codes row under the third tab. It covers
 * the first page as served, load-more until the footer reports no more data, and reloads after
 * generating, pulling to refresh and a paymentFinished notification. It also covers copying a code
 * and a failed refresh. Rows are compared as the '|'-joined texts of each item view.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;

public class InviteCodeListActivityTest extends AppTestCase {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Waits for the expected count and for row 0 to be bound. row() returns an empty string for a
     * position with no view holder yet.
     */
    private void openInviteCodes(int rows) throws Exception {
        clickTab(2);
        assertTrue(click(topView(), "My invite codes"));
        // The list screen's root holds the refresh layout as its first child; the RecyclerView is
        // found among its children.
        refreshLayout = (SmartRefreshLayout) ((ViewGroup) topView()).getChildAt(0);
        for (int a = 0; a < refreshLayout.getChildCount(); a++) {
            if (refreshLayout.getChildAt(a) instanceof RecyclerView) {
                recyclerView = (RecyclerView) refreshLayout.getChildAt(a);
            }
        }
        waitFor(() -> recyclerView.getAdapter().getItemCount() == rows && !row(0).isEmpty());
    }

    private String row(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : texts(holder.itemView);
    }

    @Test
    public void firstPageShowsServerCodes() throws Exception {
        openInviteCodes(2);
        assertEquals("P7D4M8Q1|Copy|Unused|2026-11-20 18:40:00|", row(0));
        assertEquals("H3K9Q2W5|Copy|Used by Zhao|2026-11-02 10:15:00|", row(1));
    }

    @Test
    public void loadMoreAppendsNextPageThenNoMoreData() throws Exception {
        // 99 extra codes plus the 2 served ones make 101. The first load shows 100, so one
        // load-more brings the last code and then the footer's no-more-data text.
        for (int a = 0; a < 99; a++) {
            server.generateInviteCode();
        }
        openInviteCodes(100);
        refreshLayout.autoLoadMore();
        String noMoreData = activity.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        waitFor(() -> recyclerView.getAdapter().getItemCount() == 101 && texts(refreshLayout).contains(noMoreData));
    }

    @Test
    public void generateRefreshAndPaymentReloadFirstPage() throws Exception {
        openInviteCodes(2);
        assertTrue(click(topView(), "Generate invite code"));
        // A generated code is inserted at the top, pushing the first served code from row 0 to row
        // 1. Each later reload moves it down one more row.
        waitFor(() -> row(1).startsWith("P7D4M8Q1|"));
        // A new code is eight uppercase hex characters, shown as unused.
        assertTrue(row(0).matches("[0-9A-F]{8}\\|Copy\\|Unused\\|.+"));
        server.generateInviteCode();
        refreshLayout.autoRefresh();
        waitFor(() -> row(2).startsWith("P7D4M8Q1|"));
        server.generateInviteCode();
        // Posting paymentFinished directly checks that the list reloads its first page on that
        // notification too.
        NotificationCenter.getInstance(UserConfig.selectedAccount).postNotificationName(NotificationCenter.paymentFinished);
        waitFor(() -> row(3).startsWith("P7D4M8Q1|"));
    }

    @Test
    public void copyPutsRowCodeOnClipboard() throws Exception {
        openInviteCodes(2);
        // Row 1 is tapped, so the clipboard check shows the tapped row's code is copied rather
        // than simply the first one.
        assertTrue(click(recyclerView.findViewHolderForAdapterPosition(1).itemView, "Copy"));
        waitFor(() -> "Copied".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("H3K9Q2W5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void failedRefreshToastsErrorAndKeepsRows() throws Exception {
        openInviteCodes(2);
        // With the server stopped, the refresh fails. The toast carries the connection error, and
        // the two rows already loaded remain.
        server.stop();
        refreshLayout.autoRefresh();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !refreshLayout.isRefreshing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        assertTrue(row(0).startsWith("P7D4M8Q1|"));
    }
}
