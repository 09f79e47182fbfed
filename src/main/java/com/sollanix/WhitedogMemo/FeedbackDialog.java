/*
 * Builds, once per instance, a confirmation dialog that offers to send feedback by e-mail; show
 * and dismiss forward to it. The message embeds the feedback address. The positive button opens a
 * chooser for a mailto intent carrying that address and a subject built from the app name, and the
 * negative button closes the dialog.
 */
package com.sollanix.WhitedogMemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class FeedbackDialog {
    private Dialog mDialog;

    public FeedbackDialog(final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.menu_feedback_confirm_title)
            .setMessage(context.getString(R.string.menu_feedback_confirm_text, context.getString(R.string.feedback_mailto)))
            .setPositiveButton(R.string.menu_feedback_confirm_positive,
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final Intent intent = new Intent(Intent.ACTION_SENDTO);
                        final String mailto = context.getString(R.string.feedback_mailto);
                        final String subject = context.getString(R.string.feedback_subject,
                            context.getString(R.string.app_name));

                        // Address and subject go both into the mailto URI and into the EXTRA_EMAIL
                        // and EXTRA_SUBJECT extras, so a mail app reading either form receives
                        // them.
                        intent.setData(Uri.parse(String.format("mailto:%s?subject=%s", mailto, subject)));
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailto });
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        context.startActivity(Intent.createChooser(intent,
                            context.getString(R.string.dialog_pick_title)));
                    }
                })
            .setNegativeButton(R.string.menu_feedback_confirm_cancel,
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        mDialog = builder.create();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
