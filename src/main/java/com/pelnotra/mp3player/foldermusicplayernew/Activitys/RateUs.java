/*
 * Decides when to show a rate-the-app dialog and handles its three buttons. rateUs counts launches
 * in the "rate_us" preferences, records the first-launch time once, and shows the dialog once the
 * count reaches LAUNCH_UNTIL_PROMPT and the delay has passed. Accepting or declining sets
 * "dontShowAgain", which makes later rateUs calls return at once. The neutral button resets the
 * count to 0 instead.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Activitys;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.pelnotra.mp3player.foldermusicplayernew.R;

public class RateUs {


    private static final String APP_PACKAGE_NAME ="com.pelnotra.mp3player.foldermusicplayernew";
    /**
     * With 0 days the time check adds nothing, so only the launch count decides.
     */
    private static final int DAYS_UNTIL_PROMPT = 0;
    //Min number of launches
    private static final int LAUNCH_UNTIL_PROMPT = 2;
    /**
     * These static fields mirror values read from preferences on the latest call. They are only
     * used inside rateUs.
     */
    private static long launchCount = 0;
    private static long dateFirstLaunch = 0;

    public static void rateUs(Context appContext) { //check out if "Do not show message" selected

        SharedPreferences prefs = appContext.getSharedPreferences("rate_us", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontShowAgain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        // Get date of first launch
        dateFirstLaunch = prefs.getLong("date_first_launch", 0);
        // 0 means no first-launch time is stored yet, so it is recorded on the first counted
        // launch and kept afterwards.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_first_launch", dateFirstLaunch);
        }
        if (launchCount >= LAUNCH_UNTIL_PROMPT) {
            // With DAYS_UNTIL_PROMPT 0, the sum equals dateFirstLaunch, which the current time has
            // already reached. The second counted launch therefore prompts, and so does each later
            // one until a choice is saved.
            if (System.currentTimeMillis() >= dateFirstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // The same editor is handed to the dialog so its buttons write to "rate_us". The
                // dialog does not block, so the apply below still stores the new launch_count.
                showRateUsDialog(appContext, editor);
            }
        }
        editor.apply();
    }

    public static void showRateUsDialog(final Context ctx, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        View view = View.inflate(ctx, R.layout.dialog_rate_us, null);
        builder.setView(view);
        builder.setCancelable(false);

        Button acceptButton = view.findViewById(R.id.rate_us_accept_btn);
        Button cancelButton = view.findViewById(R.id.rate_us_cancel_btn);
        Button neutralButton = view.findViewById(R.id.rate_us_neutral_btn);

        final Dialog dialog = builder.create();
        dialog.show();

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("dontShowAgain", true);
                editor.commit();
                try {
                    // The market scheme opens a store app. When no activity handles it, the web
                    // store URL is used instead.
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PACKAGE_NAME)));
                } catch (ActivityNotFoundException anfe) {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PACKAGE_NAME)));
                }
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both declining and accepting stop all future prompts. Only the neutral choice
                // allows the dialog to return.
                if (editor != null) {
                    editor.putBoolean("dontShowAgain", true);
                    editor.commit();
                    dialog.dismiss();
                }
            }
        });

        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This resets the count instead of stopping prompts. From 0 the next two launches
                // count 1 and 2, and the second one prompts again.
                editor.putLong("launch_count", 0L);
                editor.apply();

                dialog.dismiss();
            }
        });

    }

}
