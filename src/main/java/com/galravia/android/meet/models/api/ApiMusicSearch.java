/*
 * Holds a list of MusicSearch items in data, beside what ApiResponse carries; it is null until
 * set.
 */
package com.galravia.android.meet.models.api;

import com.galravia.android.meet.models.MusicSearch;

import java.util.List;

public class ApiMusicSearch extends ApiResponse {
	private List<MusicSearch> data;

	public List<MusicSearch> getData() {
		return data;
	}

	public void setData(List<MusicSearch> data) {
		this.data = data;
	}
}
