/*
 * Maps RecyclerView's flat positions onto sections, each made of a header, its items and an
 * optional footer. setupIndices fills four parallel arrays giving, for every flat position, its
 * section, its index in that section and whether it is a header or footer. A data observer
 * registered in the constructor marks the arrays stale on any notify call, and each look-up
 * rebuilds them first if stale. A subclass must call a notify method after changing what
 * getSectionCount and the per-section counts return, or the old map stays in use. The three
 * negative view types send creation and binding to the matching header, footer or item hooks.
 */
package com.nordenia.clouderpwms.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter grouped in sections: each section is a header, its items and, where
 * hasFooterInSection says so, a footer. Subclasses work with (section, position in section);
 * the flat adapter positions are mapped here.
 *
 * @param <H> header view holder
 * @param <VH> item view holder
 * @param <F> footer view holder
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder passes these same values on as viewType, so subclass create hooks receive
     * -1, -2 or -3.
     */
    private static final int TYPE_SECTION_HEADER = -1;
    private static final int TYPE_SECTION_FOOTER = -2;
    private static final int TYPE_ITEM = -3;

    /** For each flat position: its section, its index in the section, and what it is. */
    private int[] sectionForPosition = new int[0];
    private int[] positionWithinSection = new int[0];
    private boolean[] isHeader = new boolean[0];
    private boolean[] isFooter = new boolean[0];
    /**
     * Always equals the length of the four arrays.
     */
    private int count = 0;
    /** Set by every data change; the map is rebuilt on the next look-up. */
    private boolean indicesStale = true;

    private onItemClickListener itemClickListener;

    public SectionedRecyclerViewAdapter() {
        // The observer only sets a flag and the rebuild waits for the next look-up, so several
        // notifications in a row cost a single rebuild.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                indicesStale = true;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                indicesStale = true;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                indicesStale = true;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                indicesStale = true;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                indicesStale = true;
            }
        });
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /**
     * The first pass sums sizes to allocate the arrays and the second fills them. For a section
     * with 2 items and a footer followed by an empty section without one, total = (1+2+1)+(1+0+0)
     * = 5: header s0, item s0#0, item s0#1, footer s0, header s1. Every section gets a header even
     * with no items. getItemCountForSection and hasFooterInSection are called in both passes and
     * must answer the same each time, since the second pass fills exactly the slots the first
     * counted.
     */
    private void setupIndices() {
        int total = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        count = total;
        sectionForPosition = new int[total];
        positionWithinSection = new int[total];
        isHeader = new boolean[total];
        isFooter = new boolean[total];

        int index = 0;
        for (int s = 0; s < sections; s++) {
            // Header and footer rows record 0 as their position within the section.
            setPosition(index++, true, false, s, 0);
            int items = getItemCountForSection(s);
            for (int i = 0; i < items; i++) {
                setPosition(index++, false, false, s, i);
            }
            if (hasFooterInSection(s)) {
                setPosition(index++, false, true, s, 0);
            }
        }
        // Cleared only after the map is complete, so if a subclass callback throws mid-build the
        // map stays stale and the next look-up builds it again.
        indicesStale = false;
    }

    private void setPosition(int index, boolean header, boolean footer, int section, int position) {
        isHeader[index] = header;
        isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    private void ensureIndices() {
        if (indicesStale) {
            setupIndices();
        }
    }

    @Override
    public int getItemCount() {
        ensureIndices();
        return count;
    }

    public boolean isSectionHeaderPosition(int position) {
        ensureIndices();
        // position must lie in 0..getItemCount()-1, or the array access throws.
        return isHeader[position];
    }

    public boolean isSectionFooterPosition(int position) {
        ensureIndices();
        return isFooter[position];
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, though setPosition never marks a row as both header and
        // footer.
        if (isSectionHeaderPosition(position)) {
            return TYPE_SECTION_HEADER;
        } else if (isSectionFooterPosition(position)) {
            return TYPE_SECTION_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ensureIndices();
        // Held in final locals so the click listener below captures the section and index of this
        // bind.
        final int section = sectionForPosition[position];
        final int index = positionWithinSection[position];
        if (isHeader[position]) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isFooter[position]) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            // Set before the subclass binds, so a subclass's own click handler on the row wins.
            if (itemClickListener != null) {
                // Each bind replaces any listener left on a recycled row by an earlier bind, so a
                // click reports the row's current section and index.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time, so setting the listener to null later stops
                        // reports from rows already bound.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(section, index);
                        }
                    }
                });
            }
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    /**
     * Item clicks report the section and the item's position in it; headers and footers are not
     * reported.
     */
    public void setItemClickListenner(onItemClickListener listener) {
        // Rows already on screen pick up a newly set listener only when they are bound again,
        // since the listener is attached during binding.
        this.itemClickListener = listener;
    }

    public interface onItemClickListener {
        void onItemClickListener(int section, int position);
    }
}
