/*
 * Stand-in for the SocialAuth Android library (a sign-in service, not served here). It uses no
 * network: authorize signs in at once, and uploadImageAsync writes the image as a PNG into the
 * "uploads" folder of the signed-in Context's cache dir.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class SocialAuthAdapter
{
	public enum Provider
	{
		TWITTER
	}

	private final DialogListener listener;
	private Context context;
	private Provider provider;

	public SocialAuthAdapter(DialogListener listener)
	{
		this.listener = listener;
	}

	public void authorize(Context context, Provider provider)
	{
		this.context = context;
		this.provider = provider;
		Bundle values = new Bundle();
		values.putString("provider", name());
		listener.onComplete(values);
	}

	public void uploadImageAsync(String message, String fileName, Bitmap bitmap, int quality, SocialAuthListener<Integer> uploadListener)
	{
		File folder = new File(context.getCacheDir(), "uploads");
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, fileName)))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
		}
		catch (IOException e)
		{
			uploadListener.onError(new SocialAuthError("Upload failed", e));
			return;
		}
		uploadListener.onExecute(name(), 200);
	}

	private String name()
	{
		return provider.name().toLowerCase(Locale.ROOT);
	}
}
