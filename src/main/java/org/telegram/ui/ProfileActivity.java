/*
 * A fragment that reads user_id from its arguments, looks the user up in the messages controller's
 * cache and builds a vertical column of avatar, name and ID. When that id equals the account's
 * client user id, four clickable rows are added. Each row's index, passed to onRowClick, picks the
 * next screen. The scan row starts an image picker whose result comes back through
 * onActivityResultFragment.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import chat.hongyan.android.R;

import java.io.InputStream;

import org.telegram.common.QrcodeHandler;
import org.telegram.common.utils.QrcodeUtils;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BackDrawable;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.SimpleTextView;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCell;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A cached user's avatar, name and ID. The signed-in user's own profile also has the rows My QR
 * code, My invite codes, Scan QR code and About.
 */
public class ProfileActivity extends BaseFragment {

    /**
     * The request code for the image picker. onActivityResultFragment ignores results carrying any
     * other code.
     */
    private static final int scan_qrcode = 1;

    private int userId;

    public ProfileActivity(Bundle args) {
        super(args);
        // Bundle.getInt yields 0 when user_id is absent.
        userId = args.getInt("user_id");
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonDrawable(new BackDrawable(false));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only item id -1 finishes the fragment; every other id is ignored.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        fragmentView = linearLayout;

        // Precondition: the user is already in the controller's cache, because its fields are read
        // below.
        TLRPC.User user = getMessagesController().getUser(userId);
        BackupImageView avatarImage = new BackupImageView(context);
        // A 30 dp radius on the 60 dp square avatar clips it to a circle.
        avatarImage.setRoundRadius(AndroidUtilities.dp(30));
        // BackupImageView shows only the AvatarDrawable built from the user. The location, filter
        // and parent are passed along but not used.
        avatarImage.setImage(ImageLocation.getForUser(user, false), "50_50", new AvatarDrawable(user), user);
        linearLayout.addView(avatarImage, LayoutHelper.createLinear(60, 60, Gravity.CENTER_HORIZONTAL, 0, 24, 0, 12));

        SimpleTextView nameText = new SimpleTextView(context);
        nameText.setTextSize(18);
        nameText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        nameText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        nameText.setText(user.first_name);
        linearLayout.addView(nameText, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

        SimpleTextView idText = new SimpleTextView(context);
        idText.setTextSize(12);
        idText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        // Shows the requested id from the arguments, not a field of the cached user.
        idText.setText("ID: " + userId);
        linearLayout.addView(idText, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 6, 0, 24));

        // clientUserId is set at launch from the server's reply. Profiles of other users therefore
        // get only the avatar, name and ID.
        if (userId == UserConfig.getInstance(currentAccount).clientUserId) {
            // keys and resIds must keep the same length and order, because a row's index is what
            // onRowClick dispatches on.
            String[] keys = {"MyQrcode", "MyInviteCode", "ScanQrcode", "About"};
            int[] resIds = {R.string.MyQrcode, R.string.MyInviteCode, R.string.ScanQrcode, R.string.About};
            for (int a = 0; a < keys.length; a++) {
                final int row = a;
                TextCell textCell = new TextCell(context);
                textCell.setBackground(Theme.createSimpleSelectorRoundRectDrawable(0, Theme.getColor(Theme.key_windowBackgroundWhite), Theme.getColor("windowBackgroundWhiteGrayLine")));
                // The flag is true for every row but the last. With four rows a < 3, so rows 0 to
                // 2 get true and the About row gets false.
                textCell.setText(LocaleController.getString(keys[a], resIds[a]), a < keys.length - 1);
                linearLayout.addView(textCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                textCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRowClick(row);
                    }
                });
            }
        }
        return fragmentView;
    }

    /**
     * Row 0 opens QrcodeActivity with these same arguments, so it shows the same user. Row 1 opens
     * the invite code list, row 2 an image picker, and any other index About.
     */
    private void onRowClick(int row) {
        if (row == 0) {
            presentFragment(new QrcodeActivity(arguments));
        } else if (row == 1) {
            presentFragment(new InviteCodeListActivity());
        } else if (row == 2) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The result comes back via LaunchActivity.onActivityResult, which forwards it to the
            // top fragment.
            startActivityForResult(intent, scan_qrcode);
        } else {
            presentFragment(new AboutActivity());
        }
    }

    /** The picked image's QR code text goes to QrcodeHandler; an image without a code is dropped. */
    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and results with no intent are ignored.
        if (requestCode != scan_qrcode || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream stream = getParentActivity().getContentResolver().openInputStream(data.getData())) {
            String text = QrcodeUtils.decodeQRCode(BitmapFactory.decodeStream(stream));
            if (text != null) {
                QrcodeHandler.handle(this, text);
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
