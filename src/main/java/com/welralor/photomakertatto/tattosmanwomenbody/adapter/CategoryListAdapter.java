package com.welralor.photomakertatto.tattosmanwomenbody.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows each category name in the given TextView layout; the item is the name.
 */
public class CategoryListAdapter extends ArrayAdapter<String>
{
	public CategoryListAdapter(Context context, int layoutId, String[] names)
	{
		super(context, layoutId, names);
	}
}
