/*
 * Flattens sections of items into one list for a ListView, where each section takes one header
 * position followed by its items. Subclasses supply section and item counts and build the views;
 * this class maps a flat position to a section and item, totals the count, and chooses header or
 * child views and view types. Counts and position lookups are cached in SparseArrays and cleared
 * by notifyDataSetChanged and notifyDataSetInvalidated, so a subclass's data changes must be
 * followed by one of those calls.
 */
package com.galravia.android.meet.music;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionAdapter extends BaseAdapter implements SectionedAdapter {
    // trade memory for speed
    private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
    private SparseArray<Integer> itemIndexCache = new SparseArray<Integer>();
    private SparseArray<Integer> itemCountCache = new SparseArray<Integer>();
    private int totalCountCache = -1;
    private int sectionCountCache = -1;

    /**
     * Static and never reassigned here, so by default every header and child reports type 0 before
     * the header offset.
     */
    private static int sectionViewType = 0;
    private static int childViewType = 0;

    public int getChildViewType(int section, int item) {
        return childViewType;
    }
    public abstract int getSectionCount();
    public abstract int getItemCount(int section);
    public abstract Object getChild(int section, int item);
    public abstract long getChildId(int section, int item);
    @Override
    public abstract View getSectionView(int section, View convertView, ViewGroup parent);
    public abstract View getChildView(int section, int item, View convertView, ViewGroup parent);
    
    @Override
    public final int getItemViewType(int position) {
        // Header types are offset by getSectionViewTypeCount; with the defaults a header gets 1 +
        // 0 = 1 and a child 0, within the 2 types getViewTypeCount reports.
        return isSectionHeader(position) ? getSectionViewTypeCount() + getSectionHeaderViewType(getSectionIndex(position)) : getChildViewType(
                getSectionIndex(position), getItemIndex(position));
    }
    
    /**
     * How many view types do your sections have?
     */
    public int getSectionViewTypeCount() {
        return 1;
    }
    
    /**
     * You most likely want to override this, since it will only return a specific section view type
     */
    @Override
    public int getSectionHeaderViewType(int section) {
        return sectionViewType;
    }
    
    /**
     * How many view types do your underlying adapters have?
     */
    public int getChildViewTypeCount() {
        return 1;
    }
    
    @Override
    public final int getViewTypeCount() {
        return getSectionViewTypeCount() + getChildViewTypeCount();
    }
    
    /**
     * @return the total number of items in this adapter
     */
    @Override
    public final int getCount() {
        // Each section adds its items plus one header; sections of 3 and 2 items give 4 + 3 = 7.
        if (totalCountCache < 0) {
            int total = 0;
            for (int i = 0; i < getCachedSectionCount(); i++) {
                // add 1 for section header
                total = total + getCachedItemCount(i) + 1;
            }
            totalCountCache = total;
            return total;
        } else {
            return totalCountCache;
        }
    }
    
    @Override
    public final int getSectionIndex(int position) {
        Integer index = sectionIndexCache.get(position);
        if (index == null) {
            int itemCount = 0;
            // itemCount ends one past the section's last position, and the section starts at
            // itemCount minus its size plus one; with sections of 3 and 2 items, position 5 lies
            // in [4, 7) and maps to section 1.
            for (int i = 0; i < getCachedSectionCount(); i++) {
                itemCount = itemCount + getCachedItemCount(i) + 1;
                if (position >= (itemCount - (getCachedItemCount(i) + 1)) && position < itemCount) {
                    sectionIndexCache.put(position, i);
                    return i;
                }
            }
            // Also the result for a position past the end.
            return 0; // list is empty, position doesn't exist
        } else {
            return index;
        }
    }
    
    public int getItemIndex(int position) {
        Integer index = itemIndexCache.get(position);
        if (index == null) {
            int itemCount = 0;
            for (int i = 0; i < getCachedSectionCount(); i++) {
                itemCount = itemCount + getCachedItemCount(i) + 1;
                if (position >= (itemCount - (getCachedItemCount(i) + 1)) && position < itemCount) {
                    // Subtracts the section's start and one more for its header; position 6 with
                    // sections of 3 and 2 gives 6 - 4 - 1 = 1, while a header position gives -1.
                    index = position - (itemCount - (getCachedItemCount(i) + 1)) - 1;
                    itemIndexCache.put(position, index);
                    return index;
                }
            }
            return 0; // list is empty, position doesn't exist
        } else {
            return index;
        }
    }
    
    @Override
    public final boolean isSectionHeader(int position) {
        // Not cached: walks the section starts until one equals or passes the position, so for
        // sections of 3 and 2 only positions 0 and 4 are headers.
        int itemCount = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            if (position == (itemCount)) {
                return true;
            } else if (position < itemCount) {
                return false;
            }
            itemCount = itemCount + getCachedItemCount(i) + 1;
        }
        return false;
    }
    
    @Override
    public final Object getItem(int position) {
        // For a header position this asks the subclass for item -1.
        return getChild(getSectionIndex(position), getItemIndex(position));
    }
    
    @Override
    public final long getItemId(int position) {
        return getChildId(getSectionIndex(position), getItemIndex(position));
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return isSectionHeader(position) ? getSectionView(getSectionIndex(position), convertView, parent) : getChildView(getSectionIndex(position),
                getItemIndex(position), convertView, parent);
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Caches are cleared before observers are told, so the list's next calls read fresh counts
        // from the subclass.
        sectionIndexCache.clear();
        itemIndexCache.clear();
        itemCountCache.clear();
        totalCountCache = -1;
        sectionCountCache = -1;
        super.notifyDataSetChanged();
    }
    
    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        itemIndexCache.clear();
        itemCountCache.clear();
        totalCountCache = -1;
        sectionCountCache = -1;
        super.notifyDataSetInvalidated();
    }
    
    /**
     * -1 marks no cached value; the subclass count is read once until the next notify.
     */
    private int getCachedSectionCount() {
        if (sectionCountCache >= 0) {
            return sectionCountCache;
        } else {
            sectionCountCache = getSectionCount();
            return sectionCountCache;
        }
    }
    
    private int getCachedItemCount(int section) {
        Integer count = itemCountCache.get(section);
        if (count != null) {
            return count;
        } else {
            int itemCount = getItemCount(section);
            itemCountCache.put(section, itemCount);
            return itemCount;
        }
    }
}
