/*
 * Lets the user place tattoo images from bundled asset folders onto a photo and save the result as
 * a JPEG. The background photo comes from Constant.getBitmap() in onCreate. Tapping a category
 * fills the tattoo list from the asset folder of the same name, and tapping a tattoo decodes it
 * from that folder and adds it as a draggable overlay on editPhoto. The flags tatooOpen and
 * settingTab track whether the tattoo list and the settings panel are shown, and the click,
 * item-click and back-key handlers keep them in step with the views. Saving snapshots editPhoto
 * into a timestamped file and then opens GalleryTattoActivity.
 */
package com.welralor.photomakertatto.tattosmanwomenbody;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welralor.photomakertatto.tattosmanwomenbody.adapter.CategoryListAdapter;
import com.welralor.photomakertatto.tattosmanwomenbody.adapter.TatooListAdapter;
import com.welralor.photomakertatto.tattosmanwomenbody.constant.Constant;
import com.welralor.photomakertatto.tattosmanwomenbody.dragListener.DraggableBitmap;
import com.welralor.photomakertatto.tattosmanwomenbody.dragListener.DraggableImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityTatto extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageButton tattoGallery,openPlayList;
	private Button removeBtn;
	private DraggableImageView editPhoto;
	/**
	 * Asset folder of the tattoo list now shown. getBitmapFromAsset joins tapped names to it, so
	 * both paths that fill the list set it to match the folder they list.
	 */
	private String tattooFolderName;
	/**
	 * Index of the newest tattoo, not a count: -1 means none placed. Each pick from the list
	 * raises it first and is placed only while it stays below 20.
	 */
	private int tatooTotal = -1;
	private ListView tatooListView,categoryListView;
	private RelativeLayout tatooList;
	/**
	 * Mirror the visibility of tatooList and settingLayout. Each handler that shows or hides one
	 * of those views sets the matching flag along with it.
	 */
	private boolean tatooOpen = false;
	private RelativeLayout settingLayout,saveBtn,deleteBtn;
	private boolean settingTab = false;
	/**
	 * These serve both as labels for the category list and as asset folder names. A tapped
	 * category's string goes to AssetManager.list and into tattooFolderName, so each entry must
	 * match a folder under assets.
	 */
	private String categoryName[] = {"Angel", "Art", "Biker", 
			                         "Butterfly", "Cheeta", "Cherry", 
			                         "Cross", "Dragon", "DragonFly", 
			                         "Eagle", "Fairfly", "Flowers",	
			                         "Heart", "Lion", 	"Scorpio", 
			                         "Skull", 	"Snake", "Spider"};
	private String newFolder = "/"+"TattooGallery";
	/**
	 * Read once, when the activity object is built. saveImage uses it only when isSdPresent
	 * reports mounted storage.
	 */
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tatto_activity);
		tattoGallery        = findViewById(R.id.tattoGallery);
		openPlayList        = findViewById(R.id.openPlayList);
		removeBtn           = findViewById(R.id.removeBtn);
		editPhoto           = findViewById(R.id.editPhoto);
		tatooList           = findViewById(R.id.tatooList);
		settingLayout       = findViewById(R.id.settingLayout);
		saveBtn				= findViewById(R.id.saveBtn);
		deleteBtn			= findViewById(R.id.deleteBtn);
		categoryListView    = findViewById(R.id.categoryListView);
		tatooListView       = findViewById(R.id.tatooListView);
		CategoryListAdapter adapter = new CategoryListAdapter(this, R.layout.category_list_adapter, categoryName);
		categoryListView.setAdapter(adapter);	
		// The photo to decorate comes from Constant's static getter rather than from the Intent.
		Bitmap bitmap = Constant.getBitmap();
		editPhoto.setImageBitmap(bitmap);
		tattoGallery.setOnClickListener(this);
		openPlayList.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		removeBtn.setOnClickListener(this);
		categoryListView.setOnItemClickListener(this);
		tatooListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		   case R.id.removeBtn:
			   try 
			   {
				// Exceptions from the overlay view are printed and swallowed, so a failing press
				// does not end the activity.
				editPhoto.replaceActiveBitmap();
			   } 
			   catch (Exception e) 
			   {
				 e.printStackTrace();
			   }
			   break;
		   case R.id.tattoGallery:
				  if(!settingTab)
				  {
					   settingLayout.setVisibility(View.VISIBLE);
					    settingTab = true;
				  }
				  else
				  {
					   settingLayout.setVisibility(View.GONE);
					    settingTab = false;
				  }
				break;
		   case R.id.openPlayList:
				 // Opening always reloads the Angel folder, replacing any category chosen earlier,
				 // and sets tattooFolderName to match. If listing fails, the list is still shown
				 // with its previous adapter or with none.
				 if(!tatooOpen)
				  {
					  tatooOpen = true;
					  AssetManager assetManager = getAssets();
					  String[] tattooNames = null;
					  tattooFolderName = "Angel";
						try 
						{
						    tattooNames = assetManager.list("Angel");
				        	TatooListAdapter adapter = new TatooListAdapter(this, R.layout.tatto_list_adapter, tattooNames,"Angel");
				            tatooListView.setAdapter(adapter);
					    } catch (Exception e) 
					    {
					    }			
						tatooList.setVisibility(View.VISIBLE);
				  }
				  else
				  {
					  tatooOpen = false;
					  tatooList.setVisibility(View.GONE);
				  }
		   break;
		   case R.id.saveBtn:
			   		   // The dialog is held in MenuClassActivity's static field, and the delayed
			   		   // runnable below dismisses it through that same field.
			   		   MenuClassActivity.dialog = new ACProgressFlower.Builder(this)
				                .direction(200)
				                .themeColor(Color.RED)
				                .text("Please Wait...")
								.fadeColor(Color.MAGENTA).build();
					   MenuClassActivity.dialog.show();
					   
					   // The Handler is built on the UI thread, so the save runs there after the
					   // 3000 ms delay and may touch views. The progress dialog stays visible
					   // during that delay.
					   Handler handler = new Handler();
					   handler.postDelayed(new Runnable() 
					   {
						@Override
						public void run() 
						{
							try 
							{
								settingLayout.setVisibility(View.GONE);
								settingTab = false;
								saveImage();
							} 
							catch (IOException e) 
							{
								e.printStackTrace();
							}
							// Reached both after a successful save and after a caught IOException,
							// so the dialog closes in either case.
							MenuClassActivity.dialog.dismiss();
						}
					   }, 3000);
					   break;
		   case R.id.deleteBtn:
			   settingLayout.setVisibility(View.GONE);
			   settingTab = false;
			   removetatooImage();
			   break;
		}
	}
    
	@SuppressWarnings("deprecation")
	public void saveImage() throws IOException 
	{
		String value = "";
		
		// Picks the folder GalleryTattoActivity later reads: TattooGallery on external storage
		// when it is mounted, otherwise under the app's files dir. mkdirs creates missing parents
		// on the external path, while getFilesDir already exists, so mkdir is enough there.
		if(isSdPresent())
        {
    		File file  = new File(extStorageDirectory + newFolder);
    		if (!file.exists()) file.mkdirs();
    		value = extStorageDirectory + newFolder;
        }
        else
        { 
      	 try{
    		File file  = new File(getFilesDir() + newFolder);
    		if (!file.exists()) file.mkdir();
         } catch(Exception e)
         {
    		Toast.makeText(this, "Desire folder in sd card not found", Toast.LENGTH_LONG).show();
    		e.printStackTrace();
         }
      	value = getFilesDir() + newFolder;
         }
		Calendar cal = Calendar.getInstance();
		// The name is the year, short month name, day, unpadded hour, minutes and seconds, plus
		// .9.JPEG. Two saves within the same second get the same name, and the FileOutputStream
		// writes over the first file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMMddHmmss");
		String image = sdf.format(cal.getTime());
		File fileName = new File(value +"/"+ image + ".9.JPEG");
		FileOutputStream fout;
		try 
		{
			fout = new FileOutputStream(fileName);
			// The drawing cache is copied with createBitmap before caching is turned off, because
			// turning it off releases the cached bitmap that compress would otherwise read.
			editPhoto.setDrawingCacheEnabled(true);
		    Bitmap bitmap = Bitmap.createBitmap(editPhoto.getDrawingCache());
		    editPhoto.setDrawingCacheEnabled(false);
		    // Quality 100 on the 0 to 100 scale. Only FileNotFoundException is caught here; an
		    // IOException from close reaches the caller.
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
		    fout.close();
		    if(settingTab)
		    {
		    	tatooOpen = false;
				tatooList.setVisibility(View.GONE);
		    }
		    Toast.makeText(this, "Successfully saved", Toast.LENGTH_LONG).show();
		    // The gallery lists this same folder, so the new file appears there.
		    startActivity(new Intent(this,GalleryTattoActivity.class));
		}
		catch (FileNotFoundException e) 
		{
		     Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
	    }
	}
	
	public static boolean isSdPresent() 
	{
		// True only for read-write mounted storage; MEDIA_MOUNTED_READ_ONLY and every other state
		// fall back to internal storage.
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		
	}

	    @Override
	    public void onBackPressed()
	    {
	    	super.onBackPressed();
	     }
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	    {
	    	// Request code 1 with RESULT_OK and an EditPic byte array adds that image as one more
	    	// overlay. It raises tatooTotal, but the under-20 check is made only in onItemClick.
	    	if (requestCode == 1) 
			{
				if (resultCode == RESULT_OK) 
				{
				  
					Bundle bundle = data.getExtras();
					if (bundle != null)
					{
						tatooTotal = tatooTotal + 1;
		                byte[] editPic = bundle.getByteArray("EditPic");
		                Bitmap bm = BitmapFactory.decodeByteArray(editPic, 0, editPic.length);
		                setTatooImage(bm);
					}
				}
			}
	    }
	    private void removetatooImage() 
	    {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Remove Change!");
			builder.setMessage("Are you sure to want to remove all changes on image?");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
					public void onClick(DialogInterface dialog, int id) 
					{
						editPhoto.removeAll();
						// Going back to -1 matches the empty starting state, so 20 picks from the
						// list are allowed again.
						tatooTotal = -1;
						if(settingTab)
					    {
					    	tatooOpen = false;
							tatooList.setVisibility(View.GONE);
					    }
					}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	    private void setTatooImage(Bitmap bm)
	    {
	    	// Each call wraps the bitmap in a new DraggableBitmap, so picking the same asset twice
	    	// gives two separate overlays. invalidate redraws the view, and the remove button is
	    	// shown from the first placement on.
	    	DraggableBitmap draggableBitmap = new DraggableBitmap(bm);
			editPhoto.addOverlayBitmap(draggableBitmap, 1.0f);
			editPhoto.invalidate();
			removeBtn.setVisibility(View.VISIBLE);
	    }

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			switch(parent.getId())
			{
				case R.id.categoryListView:
				  AssetManager assetManager = getAssets();
				  String[] tattooNames = null;
				  // Set before the list is filled, so later taps on the tattoo list open files
				  // from this category.
				  tattooFolderName = categoryListView.getItemAtPosition(position).toString();
					try 
					{
					    tattooNames = assetManager.list(categoryListView.getItemAtPosition(position).toString());
			        	TatooListAdapter adapter = new TatooListAdapter(this, R.layout.tatto_list_adapter, tattooNames, categoryListView.getItemAtPosition(position).toString());
			            tatooListView.setAdapter(adapter);
				    } catch (Exception e) 
				    {
				    }
				  
				break;
				case R.id.tatooListView:
					
					// The item string is a file name inside tattooFolderName. A null decode adds
					// nothing and leaves the counter unchanged.
					Bitmap bit = getBitmapFromAsset(tatooListView.getItemAtPosition(position).toString());
					if(bit!=null)
					{
						tatooTotal = tatooTotal + 1;
						// The counter rises before the check, and also when a pick is refused.
						// Starting from -1, the 20th pick makes 19 and is placed; the 21st makes
						// 20 and only shows the toast, and every later try raises it further.
						if(tatooTotal<20)
						{
						   setTatooImage(bit);
						   // Only a placed tattoo closes the list; a refused one leaves it open.
						   tatooOpen = false;
						   tatooList.setVisibility(View.GONE);
					    
						}
						else
						{
						    Toast.makeText(getApplicationContext(), "You accessed the tattoo limit", Toast.LENGTH_LONG).show();
						}
					}
				break;
			}

		}
		private Bitmap getBitmapFromAsset(String Name) 
		{
		    AssetManager assetManager = getAssets();

		    InputStream istr = null;
		    Bitmap bitmap = null;
					try {
					
						// The path is folder/name; with Angel chosen, it starts with Angel/. On an
						// IOException the trace is printed and null is returned, and null is also
						// returned when decodeStream cannot read the stream.
						istr = assetManager.open(tattooFolderName +"/"+ Name);
						bitmap = BitmapFactory.decodeStream(istr);
						istr.close();
						
						
					} 
					catch (IOException e) 
					{
				    		e.printStackTrace();
					}
		    return bitmap;
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Finishes only when both panels are hidden; otherwise the tattoo list, or else the
			// settings panel, is hidden and takes the key, so super does not close the editor on
			// key up.
			if(keyCode == KeyEvent.KEYCODE_BACK)
            {
        	   if(tatooOpen==false && settingTab==false)
        		   finish();
        	   if(tatooOpen==true)
        	   {
				   tatooOpen = false;
				   tatooList.setVisibility(View.GONE);
				   return true;
			   }
        	   if(settingTab==true)
        	   {
			    	   settingTab = false;
					   settingLayout.setVisibility(View.GONE);
					   return true;
			   }
        	   
            }
			return super.onKeyDown(keyCode, event);
		}
}
