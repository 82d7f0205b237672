package com.welralor.photomakertatto.tattosmanwomenbody;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of the images that ActivityTatto saved into the TattooGallery folder.
 */
public class GalleryTattoActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener
{
    private ImageAdapter imageAdapter;
    public static GalleryTattoActivity CameraActivity;
    private GridView myGridView;
	private ArrayList<Bitmap> tatooBitmap = new ArrayList<Bitmap>();
	private String _location;

	private static int width;
	private static int height;
	private String[] imageFileList;
    Uri imageUri = null;
    /**
     * The trailing slash is needed because file names are appended directly in readImage.
     */
    private String newFolder = "/TattooGallery/";
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	private @SuppressLint("UseSparseArrays") HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	private Button backBtn;
    protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       requestWindowFeature(Window.FEATURE_NO_TITLE);
	       setContentView(R.layout.tatto_gallery);
		   LinearLayout adLayout  = findViewById(R.id.adlayout);
		   myGridView 			  = findViewById(R.id.myGridView);
		   backBtn                = findViewById(R.id.backBtn);
		   new AndroidTwitterSample1(this);
		   myGridView.setOnItemClickListener(this);
		   backBtn.setOnClickListener(this);
		   new MyGalleryAsy().execute();		   
    }
    
    protected void onStart()
    {
    	super.onStart();
    	// Rebuilds the list when the detail screen reported a deletion. The flag is cleared after
    	// the reload task starts. The old adapter reads tatooBitmap, which the task fills on its
    	// worker thread, so it is detached until onPostExecute sets the new one.
    	if(ImageDetailActivity.deleted)
    	{
    		myGridView.setAdapter(null);
    		tatooBitmap = new ArrayList<Bitmap>();
    		imageFileList = null;
    		new MyGalleryAsy().execute();
    		ImageDetailActivity.deleted = false;
    	}
    }
    
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    }
    
    public class MyGalleryAsy extends AsyncTask<Void, Void, Void>
	{
		Bitmap mBitmap;
		private ProgressDialog dialog;
		protected void onPreExecute() 
		{
			dialog = ProgressDialog.show(GalleryTattoActivity.this,"", "Loading ...", true);
			dialog.show();
		}


		@Override
		protected Void doInBackground(Void... params)
		{
			readImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			 dialog.dismiss();
			 DisplayMetrics metrics = new DisplayMetrics();
	         getWindowManager().getDefaultDisplay().getMetrics(metrics);
	         // Each cell is half the screen width wide, and getView uses the same value as its
	         // height.
	         width = metrics.widthPixels/2;
	         height = metrics.heightPixels/2;
	         // Thumbnails are cached by position, so a reload after a deletion starts a new cache.
	         cache.clear();
	         if (tatooBitmap.size() > 0)
	     	 {
	     		 imageAdapter = new ImageAdapter(GalleryTattoActivity.this,width);
	     		 myGridView.setAdapter(imageAdapter);
	     	 }
	    	 else
	    	 {
	    		  imageAdapter = new ImageAdapter(GalleryTattoActivity.this,width);
	     		  myGridView.setAdapter(imageAdapter);
	    	 }
	   }
  }
    
    public class ImageAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater layoutInflater;
		private int mGalleryItemBackground,width;
		
		public ImageAdapter(Context context)
		{
		   this.context = context;
		}
		public ImageAdapter(Context context,int width)
		{
		   this.context = context;
		   this.width = width;
		}
		public int getCount() {
			return tatooBitmap.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent)
		{
			layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			   View galleryView =  layoutInflater.inflate(R.layout.gallery_adapter, null);
			   RelativeLayout relative = galleryView.findViewById(R.id.galleryLayout);
			   
			   
			   ImageView imageView = new ImageView(context);
			   // The cell height is the column width, so cells are square and FIT_XY stretches
			   // each thumbnail to fill them.
			   relative.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width));
			   imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			   relative.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,width));
			   imageView.setImageBitmap(cacheImage(position));
			return galleryView;
		}
		
		public void updateItemList(ArrayList<Bitmap> bitmaps)
		{
			tatooBitmap = bitmaps;
			notifyDataSetChanged();
        }
		
	}
    /**
     * Runs on the AsyncTask worker thread and chooses the folder by the same rule as
     * ActivityTatto.saveImage. decodeFile returns null rather than throwing, so each file adds one
     * entry and tatooBitmap indices match imageFileList, which onItemClick relies on. Files are
     * decoded at a quarter of their size, the thumbnail size, so a full folder fits in memory.
     */
    private void readImage() 
    {
    	try
    	{
           if(isSdPresent())
           _location = extStorageDirectory + newFolder;
           else
           _location = getFilesDir() + newFolder;
           File file = new File(_location);
           if (file.isDirectory()) 
           {
        	   imageFileList = file.list();
        	   if(imageFileList!=null)
        	   {
	               for (int i = 0; i < imageFileList.length; i++) 
	               {
	            	   try
	            	   {
	            		   BitmapFactory.Options options = new BitmapFactory.Options();
	            		   options.inSampleSize = 4;
	            		   Bitmap bmp = BitmapFactory.decodeFile(_location+imageFileList[i].trim(), options);
	            		   tatooBitmap.add(bmp);
	            	   }
	            	   catch(Exception e){
	            	   }
	               }
        	   }
        	 }
       }
       catch(Exception e)
       {
       }
    }
   
    public static boolean isSdPresent() 
	{
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		
	}
    /**
     * Thumbnails are a quarter of the source size, as readImage decodes them; e.g. 1080x1920
     * becomes 270x480. They are cached by grid position. A file that did not decode has no
     * thumbnail.
     */
    private Bitmap cacheImage(Integer pos) 
    {
        Bitmap bitmap = null;
        try 
        {
            // reuse the scaled thumbnail if it was already built
            if (cache.containsKey(pos)) 
            {
              return cache.get(pos);
            } 
            else 
            {
             
             BitmapFactory.Options bmOptions = new BitmapFactory.Options();
             bmOptions.inPurgeable = true;
             bitmap = tatooBitmap.get(pos);
             if (bitmap == null) return null;
             bitmap = Bitmap.createScaledBitmap(tatooBitmap.get(pos),bitmap.getWidth(),bitmap.getHeight(),true);
             cache.put(pos, bitmap);
            }
       } 
       catch (OutOfMemoryError e) 
       {
            // After an OutOfMemoryError the whole cache is emptied. If scaling failed, the
            // unscaled source bitmap is returned.
            cache.clear();
       }
       return bitmap;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
    {
    		     Intent intent = new Intent(this,ImageDetailActivity.class);
	             // Passes only the file name, not the full path.
	             intent.putExtra("ImgUrl",imageFileList[position]);
	             startActivity(intent);
    }

	public void onClick(View v) 
	{
			finish();
	}
}
