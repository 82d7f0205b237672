package com.welralor.photomakertatto.tattosmanwomenbody.dragListener;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One overlay of DraggableImageView: its bitmap, the view point its centre stands on, and its scale.
 */
public class DraggableBitmap
{
	final Bitmap bitmap;
	float centerX, centerY;
	float scale = 1.0f;

	public DraggableBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	boolean contains(float x, float y)
	{
		return Math.abs(x - centerX) <= bitmap.getWidth() * scale / 2
				&& Math.abs(y - centerY) <= bitmap.getHeight() * scale / 2;
	}

	void draw(Canvas canvas)
	{
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
		canvas.restore();
	}
}
