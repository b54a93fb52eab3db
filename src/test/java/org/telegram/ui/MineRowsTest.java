/*
 * Tests the rows of the own profile under the third tab, plus QR code routing, the about page,
 * swipe-back and two utility methods. QR tests build link strings from LINK, filling in a
 * lowercase username and a numeric user id. The generated QR image is read back by decoding its
 * bitmap.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.telegram.common.QrcodeHandler;
import org.telegram.common.utils.DigestUtils;
import org.telegram.common.utils.QrcodeUtils;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;

public class MineRowsTest extends AppTestCase {

    /**
     * %s takes the username and %d the user id; chat_id stays empty for user links.
     */
    private static final String LINK = "http://link.example?type=user&username=%s&chat_id=&user_id=%d";

    /**
     * The QR image is taken as the fourth child of the screen root's first child, and it must hold
     * a BitmapDrawable.
     */
    private static String decodeQrImage(View root) {
        ImageView qrImage = (ImageView) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(3);
        return QrcodeUtils.decodeQRCode(((BitmapDrawable) qrImage.getDrawable()).getBitmap());
    }

    @Test
    public void myQrcodeEncodesLinkForCachedAndFetchedUser() throws Exception {
        clickTab(2);
        assertTrue(click(topView(), "My QR code"));
        assertTrue(top() instanceof QrcodeActivity);
        assertTrue(texts(topView()).startsWith("Lin|ID: 100|"));
        // The own QR code encodes the lowercase username and id 100.
        assertEquals(String.format(LINK, "lin", 100), decodeQrImage(topView()));

        Bundle args = new Bundle();
        args.putInt("user_id", 105);
        // User 105 is pushed by id alone, so its name and ID appear only after its details are
        // fetched; hence the wait.
        top().presentFragment(new QrcodeActivity(args));
        waitFor(() -> texts(topView()).startsWith("Zhou|ID: 105|"));
        assertEquals(String.format(LINK, "zhou", 105), decodeQrImage(topView()));
    }

    @Test
    public void scanRoutesQrcodeText() throws Exception {
        clickTab(2);
        assertTrue(click(topView(), "Scan QR code"));
        // The row starts a picker for any image type. The test answers it with a PNG it builds
        // itself.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 400 by 400 QR code for user 101, compressed to PNG and registered with the shadow
        // content resolver, so ProfileActivity's openInputStream can read it.
        QrcodeUtils.createQRCodeBitmap(String.format(LINK, "wang", 101), 400, 400, "utf-8", "H", "2", Color.BLACK, Color.WHITE, null, 0).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://picker/qrcode.png");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivering the result goes through LaunchActivity.onActivityResult to the top fragment.
        // The decoded user link pushes that user's profile, making two fragments.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> layout.fragmentsStack.size() == 2);
        assertTrue(texts(topView()).startsWith("Wang|ID: 101|"));

        // Own id and plain text open nothing: the stack grows only by Chen and the web page.
        QrcodeHandler.handle(top(), String.format(LINK, "lin", 100));
        QrcodeHandler.handle(top(), "hello");
        QrcodeHandler.handle(top(), String.format(LINK, "chen", 103));
        waitFor(() -> layout.fragmentsStack.size() == 3);
        assertTrue(texts(topView()).startsWith("Chen|ID: 103|"));
        // Routing the link also leaves user 103 in the controller's cache.
        assertNotNull(MessagesController.getInstance(UserConfig.selectedAccount).getUser(103));

        // An id the server does not know produces a toast instead of a screen.
        QrcodeHandler.handle(top(), String.format(LINK, "nobody", 999));
        waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));

        // A chat link carries chat_id and an empty user_id; routing it loads chat 8 into the
        // cache.
        QrcodeHandler.handle(top(), "http://link.example?type=chat&chat_id=8&user_id=");
        waitFor(() -> MessagesController.getInstance(UserConfig.selectedAccount).getChat(8) != null);
        assertEquals("Work", MessagesController.getInstance(UserConfig.selectedAccount).getChat(8).title);

        QrcodeHandler.handle(top(), "https://web.example/page");
        // An https link that is not a user or chat link opens WebviewActivity with the URL
        // unchanged, as the fourth fragment.
        waitFor(() -> top() instanceof WebviewActivity);
        assertEquals(4, layout.fragmentsStack.size());
        assertEquals("https://web.example/page", shadowOf((WebView) topView()).getLastLoadedUrl());

        // A scheme that is neither kind gives an error toast.
        QrcodeHandler.handle(top(), "mailto:x");
        waitFor(() -> "Invalid link".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsVersionAndOpensLinks() throws Exception {
        clickTab(2);
        assertTrue(click(topView(), "About"));
        assertTrue(top() instanceof AboutActivity);
        // The version is its own text view, so it appears between separators.
        assertTrue(texts(topView()).contains("|v1.0|"));
        assertTrue(click(topView(), "User agreement"));
        // Each link row starts an ACTION_VIEW intent carrying its page URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://app.example/user.html", intent.getDataString());
        assertTrue(click(topView(), "Privacy policy"));
        assertEquals("http://app.example/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * A touch-down 2 px from the left edge and an up 2 px from the right edge, at the same height
     * and 100 ms apart, make an edge swipe across the stack.
     */
    private void swipeFromLeftEdge() {
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 2, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, layout.getWidth() - 2, 200, 0));
    }

    @Test
    public void swipeBackClosesPushedScreenButNotTab() throws Exception {
        clickTab(2);
        assertTrue(click(topView(), "About"));
        // The first swipe closes About. The second, with only the tab root left, must keep that
        // root on top and its view visible.
        swipeFromLeftEdge();
        assertTrue(top() instanceof MineFragment);
        swipeFromLeftEdge();
        assertTrue(top() instanceof MineFragment);
        assertEquals(View.VISIBLE, topView().getVisibility());
    }

    @Test
    public void md5sumIsLowercaseHexAndNullForEmptyInput() {
        // md5 of "abc" must come out as lowercase hex; empty and null input give null rather than
        // a digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.md5sum("abc".getBytes()));
        assertNull(DigestUtils.md5sum(new byte[0]));
        assertNull(DigestUtils.md5sum(null));
    }

    @Test
    public void qrcodeBitmapRejectsEmptyContentAndNegativeSize() {
        // Empty content or a negative width yields null rather than a bitmap.
        assertNull(QrcodeUtils.createQRCodeBitmap("", null));
        assertNull(QrcodeUtils.createQRCodeBitmap("x", -1, 10, "utf-8", "H", "0", Color.BLACK, Color.WHITE, null, 0));
    }
}
