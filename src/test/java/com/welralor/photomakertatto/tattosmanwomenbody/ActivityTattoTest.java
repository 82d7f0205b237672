/*
 * Drives ActivityTatto through its views and asserts on rendered pixels. Each test starts from a
 * solid 320×400 photo stored in Constant before the activity is created. Helpers add tattoos by
 * tapping list rows, send synthetic touches to the photo view, and render that view into a bitmap,
 * so a pixel's colour tells which overlay, if any, lies on top. The colour constants are the fills
 * the tests expect from the photo and from the first and second tattoo in the default list.
 */
package com.welralor.photomakertatto.tattosmanwomenbody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welralor.photomakertatto.tattosmanwomenbody.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityTattoTest
{
	private static final int PHOTO = Color.DKGRAY, ANGEL1 = 0xFFFFD700, ANGEL2 = 0xFF0091EA;
	private ActivityTatto editor;
	private View photo;
	private int cx, cy;

	@Before
	public void openEditor()
	{
		Bitmap bitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(PHOTO);
		// Must come before setupActivity, because the editor takes its photo from Constant while
		// it is being created.
		Constant.setBitmap(bitmap);
		editor = Robolectric.setupActivity(ActivityTatto.class);
		photo = editor.findViewById(R.id.editPhoto);
		// Overlays are added at the view's centre, so cx, cy is where a fresh tattoo shows.
		cx = photo.getWidth() / 2;
		cy = photo.getHeight() / 2;
	}

	private void addTattoo(int position)
	{
		// Opens the list each time, because a tap on a row closes it again.
		editor.findViewById(R.id.openPlayList).performClick();
		ListView tattoos = editor.findViewById(R.id.tatooListView);
		tattoos.performItemClick(null, position, 0);
	}

	private int pixel(int x, int y)
	{
		// Draws the whole view, photo and overlays, into a fresh bitmap, so the result is what the
		// screen would show.
		Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		photo.draw(new Canvas(shown));
		return shown.getPixel(x, y);
	}

	private void touch(int action, float... xy)
	{
		// xy holds one x, y pair per pointer, and each pointer's id equals its index.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times and flags are zero; the view reads only the action, the pointer count and the
		// coordinates.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void addTwoAndDragTheSecond()
	{
		addTattoo(0);
		addTattoo(1);
		// Both overlays sit at the centre, so the touch picks the one added later and the move
		// shifts it 100 px to the right.
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		touch(MotionEvent.ACTION_MOVE, cx + 100, cy);
		touch(MotionEvent.ACTION_UP, cx + 100, cy);
	}

	private void answerDelete(int button)
	{
		editor.findViewById(R.id.deleteBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs whatever the button click posted to the main looper before any pixels are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void back()
	{
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void listShowsAngelThenTheTappedCategoryAndATapAddsTheTattoo()
	{
		editor.findViewById(R.id.openPlayList).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.tatooList).getVisibility());
		ListView tattoos = editor.findViewById(R.id.tatooListView);
		assertEquals(2, tattoos.getAdapter().getCount());
		assertEquals("angel1.png", tattoos.getItemAtPosition(0));
		assertNotNull(((ImageView) tattoos.getAdapter().getView(1, null, tattoos)).getDrawable());

		ListView categories = editor.findViewById(R.id.categoryListView);
		// Row 7 of the categories is the one whose first tattoo is dragon1.png.
		categories.performItemClick(null, 7, 0);
		assertEquals("dragon1.png", tattoos.getItemAtPosition(0));
		tattoos.performItemClick(null, 0, 0);
		assertEquals(0xFF00C853, pixel(cx, cy));
		assertEquals(View.GONE, editor.findViewById(R.id.tatooList).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.removeBtn).getVisibility());
	}

	@Test
	public void twentyOverlaysAtMostUntilDeleteTakesThemOff()
	{
		for (int i = 0; i < 20; i++)
		{
			addTattoo(0);
		}
		// The twenty-first add must be refused with a toast and must leave the centre unchanged.
		addTattoo(1);
		assertEquals("You accessed the tattoo limit", ShadowToast.getTextOfLatestToast());
		assertEquals(ANGEL1, pixel(cx, cy));

		answerDelete(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(ANGEL1, pixel(cx, cy));
		// Only the positive answer takes every overlay off; the negative answer keeps them.
		answerDelete(AlertDialog.BUTTON_POSITIVE);
		assertEquals(PHOTO, pixel(cx, cy));

		for (int i = 0; i < 20; i++)
		{
			addTattoo(1);
		}
		assertEquals(ANGEL2, pixel(cx, cy));
		// After the delete the limit counts from zero again, so twenty new adds raise no second
		// toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void settingsButtonTogglesThePanelAndBackClosesTheListAndThePanelBeforeTheEditor()
	{
		View settings = editor.findViewById(R.id.settingLayout);
		editor.findViewById(R.id.tattoGallery).performClick();
		assertEquals(View.VISIBLE, settings.getVisibility());
		editor.findViewById(R.id.tattoGallery).performClick();
		assertEquals(View.GONE, settings.getVisibility());

		editor.findViewById(R.id.tattoGallery).performClick();
		editor.findViewById(R.id.openPlayList).performClick();
		// Back closes the open list first, then the settings panel, and only the third press
		// finishes the editor.
		back();
		assertEquals(View.GONE, editor.findViewById(R.id.tatooList).getVisibility());
		assertFalse(editor.isFinishing());
		back();
		assertEquals(View.GONE, settings.getVisibility());
		assertFalse(editor.isFinishing());
		back();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void editedPictureReturnedUnderEditPicIsAdded()
	{
		Bitmap edited = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		edited.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		edited.compress(Bitmap.CompressFormat.PNG, 100, png);
		// An edited picture comes back as request code 1 with PNG bytes under EditPic, and it
		// shows as a new overlay at the centre.
		shadowOf(editor).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("EditPic", png.toByteArray()));
		assertEquals(Color.RED, pixel(cx, cy));
	}

	@Test
	public void dragMovesTheTopmostOverlayAndPinchScalesIt()
	{
		addTwoAndDragTheSecond();
		assertEquals(ANGEL1, pixel(cx, cy));
		assertEquals(ANGEL2, pixel(cx + 100, cy));

		assertEquals(PHOTO, pixel(cx + 130, cy));
		touch(MotionEvent.ACTION_DOWN, cx + 90, cy);
		// A second pointer goes down at index 1; the view reads only the masked part of the
		// action.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx + 90, cy, cx + 110, cy);
		// The span grows from 20 to 60 px, which triples the active overlay's scale, so its edge
		// reaches cx + 130, where the photo showed before.
		touch(MotionEvent.ACTION_MOVE, cx + 70, cy, cx + 130, cy);
		assertEquals(ANGEL2, pixel(cx + 130, cy));
	}

	@Test
	public void removeTakesOnlyTheTouchedOverlayOff()
	{
		addTwoAndDragTheSecond();
		// A tap at the centre, where the first overlay now shows, makes that overlay active for
		// the remove button.
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		touch(MotionEvent.ACTION_UP, cx, cy);
		editor.findViewById(R.id.removeBtn).performClick();
		assertEquals(PHOTO, pixel(cx, cy));
		assertEquals(ANGEL2, pixel(cx + 100, cy));
	}

	@Test
	public void saveWritesTheComposedPhotoAndOpensTheGallery()
	{
		addTattoo(0);
		editor.findViewById(R.id.saveBtn).performClick();
		assertTrue(MenuClassActivity.dialog.isShowing());
		// The test expects the dialog to close and the result to appear within three seconds of
		// main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(MenuClassActivity.dialog.isShowing());
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		assertEquals(GalleryTattoActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

		// The test looks under the files dir and expects exactly one saved picture.
		File[] saved = new File(editor.getFilesDir(), "TattooGallery").listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertClose(ANGEL1, jpeg.getPixel(cx, cy));
		assertClose(PHOTO, jpeg.getPixel(cx - 40, cy));
	}

	private static void assertClose(int expected, int actual)
	{
		// JPEG is lossy, so each colour channel may differ by up to 11.
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
	}
}
