/*
 * Lists asset images by file name; getView reuses a recycled ImageView when it is given one, and
 * decodes folder/name from the app assets each time a row is shown.
 */
package com.welralor.photomakertatto.tattosmanwomenbody.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows each asset image folder/fileName in the given ImageView layout; the item is the file name.
 */
public class TatooListAdapter extends ArrayAdapter<String>
{
	private int layoutId;
	private String folder;

	public TatooListAdapter(Context context, int layoutId, String[] fileNames, String folder)
	{
		super(context, layoutId, fileNames);
		this.layoutId = layoutId;
		this.folder = folder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView = (ImageView) convertView;
		if (imageView == null)
		{
			imageView = (ImageView) LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		}
		// The stream is closed by try-with-resources; for example, folder "x" and item "a.png"
		// open the asset "x/a.png".
		try (InputStream in = getContext().getAssets().open(folder + "/" + getItem(position)))
		{
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
		}
		catch (IOException e)
		{
			// A missing or unreadable asset clears the image, so a recycled row never keeps the
			// previous row's tattoo.
			imageView.setImageBitmap(null);
		}
		return imageView;
	}
}
