package com.galravia.android.meet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageBlur
{
	/**
	 * Returns a new blurred bitmap and recycles src, so callers must not use src afterwards.
	 * ScriptIntrinsicBlur accepts radii in (0, 25] only. U8_4 expects 4-byte pixels.
	 */
	public static Bitmap blur(Context context, Bitmap src, int radius)
	{
		Bitmap mutableBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

		// Create a Renderscript object and give it the blur preset support to
		// blur the displayed image
		RenderScript rs = RenderScript.create(context);
		final Allocation input = Allocation.createFromBitmap(rs, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		final Allocation output = Allocation.createTyped(rs, input.getType());
		final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

		// Set the radius/amount of blur
		script.setRadius(radius);
		script.setInput(input);
		script.forEach(output);

		// Copy script result into bitmap
		output.copyTo(mutableBitmap);

		// src is recycled only after the result has been copied out of the allocation.
		src.recycle();

		rs.destroy();
		input.destroy();
		output.destroy();
		script.destroy();

		return mutableBitmap;
	}
}
