/*
 * Draws a horizontal track, a highlighted part from the track's left edge to the knob, and a knob
 * on top, and maps touches along the padded width to an integer position between min and max.
 * Drawables are set from outside, and the view redraws after each change. Touches go through
 * moveTo, which updates pos and reports the change, while setPosition moves the knob without
 * telling anyone. A listener hears onPositionChangeStart on the first touch, onPositionChanged for
 * each step that really changes pos, and onPositionChangeCompleted when the touch ends. The knob's
 * height sets the measured height.
 */
package com.quavitec.ringtone.maker.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider: a track, the selected part of it from the left edge to the knob, and a
 * knob that can be dragged between min and max.
 */
public class Slider extends View {

	public interface OnPositionChangedListener {
		void onPositionChanged(Slider slider, int oldPosition, int newPosition);
		void onPositionChangeStart();
		void onPositionChangeCompleted(int newPosition);
	}

	private static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
	private static final int[] STATE_NORMAL = {};
	private static final int DEFAULT_HEIGHT_DIP = 20;

	/**
	 * min, max and pos are public and may be set directly; pos is clamped again when drawn, so an
	 * out-of-range value never puts the knob outside the track.
	 */
	public int max;
	public int min;
	public int pos;

	// Not initialised here: View's constructor may already call setBackground.
	private Drawable selected;
	private Drawable track;
	private Drawable knob;
	private OnPositionChangedListener listener;

	public Slider(Context context) {
		super(context);
	}

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The selected part of the track, drawn from its left edge to the knob. This replaces
	 * View's own background handling.
	 */
	public void setBackground(Drawable drawable) {
		selected = drawable;
		invalidate();
	}

	/** The whole track. */
	public void setBackgroundProgress(Drawable drawable) {
		track = drawable;
		invalidate();
	}

	/** The knob; a state list drawable shows its pressed state while dragging. */
	public void setKnob(Drawable drawable) {
		knob = drawable;
		if (knob != null)
			knob.setState(STATE_NORMAL);
		// requestLayout is needed because onMeasure takes the view's height from the knob's
		// intrinsic height.
		requestLayout();
		invalidate();
	}

	public void setOnPositionChangedListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}

	/** Moves the knob without notifying the listener. */
	public void setPosition(int position) {
		pos = clamp(position);
		invalidate();
	}

	/**
	 * Keeps a position within min..max: with min 0 and max 60, 75 becomes 60 and -3 becomes 0.
	 */
	private int clamp(int position) {
		return Math.max(min, Math.min(max, position));
	}

	private void setKnobPressed(boolean pressed) {
		if (knob != null)
			knob.setState(pressed ? STATE_PRESSED : STATE_NORMAL);
		invalidate();
	}

	/**
	 * Maps x across the padded width: with width 320, padding 10 on each side, min 0, max 60 and x
	 * 160, the position is round(150 / 300 * 60) = 30. A view with no track width gives min. The
	 * listener hears only real changes, after pos is stored and a redraw is requested.
	 */
	private void moveTo(float x) {
		int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int position = min;
		if (trackWidth > 0)
			position = clamp(min + Math.round((x - getPaddingLeft()) / trackWidth * (max - min)));
		if (position != pos) {
			int oldPosition = pos;
			pos = position;
			invalidate();
			if (listener != null)
				listener.onPositionChanged(this, oldPosition, position);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK drops the pointer index bits, so the multi-touch variants of an action reach
		// the same cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The start callback comes before the first moveTo, so the listener always hears start
			// before any change from this touch.
			setKnobPressed(true);
			if (listener != null)
				listener.onPositionChangeStart();
			moveTo(event.getX());
			break;
		case MotionEvent.ACTION_MOVE:
			moveTo(event.getX());
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled touch ends the drag like a release, so the knob never stays pressed and
		// completion is still reported.
		case MotionEvent.ACTION_CANCEL:
			setKnobPressed(false);
			if (listener != null)
				listener.onPositionChangeCompleted(pos);
			break;
		}
		// Returning true for every event keeps the view receiving the MOVE and UP events of the
		// same gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		int centerY = (top + bottom) / 2;
		int knobX = left;
		// The product is computed in long so that a wide range times the width cannot overflow
		// int; when max is not above min, the knob stays at the left edge.
		if (max > min)
			knobX += (int) ((long) (clamp(pos) - min) * (right - left) / (max - min));

		// The drawing order matters: the selected part covers the track, and the knob sits on top
		// of both.
		if (track != null)
			drawCentered(canvas, track, left, right, top, bottom);
		if (selected != null && knobX > left)
			drawCentered(canvas, selected, left, knobX, top, bottom);
		if (knob != null) {
			// A knob with no intrinsic size is drawn as a square the height of the content area.
			int w = knob.getIntrinsicWidth() > 0 ? knob.getIntrinsicWidth() : bottom - top;
			int h = knob.getIntrinsicHeight() > 0 ? knob.getIntrinsicHeight() : bottom - top;
			// Right and bottom are computed as left plus size, so an odd size keeps all its
			// pixels: a width of 21 at knobX 100 spans 90..111.
			knob.setBounds(knobX - w / 2, centerY - h / 2, knobX - w / 2 + w, centerY - h / 2 + h);
			knob.draw(canvas);
		}
	}

	/** Draws d from left to right, at its own height centred vertically, or filling top..bottom. */
	private void drawCentered(Canvas canvas, Drawable d, int left, int right, int top, int bottom) {
		int h = d.getIntrinsicHeight();
		// A drawable shorter than the area, such as height 10 in 0..30, gets 10..20; a zero,
		// unknown or too-tall height fills the area.
		if (h > 0 && h < bottom - top)
			d.setBounds(left, (top + bottom - h) / 2, right, (top + bottom - h) / 2 + h);
		else
			d.setBounds(left, top, right, bottom);
		d.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is taken from the spec as given, whatever its mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = knob != null && knob.getIntrinsicHeight() > 0 ? knob.getIntrinsicHeight()
				: (int) (DEFAULT_HEIGHT_DIP * getResources().getDisplayMetrics().density + 0.5f);
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}
}
