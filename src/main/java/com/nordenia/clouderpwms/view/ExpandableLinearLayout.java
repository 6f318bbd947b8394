package com.nordenia.clouderpwms.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical block of rows added with addItem: the first row is always shown, the later ones only
 * while expanded. A "展开"/"收起" bar under the rows switches between the two.
 */
public class ExpandableLinearLayout extends LinearLayout {

    private final TextView toggleView;
    private boolean expanded = false;
    private int itemCount = 0;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toggleView = new TextView(context);
        toggleView.setGravity(Gravity.CENTER);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggleView.setTextColor(Color.GRAY);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        toggleView.setPadding(padding, padding, padding, padding);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateToggleText();
    }

    /**
     * Adds a row above the bar. Rows after the first are hidden while the block is collapsed.
     */
    public void addItem(View view) {
        if (itemCount > 0 && !expanded) {
            view.setVisibility(GONE);
        }
        addView(view, indexOfChild(toggleView),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemCount++;
        toggleView.setVisibility(itemCount > 1 ? VISIBLE : GONE);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        int toggleIndex = indexOfChild(toggleView);
        // Child 0 is the first row; the rows after it come and go.
        for (int i = 1; i < toggleIndex; i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
        updateToggleText();
    }

    private void updateToggleText() {
        toggleView.setText(expanded ? "收起 ▲" : "展开 ▼");
    }
}
