/*
 * Shows the feed fields as text and reports a cancel as an error.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Stand-in for Facebook SDK 3's WebDialog: the feed dialog shows the feed's fields; Facebook's
 * page can't be reached here, so the dialog can only be cancelled.
 */
public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, com.facebook.FacebookException error);
    }

    WebDialog(Context context, Bundle params, final OnCompleteListener listener) {
        super(context);
        TextView text = new TextView(context);
        text.setText(params.getString("name") + "\n" + params.getString("caption") + "\n"
                + params.getString("description") + "\n" + params.getString("link") + "\n" + params.getString("picture"));
        setContentView(text);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onComplete(null, new FacebookOperationCanceledException());
                }
            }
        });
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Bundle params;
        private OnCompleteListener listener;

        /**
         * The session is ignored here; the SDK's builder takes the access token and application id
         * from it.
         */
        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            this.context = context;
            this.params = params;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, params, listener);
        }
    }
}
