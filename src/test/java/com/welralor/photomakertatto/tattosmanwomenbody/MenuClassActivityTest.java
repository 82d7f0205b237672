/*
 * Follows a photo from the pick request to the editor. A cancelled result and a result without
 * data must start nothing. A PNG written to the cache dir and returned as a file URI opens
 * ActivityTatto, which then shows that same picture at its own size.
 */
package com.welralor.photomakertatto.tattosmanwomenbody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuClassActivityTest
{
	@Test
	public void pickedPhotoOpensTheEditorAndACancelledPickStays() throws Exception
	{
		MenuClassActivity menu = Robolectric.setupActivity(MenuClassActivity.class);
		menu.findViewById(R.id.pickPhoto).performClick();
		ShadowActivity shadow = shadowOf(menu);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// Neither a cancelled result nor an OK result without a URI may start another activity.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertNull(shadow.getNextStartedActivity());

		File png = new File(menu.getCacheDir(), "photo.png");
		Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png))
		{
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A file URI is read the same way as any content URI, through the content resolver.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent editor = shadow.getNextStartedActivity();
		assertEquals(ActivityTatto.class.getName(), editor.getComponent().getClassName());

		// The intent carries no photo; the editor reads it from Constant, which was set when the
		// result arrived.
		ActivityTatto tatto = Robolectric.buildActivity(ActivityTatto.class, editor).setup().get();
		ImageView shown = tatto.findViewById(R.id.editPhoto);
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		// A width of 60 px and red at the centre (30, 20) show the picked photo unscaled.
		assertEquals(60, bitmap.getWidth());
		assertEquals(Color.RED, bitmap.getPixel(30, 20));
	}
}
