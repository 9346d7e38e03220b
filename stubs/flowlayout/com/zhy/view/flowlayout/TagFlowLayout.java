// Stand-in for zhy flowlayout (com.zhy.view.flowlayout.TagFlowLayout): a FlowLayout filled from a TagAdapter,
// reporting taps on a tag with the view the adapter made and its position.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            // A view made without a parent keeps its size in the flow (as a wrapped tag).
            addView(tag, tag.getLayoutParams() == null ? generateDefaultLayoutParams() : generateLayoutParams(tag.getLayoutParams()));
        }
        bindClicks();
    }

    /** Tags take taps only while a listener is set, so a row around the layout keeps its own clicks. */
    private void bindClicks() {
        if (onTagClickListener == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            // This passes the adapter's own view and keeps no selection, while the library passes
            // its wrapping TagView and toggles that tag selected.
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
        bindClicks();
    }
}
