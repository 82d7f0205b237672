/*
 * Shares a saved image to Twitter through the SocialAuth library. authorize stores the image path,
 * shows a progress dialog and starts login. ResponseListener.onComplete then decodes the file and
 * hands it to uploadImageAsync, and UploadImageListener reports the result. One ProgressDialog
 * serves both steps: it is cancelled when login completes and shown again for the upload.
 */
package com.welralor.photomakertatto.tattosmanwomenbody;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Although it subclasses Activity, it is created with new and works only through the context
 * passed in, which shows the dialog and the toasts.
 */
public class AndroidTwitterSample1 extends Activity
{
	private Context context;
	private SocialAuthAdapter adapter;
	private final SocialAuthAdapter.Provider providers[] = {SocialAuthAdapter.Provider.TWITTER};
	/**
	 * Kept between uploads. When picUrl is null, imageUpload sends the bitmap from an earlier
	 * decode, or just dismisses the dialog if there is none.
	 */
	private Bitmap bitmap = null;

    private ProgressDialog mDialog;
    private String picUrl = null;
	
    
    public AndroidTwitterSample1(Context context) 
    {
		this.context = context;
		adapter = new SocialAuthAdapter(new ResponseListener());
		mDialog = new ProgressDialog(context);
		mDialog.setMessage("Loading...");
	}
    
    /**
     * The file is not read here. It is decoded only after login succeeds, so the path must still
     * exist at that point.
     */
    public void authorize(String FilePath)
    {
    	picUrl = FilePath;
    	mDialog.show();
    	adapter.authorize(context, providers[0]);
    }
    
    private final class ResponseListener implements DialogListener 
	{
        public void onComplete(Bundle values) 
        {
        	Log.d("Custom-UI", "Successful");
        	String providerName = values.getString("provider");
     	    Log.d("Custom-UI", "providername = " + providerName);
        	mDialog.cancel();
        	
        	Toast.makeText(context, providerName + " connected" , Toast.LENGTH_SHORT).show();
        	imageUpload(providerName);
        }
        
        private void imageUpload(String provider)
        {
        	try
        	{
        		if(picUrl!=null)
        		{
        			mDialog.show();
        			// decodeFile gives null for a missing or unreadable file. The dialog is then
        			// closed and nothing is sent, with no message to the user.
        			bitmap = BitmapFactory.decodeFile(picUrl);
        		}
        		if (bitmap == null)
    			{
    				mDialog.dismiss();
    			}
    			else
    			{
        			try
        			{
        				// The upload runs asynchronously, so the dialog stays up until
        				// UploadImageListener is called. If the call throws at once, the dialog
        				// closes and the error is shown in a toast.
        				adapter.uploadImageAsync(
        				"Share from Tattoos Maker Free App ", "icon.png", 
        				bitmap, 0, new UploadImageListener());
        			}
        			catch(Exception err)
        			{
        				mDialog.dismiss();
        				Toast.makeText(context, err.toString(), Toast.LENGTH_SHORT).show();
        			}
        		}
        	}
        	catch(Exception e)
        	{
        	}
        }

        public void onError(SocialAuthError error) 
        {
            Log.d("Custom-UI","Error");
            mDialog.dismiss();
            error.printStackTrace();
        }

        public void onCancel() 
        {
            Log.d("Custom-UI","Cancelled");
            mDialog.dismiss();
        }

        public void onBack() 
        {
            Log.d("Custom-UI","Dialog Closed by pressing Back Key");
        }
        private final class UploadImageListener implements
				SocialAuthListener<Integer> 
        {
			public void onExecute(String providerName, Integer t) 
			{
				// The progress dialog is dismissed once the upload reports back.
				mDialog.dismiss();
				Log.d("Custom-UI", String.valueOf(t));
				Toast.makeText(context, "Image uploaded", Toast.LENGTH_SHORT).show();
			}
			public void onError(SocialAuthError e)
			{
				mDialog.dismiss();
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
       }
    }
	
}
