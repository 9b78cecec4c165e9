/*
 * Dialog built in code that shows one tappable text row per FilterWord. A tap hands that word to
 * the OnDislikeItemClick set through setOnDislikeItemClick and then closes the dialog.
 * setOnDislikeItemClick has to be called before the user taps, because the click handler calls the
 * listener without a null check.
 */
package com.jaldenor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * Lists the ad's filter words; the one tapped is reported, then the dialog closes.
 */
public class DislikeDialog extends Dialog {
    private List<FilterWord> mWords;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        mWords = words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("不感兴趣");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The rows are created in onCreate, so changing mWords after the dialog is first shown
        // does not rebuild them.
        for (final FilterWord word : mWords) {
            TextView item = new TextView(getContext());
            item.setText(word.getName());
            item.setTextSize(16);
            // Padding is in pixels, 40 left and right and 30 top and bottom, so it does not scale
            // with screen density.
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The word is final so the anonymous listener can capture it. Each row reports
                    // its own word.
                    mOnDislikeItemClick.onItemClick(word);
                    dismiss();
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
