/*
 * Shows a card for one user: avatar, first name, ID and a QR code of a link to that user, above
 * the app's logo and name. The user id comes from the user_id argument. createView builds the
 * views and hands the QR view to setQrcodeImage. setQrcodeImage fills the card from the cached
 * user or, when none is cached, asks the server for the user and calls itself again on the UI
 * thread with the result. A user id of 0 leaves the card empty.
 */
package org.telegram.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import chat.hongyan.android.R;

import org.telegram.common.utils.QrcodeUtils;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BackDrawable;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.SimpleTextView;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class QrcodeActivity extends BaseFragment {

    /**
     * Read once from the arguments. Bundle.getInt gives 0 when the key is absent, and
     * setQrcodeImage treats 0 as no user.
     */
    private int userId;
    /**
     * These views are filled by setQrcodeImage, possibly after a network round trip, so they are
     * kept as fields.
     */
    private BackupImageView avatarImage;
    private SimpleTextView nameText;
    private SimpleTextView idText;

    public QrcodeActivity(Bundle args) {
        super(args);
        userId = args.getInt("user_id");
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("MyQrcode", R.string.MyQrcode));
        actionBar.setCastShadows(false);
        actionBar.setBackButtonDrawable(new BackDrawable(false));
        actionBar.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        FrameLayout rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        fragmentView = rootView;
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(10), Theme.getColor(Theme.key_windowBackgroundWhite)));
        rootView.addView(contentView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP, 30, 50, 30, 0));

        avatarImage = new BackupImageView(context);
        contentView.addView(avatarImage, LayoutHelper.createLinear(60, 60, Gravity.CENTER_HORIZONTAL, 0, 24, 0, 16));

        nameText = new SimpleTextView(context);
        nameText.setGravity(Gravity.CENTER);
        nameText.setTextSize(16);
        nameText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        nameText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        contentView.addView(nameText);

        idText = new SimpleTextView(context);
        idText.setGravity(Gravity.CENTER);
        idText.setTextSize(12);
        idText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        contentView.addView(idText, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 8, 0, 16));

        // Not kept as a field. It is passed to setQrcodeImage, and the fetch callback captures it.
        ImageView qrImage = new ImageView(context);
        contentView.addView(qrImage, LayoutHelper.createLinear(200, 200, Gravity.CENTER_HORIZONTAL));

        LinearLayout connView = new LinearLayout(context);
        connView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.addView(connView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 36, 0, 24));
        ImageView iconImage = new ImageView(context);
        iconImage.setImageResource(R.drawable.ic_logo);
        connView.addView(iconImage, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 0, 0, 6, 0));
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        connView.addView(textLayout, LayoutHelper.createLinear(120, LayoutHelper.WRAP_CONTENT));
        SimpleTextView simpleTextView = new SimpleTextView(context);
        simpleTextView.setGravity(Gravity.START);
        simpleTextView.setTextSize(16);
        simpleTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        simpleTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        simpleTextView.setText(LocaleController.getString("AppName", R.string.AppName));
        textLayout.addView(simpleTextView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT));
        simpleTextView = new SimpleTextView(context);
        simpleTextView.setGravity(Gravity.START);
        simpleTextView.setTextSize(12);
        simpleTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        simpleTextView.setText(LocaleController.getString("EncryptedChatTool", R.string.EncryptedChatTool));
        textLayout.addView(simpleTextView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.START, 0, 8, 0, 0));

        // Looks the user up in MessagesController. A null result sends setQrcodeImage down its
        // fetch path.
        setQrcodeImage(qrImage, MessagesController.getInstance(currentAccount).getUser(userId));

        return rootView;
    }

    private void setQrcodeImage(ImageView qrcodeImage, TLRPC.User u) {
        // Checked before anything else, so no views are filled and no request is sent for a user
        // id of 0.
        if (userId == 0) {
            return;
        }
        if (u != null) {
            // The launcher icon is passed to QrcodeUtils.createQRCodeBitmap along with the link,
            // as the logo.
            Bitmap logoBitmap = BitmapFactory.decodeResource(qrcodeImage.getResources(), R.mipmap.ic_launcher);
            String link = createLink("user", u.username, String.valueOf(u.id));
            qrcodeImage.setImageBitmap(QrcodeUtils.createQRCodeBitmap(link, logoBitmap));
            nameText.setText(u.first_name);
            // Shows the id from the arguments rather than u.id. The fetch path accepts only a user
            // whose id equals userId.
            idText.setText("ID: " + userId);
            AvatarDrawable avatarDrawable = new AvatarDrawable(u);
            avatarDrawable.setSmallSize(false);
            avatarImage.setRoundRadius(AndroidUtilities.dp(4));
            avatarImage.setImage(ImageLocation.getForUser(u, false), "50_50", avatarDrawable, u);
        } else {
            // User not cached yet: fetch it, then fill the views
            TLRPC.TL_users_getUsers req = new TLRPC.TL_users_getUsers();
            TLRPC.InputUser inputUser = new TLRPC.TL_inputUser();
            inputUser.user_id = userId;
            req.id.add(inputUser);
            // Only a Vector holding a User whose id equals userId fills the card. An error,
            // another response type or no match leaves the views empty, with no message.
            ConnectionsManager.getInstance(currentAccount).sendRequest(req, new RequestDelegate() {
                @Override
                public void run(TLObject response, TLRPC.TL_error error) {
                    if (response instanceof TLRPC.Vector) {
                        for (Object object : ((TLRPC.Vector) response).objects) {
                            // The first match wins, and break stops the scan.
                            if ((object instanceof TLRPC.User) && ((TLRPC.User) object).id == userId) {
                                TLRPC.User user = (TLRPC.User) object;
                                // The views are touched only on the UI thread, hence the post from
                                // the network callback. The second call passes a non-null user, so
                                // it takes the fill branch and does not fetch again.
                                AndroidUtilities.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setQrcodeImage(qrcodeImage, user);
                                    }
                                });
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    private String createLink(String type, String username, String id) {
        String linkPrefix = getMessagesController().linkPrefix;
        if (TextUtils.isEmpty(linkPrefix)) {
            // Fallback host, used when the controller has no link prefix.
            linkPrefix = "link.example";
        }
        // Whether id goes into chat_id or user_id depends on the field userId, not on type.
        // setQrcodeImage returns early when userId is 0, so on every call from there chat_id is
        // empty and user_id carries id. A null username becomes an empty value.
        String dest = "http://" + linkPrefix +
                "?type=" + type +
                "&username=" + (username != null ? username : "") +
                "&chat_id=" + (userId != 0 ? "" : id) +
                "&user_id=" + (userId != 0 ? id : "");
        FileLog.d("createLink : " + dest);
        return dest;
    }
}
