/*
 * Builds the About screen as one vertical LinearLayout. From top to bottom it shows the launcher
 * icon, the app name, the installed version, a faded divider and two tappable rows. The rows open
 * the user agreement and the privacy policy pages in a browser. A 50-unit blank spacer closes the
 * layout. The action bar's back button finishes the fragment.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.hongyan.android.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.browser.Browser;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BackDrawable;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCell;
import org.telegram.ui.Components.LayoutHelper;

public class AboutActivity extends BaseFragment {

    @Override
    public View createView(final Context context) {
        actionBar.setTitle(LocaleController.getString("About", R.string.About));
        actionBar.setBackButtonDrawable(new BackDrawable(false));
        actionBar.setCastShadows(false);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // The back button set above reports id -1, which closes this screen.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        // BaseFragment keeps its root view in fragmentView, and createView returns the same
        // layout.
        fragmentView = linearLayout;

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.ic_launcher);
        // The 72x72 icon is centered horizontally with a 50-unit top margin; later views stack
        // below it in the order they are added.
        linearLayout.addView(imageView, LayoutHelper.createLinear(72, 72, Gravity.CENTER_HORIZONTAL, 0, 50, 0, 0));

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        textView.setText(LocaleController.getString("AppName", R.string.AppName));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        linearLayout.addView(textView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 20, 0, 0));

        textView = new TextView(context);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        // If the package lookup fails, the error is logged and the version line is still added,
        // only empty.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A versionName of "1.2" shows as "v1.2".
            textView.setText(String.format("v%s", packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            FileLog.e(e);
        }
        linearLayout.addView(textView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 6, 0, 0));

        View view = new View(context);
        view.setBackgroundColor(Theme.getColor("divider"));
        // Half alpha (127 of 255) fades the theme's divider color; the line is 1 unit tall with a
        // 20 left and 55 top margin.
        view.getBackground().setAlpha(127);
        linearLayout.addView(view, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 1, 20, 55, 0, 0));

        TextCell protocolCell = new TextCell(context);
        protocolCell.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        protocolCell.setColors("windowBackgroundWhiteGrayIcon", "windowBackgroundWhiteBlackText");
        protocolCell.setTag("windowBackgroundWhiteBlackText");
        protocolCell.setText(LocaleController.getString("UserProtocol", R.string.UserProtocol), true);
        linearLayout.addView(protocolCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        protocolCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page through the app's Browser helper.
                Browser.openUrl(context, "http://app.example/user.html");
            }
        });

        TextCell privacyCell = new TextCell(context);
        privacyCell.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        privacyCell.setColors("windowBackgroundWhiteGrayIcon", "windowBackgroundWhiteBlackText");
        privacyCell.setTag("windowBackgroundWhiteBlackText");
        privacyCell.setText(LocaleController.getString("PrivacyPolicy", R.string.PrivacyPolicy), true);
        linearLayout.addView(privacyCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        privacyCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page the same way.
                Browser.openUrl(context, "http://app.example/privacy.html");
            }
        });

        View blankView = new View(context);
        // The blank view only adds 50 units of empty space below the two rows.
        linearLayout.addView(blankView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, 50));

        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);

        return fragmentView;
    }
}
