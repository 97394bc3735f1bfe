/*
 * Turns a bracketed emoticon key into text that is drawn as a scaled drawable, using a fixed table
 * of four keys.
 */
package com.galravia.android.meet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.R;

import java.util.HashMap;
import java.util.Map;

public class EmoticonSpans
{
	private static Map<String, Integer> emoticons = new HashMap<String, Integer>();
	static
	{
		emoticons.put("[高兴]", R.drawable.ease_3);
		emoticons.put("[喜欢]", R.drawable.ease_4);
		emoticons.put("[惊讶]", R.drawable.ease_7);
		emoticons.put("[微笑]", R.drawable.ease_8);
	}

	/**
	 * Scales by separate x and y factors with filtering, e.g. a 64×64 source with target 48 uses
	 * 0.75 on both axes and gives 48×48.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int scalWidth, int scalHeight)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(((float) scalWidth / width), ((float) scalHeight / height));
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Returns null for a key that is not in the table; otherwise it decodes and scales a new
	 * bitmap on every call.
	 */
	public static SpannableString getEmoticonSpan(Context context, String key)
	{
		Integer id = emoticons.get(key);
		if (id != null)
		{
			int resSize = context.getResources().getDimensionPixelOffset(R.dimen.emoticon_size);
			Bitmap bitmap = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), id), resSize, resSize);
			ImageSpan image = new ImageSpan(MeetApplication.getContext(), bitmap);
			SpannableString spanStr = new SpannableString(key);
			// The span covers the whole key, so the text still holds the key while the image is
			// shown in its place.
			spanStr.setSpan(image, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			return spanStr;
		}
		return null;
	}
}
