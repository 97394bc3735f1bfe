/*
 * Contract for a list adapter that groups flat positions into sections. It reports which positions
 * start a section and which section a position belongs to, and it supplies the views and view
 * types for section headers and items.
 */
package com.galravia.android.meet.music;

import android.view.View;
import android.view.ViewGroup;

public interface SectionedAdapter {

  /**
   * 如果给定的位置进入新的section，此时这个item返回true
   */
  boolean isSectionHeader(int position);

  /**
   * 获取给定位置的section
   */
  int getSectionIndex(int position);

  /**
   * 获取给定section的头部view
   */
  View getSectionView(int section, View convertView, ViewGroup parent);

  /**
   * 获取给定section头部的view类型
   */
  int getSectionHeaderViewType(int section);

  /**
   * 获取给定位置的view类型
   */
  int getItemViewType(int position);

  /**
   * 获取给定位置的view
   */
  View getView(int position, View convertView, ViewGroup parent);

  /**
   * 获取item总数
   */
  int getCount();
}
