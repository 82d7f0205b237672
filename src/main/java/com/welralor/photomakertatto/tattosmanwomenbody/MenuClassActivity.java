/*
 * Lets the user pick a photo for the editor: a click starts an ACTION_GET_CONTENT request for any
 * image, and onActivityResult decodes the chosen content into Constant's shared bitmap before
 * starting ActivityTatto, so the editor finds the photo already stored when it opens.
 */
package com.welralor.photomakertatto.tattosmanwomenbody;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welralor.photomakertatto.tattosmanwomenbody.constant.Constant;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher screen: asks Android for a photo and opens it in ActivityTatto.
 */
public class MenuClassActivity extends Activity implements View.OnClickListener
{
	/**
	 * The progress dialog that ActivityTatto shows while it saves.
	 */
	public static ACProgressFlower dialog;
	/**
	 * Request code that onActivityResult matches to tell this pick apart from other results.
	 */
	private static final int PICK_PHOTO = 2;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_activity);
		findViewById(R.id.pickPhoto).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled pick, another request, or an OK result with no URI leaves the screen as it
		// is.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null)
		{
			try (InputStream in = getContentResolver().openInputStream(data.getData()))
			{
				Constant.setBitmap(BitmapFactory.decodeStream(in));
				startActivity(new Intent(this, ActivityTatto.class));
			}
			catch (IOException e)
			{
				// Opening or reading the content failed, so nothing is stored and the editor is
				// not started.
				Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
			}
		}
	}
}
