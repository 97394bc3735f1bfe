/*
 * Splits list clicks into section header clicks and row clicks. It unwraps the adapter when the
 * list has wrapped it in a HeaderViewListAdapter, then asks the SectionAdapter for the section
 * index and the row within it. A row index of -1 goes to onSectionClick. The adapter, wrapped or
 * not, must be a SectionAdapter, or the cast throws.
 */
package com.galravia.android.meet.music;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

public abstract class SectionItemClickListener implements AdapterView.OnItemClickListener {

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SectionAdapter adapter = null;
    if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
      adapter = (SectionAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
    } else {
      adapter = (SectionAdapter) parent.getAdapter();
    }

    int sectionIndex = adapter.getSectionIndex(position);
    int rowPosition = adapter.getItemIndex(position);
    if (rowPosition == -1) {
      onSectionClick(parent, view, sectionIndex, id);
    } else {
      onRowClick(parent, view, sectionIndex, rowPosition, id);
    }
  }

  public abstract void onSectionClick(AdapterView<?> parent, View view, int sectionIndex, long id);

  public abstract void onRowClick(AdapterView<?> parent, View view, int sectionIndex,
      int rowIndex, long id);
}
