/*
 * Builds a notice dialog wholly in code, with no layout resource. The Builder collects a title, a
 * message and two button texts with their listeners, and create lays them out in a white vertical
 * panel. Each button hands its click to its listener along with the dialog and the matching
 * DialogInterface button constant. It never dismisses the dialog itself, so closing it is up to
 * the listener.
 */
package com.welretia.sdk.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A notice: a title, a scrolling message and two buttons, built by its Builder.
 */
public class StatementDialog extends Dialog {

    public StatementDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButtonClickListener(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButtonClickListener(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog. requestWindowFeature has to run before setContentView,
         * because Android refuses window features once content has been added.
         */
        public StatementDialog create() {
            StatementDialog dialog = new StatementDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Converts 16 dp to pixels and truncates. For example, density 2.0 gives 32 px and
            // density 1.5 gives 24 px; the same value pads the panel and the message.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            root.setBackgroundColor(Color.WHITE);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);

            ScrollView scroll = new ScrollView(context);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setPadding(0, padding, 0, padding);
            scroll.addView(messageView);
            // Height 0 with weight 1 gives the scroll view whatever height the title and buttons
            // leave free. A long message then scrolls while the buttons stay on screen.
            root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

            LinearLayout buttons = new LinearLayout(context);
            // The negative button is added first, so it sits on the left. Width 0 with weight 1 on
            // both buttons splits the row evenly.
            buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons);

            dialog.setContentView(root);
            return dialog;
        }

        /**
         * The which value passed in is the one the listener receives, so a single listener can
         * tell the two buttons apart.
         */
        private Button button(final StatementDialog dialog, String text,
                              final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If no listener was set for this button, it still shows, but tapping it does
                    // nothing.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }
    }
}
