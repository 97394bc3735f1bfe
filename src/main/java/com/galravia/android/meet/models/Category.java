/*
 * Describes one category record: a title, a value, a color as text and four icon strings, phone
 * and pad each in a normal and a 2x variant. Accessors only copy values; no field is derived or
 * checked.
 */
package com.galravia.android.meet.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Stored in table "category". The id is the primary key, and index is held in column
 * "categoryIndex".
 */
@Table(name = "category")
public class Category {

	public String getColor() {
		return color;
	}

	public int getId() {
		return id;
	}

	/**
	 * Column-based queries or ordering must name categoryIndex, since the field name index is not
	 * a column.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Each icon getter returns its own stored string; no variant falls back to another when empty.
	 */
	public String getPad_icon() {
		return pad_icon;
	}

	public String getPad_icon2x() {
		return pad_icon2x;
	}

	public String getPhone_icon() {
		return phone_icon;
	}

	public String getPhone_icon2x() {
		return phone_icon2x;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPad_icon(String pad_icon) {
		this.pad_icon = pad_icon;
	}

	public void setPad_icon2x(String pad_icon2x) {
		this.pad_icon2x = pad_icon2x;
	}

	public void setPhone_icon(String phone_icon) {
		this.phone_icon = phone_icon;
	}

	public void setPhone_icon2x(String phone_icon2x) {
		this.phone_icon2x = phone_icon2x;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Id(column = "id")
	private int id;
	@Column(column = "title")
	private String title;
	@Column(column = "value")
	private String value;
	@Column(column = "color")
	private String color;
	@Column(column = "categoryIndex")
	private int index;
	@Column(column = "phone_icon")
	private String phone_icon;
	@Column(column = "phone_icon2x")
	private String phone_icon2x;
	@Column(column = "pad_icon")
	private String pad_icon;
	@Column(column = "pad_icon2x")
	private String pad_icon2x;
}
