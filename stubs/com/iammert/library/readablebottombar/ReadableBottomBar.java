// Stand-in for the ReadableBottomBar widget library, which no registry serves: a LinearLayout whose
// child views (from the layout XML) are the tabs; selecting tab i calls the listener with i.
package com.iammert.library.readablebottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ReadableBottomBar extends LinearLayout {

    private ItemSelectListener listener;

    public ReadableBottomBar(Context context) {
        super(context);
    }

    public ReadableBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Makes every child a tab; the first one starts selected.
    public void a() {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            View tab = getChildAt(i);
            tab.setClickable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
        markSelected(0);
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        markSelected(position);
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    // Tab selection listener.
    public interface ItemSelectListener {
        void onItemSelected(int index);
    }
}
