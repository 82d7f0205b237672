package com.welralor.photomakertatto.tattosmanwomenbody.constant;

import android.graphics.Bitmap;

/**
 * Holds the photo that MenuClassActivity picked, for ActivityTatto to edit.
 */
public class Constant
{
	private static Bitmap bitmap;

	public static Bitmap getBitmap()
	{
		return bitmap;
	}

	public static void setBitmap(Bitmap picked)
	{
		bitmap = picked;
	}
}
