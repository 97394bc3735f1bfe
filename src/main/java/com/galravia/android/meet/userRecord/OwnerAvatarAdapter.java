/*
 * Feeds a list of article owners to an adapter view. Each owner gets one inflated owner_item row,
 * and the owner's avatar URL is loaded into that row's image view, with a default user icon as the
 * fallback.
 */
package com.galravia.android.meet.userRecord;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.ArticleOwner;
import com.galravia.android.meet.request.image.ImageLoader;

import java.util.List;

public class OwnerAvatarAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ArticleOwner> owners;
	/**
	 * Decoded once in the constructor and shared by every row's load listener.
	 */
	private BitmapDrawable defaultAvatar;
	
	public OwnerAvatarAdapter(Context context, List<ArticleOwner> owners){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.owners = owners;
		
		this.defaultAvatar = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_user_icon));
	}

	public int getCount() {
		return owners.size();
	}

	/**
	 * getItem and getItemId return null and 0 for any position, so owners can't be fetched through
	 * the adapter.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their inflated layout, and the avatar load starts again for the new
		// position every time.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.owner_item, parent, false);
		}
		
		ImageView avatar = (ImageView) convertView.findViewById(R.id.owner_avatar);
		final ArticleOwner owner = owners.get(position);
		// The same default drawable is passed for both drawable arguments of the listener.
		ImageLoader.load(owner.getAvatar_url(), ImageLoader.createListener(avatar, defaultAvatar, defaultAvatar));
		return convertView;
	}

}
