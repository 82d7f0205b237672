/*
 * Stacks overlays on the photo and lets touch move and scale them. The list is the draw order and,
 * read backwards, the hit-test order; active is what pinching and replaceActiveBitmap act on, and
 * addOverlayBitmap makes each new overlay active.
 */
package com.welralor.photomakertatto.tattosmanwomenbody.dragListener;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the photo with overlays drawn over it in the order they were added. A touch makes the
 * topmost overlay under the finger the active one and drags it; a two-finger pinch scales the
 * active one.
 */
public class DraggableImageView extends ImageView
{
	private final ArrayList<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
	private DraggableBitmap active;
	private boolean dragging;
	private float lastX, lastY, lastSpan;

	public DraggableImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void addOverlayBitmap(DraggableBitmap overlay, float scale)
	{
		overlay.scale = scale;
		// Centres come from the current size, so the view must be laid out first; before layout
		// both sizes are 0 and the overlay sits at the top-left corner.
		overlay.centerX = getWidth() / 2f;
		overlay.centerY = getHeight() / 2f;
		overlays.add(overlay);
		active = overlay;
		invalidate();
	}

	public void replaceActiveBitmap()
	{
		overlays.remove(active);
		active = overlays.isEmpty() ? null : overlays.get(overlays.size() - 1);
		invalidate();
	}

	public void removeAll()
	{
		overlays.clear();
		active = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		for (DraggableBitmap overlay : overlays)
		{
			overlay.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			// Scans from the top of the stack and stops at the first hit; two overlays on the same
			// point give the one added later.
			for (int i = overlays.size() - 1; i >= 0 && !dragging; i--)
			{
				if (overlays.get(i).contains(event.getX(), event.getY()))
				{
					active = overlays.get(i);
					dragging = true;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			dragging = false;
			lastSpan = span(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1 && active != null && lastSpan > 0)
			{
				// Scales by the ratio of finger spans: fingers 20 px apart that move to 60 px
				// apart multiply scale by 3.
				active.scale *= span(event) / lastSpan;
				lastSpan = span(event);
				invalidate();
			}
			else if (dragging)
			{
				active.centerX += event.getX() - lastX;
				active.centerY += event.getY() - lastY;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			lastSpan = 0;
			break;
		}
		// Stored after every event, so the next move is measured from the first pointer's last
		// reported position.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private static float span(MotionEvent event)
	{
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
