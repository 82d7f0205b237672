package com.welralor.photomakertatto.tattosmanwomenbody;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows one saved image, named under "ImgUrl", from the TattooGallery folder, and deletes or
 * shares it.
 */
public class ImageDetailActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set when the image is deleted; GalleryTattoActivity reloads its grid and clears it.
	 */
	public static boolean deleted = false;
	private File file;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
		// The same folder rule as GalleryTattoActivity.readImage.
		String folder = GalleryTattoActivity.isSdPresent() ? Environment.getExternalStorageDirectory().toString() : getFilesDir().toString();
		file = new File(folder + "/TattooGallery/" + getIntent().getStringExtra("ImgUrl"));
		((ImageView) findViewById(R.id.detailImage)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		findViewById(R.id.deleteImage).setOnClickListener(this);
		findViewById(R.id.shareImage).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.deleteImage)
		{
			file.delete();
			deleted = true;
			finish();
		}
		else
		{
			new AndroidTwitterSample1(this).authorize(file.getPath());
		}
	}
}
