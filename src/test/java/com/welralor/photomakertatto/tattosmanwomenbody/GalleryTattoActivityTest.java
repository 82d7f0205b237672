/*
 * Checks the saved-pictures gallery and the detail screen against real files in the TattooGallery
 * folder of the files dir. Each picture is an 80×80 solid-colour JPEG, and grid cells are
 * identified by the colour decoded into them, so the tests hold whatever order the gallery lists
 * files in.
 */
package com.welralor.photomakertatto.tattosmanwomenbody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTattoActivityTest
{
	private File folder;

	@Before
	public void makeFolder()
	{
		// Runs each AsyncTask's background work at once on the calling thread, so loading the grid
		// waits on no other thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "TattooGallery");
		folder.mkdirs();
	}

	private void save(String name, int color) throws IOException
	{
		Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".9.JPEG")))
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
	}

	private static String colorName(Bitmap bitmap)
	{
		int pixel = bitmap.getPixel(5, 5);
		// Halfway thresholds absorb JPEG error in a solid red, green or blue picture.
		return Color.red(pixel) > 128 ? "red" : Color.green(pixel) > 128 ? "green" : "blue";
	}

	private static String cell(GridView grid, int position)
	{
		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(position, null, grid);
		// Each grid cell is a ViewGroup whose first child is the ImageView that holds the picture.
		return colorName(((BitmapDrawable) ((ImageView) cell.getChildAt(0)).getDrawable()).getBitmap());
	}

	@Test
	public void detailScreenDeletesTheTappedImageAndTheGridReloadsWithoutIt() throws IOException
	{
		save("red", Color.RED);
		save("green", Color.GREEN);
		save("blue", Color.BLUE);
		ActivityController<GalleryTattoActivity> controller = Robolectric.buildActivity(GalleryTattoActivity.class).setup();
		GridView grid = controller.get().findViewById(R.id.myGridView);
		assertEquals(3, grid.getAdapter().getCount());
		// The colour in cell 1 also gives its file name, because save names each file after its
		// colour.
		String second = cell(grid, 1);

		grid.performItemClick(null, 1, 0);
		Intent opened = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(second + ".9.JPEG", opened.getStringExtra("ImgUrl"));
		ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, opened).setup().get();
		ImageView shown = detail.findViewById(R.id.detailImage);
		assertEquals(second, colorName(((BitmapDrawable) shown.getDrawable()).getBitmap()));

		// The gallery is stopped as it would be under the detail screen, so the restart and resume
		// below reload its grid.
		controller.pause().stop();
		detail.findViewById(R.id.deleteImage).performClick();
		assertTrue(detail.isFinishing());
		assertFalse(new File(folder, second + ".9.JPEG").exists());
		controller.restart().resume();
		// Lets any reload posted to the main looper finish before the grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, grid.getAdapter().getCount());
		assertNotEquals(second, cell(grid, 0));
		assertNotEquals(second, cell(grid, 1));
		// The two remaining cells must also differ, so no file is listed twice.
		assertNotEquals(cell(grid, 0), cell(grid, 1));
	}

	@Test
	public void shareUploadsTheImageThroughTheSignIn() throws IOException
	{
		save("red", Color.RED);
		ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, new Intent().putExtra("ImgUrl", "red.9.JPEG")).setup().get();
		// Share signs in and then uploads the file; a toast is expected for each step, and the
		// uploaded copy is read back from uploads/icon.png in the cache dir.
		detail.findViewById(R.id.shareImage).performClick();
		assertTrue(ShadowToast.showedToast("twitter connected"));
		assertTrue(ShadowToast.showedToast("Image uploaded"));
		assertEquals("red", colorName(BitmapFactory.decodeFile(new File(detail.getCacheDir(), "uploads/icon.png").getPath())));
	}

	@Test
	public void fileThatIsNoImageGetsAnEmptyCell() throws IOException
	{
		// Text bytes saved under an image name: the cell still exists, but its drawable holds no
		// bitmap.
		Files.write(new File(folder, "notes.9.JPEG").toPath(), "no image".getBytes());
		GridView grid = Robolectric.setupActivity(GalleryTattoActivity.class).findViewById(R.id.myGridView);
		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(0, null, grid);
		assertNull(((BitmapDrawable) ((ImageView) cell.getChildAt(0)).getDrawable()).getBitmap());
	}

	@Test
	public void emptyFolderGivesAnEmptyGridAndBackClosesTheGallery()
	{
		GalleryTattoActivity gallery = Robolectric.setupActivity(GalleryTattoActivity.class);
		GridView grid = gallery.findViewById(R.id.myGridView);
		assertEquals(0, grid.getAdapter().getCount());
		// An empty folder gives zero cells and still lets the back button finish the gallery.
		gallery.findViewById(R.id.backBtn).performClick();
		assertTrue(gallery.isFinishing());
	}
}
