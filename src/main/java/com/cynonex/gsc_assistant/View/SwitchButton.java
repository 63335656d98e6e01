/*
 * Draws a two-state toggle and keeps its checked flag. The view registers itself as its own click
 * listener, so each tap runs onClick, then setChecked, which stores the flag, asks for a redraw
 * and notifies the listener. onDraw reads the flag and the enabled state on every redraw to pick
 * the track colour and the thumb side, which is why setChecked and setEnabled both call
 * invalidate. onMeasure asks for 48 by 28 dp unless the parent's spec decides otherwise.
 */
package com.cynonex.gsc_assistant.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On / off switch drawn as a rounded track with a round thumb. A tap flips it; the listener runs
 * whenever the checked state changes, by a tap or by setChecked.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = 0xFF2D7CF6;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isChecked = false;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A View holds a single click listener, so a later setOnClickListener from outside
        // replaces this one and taps stop toggling.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setChecked(!isChecked);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // An unchanged value returns here, so setChecked(true) on a checked switch neither redraws
        // nor calls the listener.
        if (isChecked == checked)
            return;
        isChecked = checked;
        invalidate();
        // The flag is stored before the callback, so isChecked() called inside onCheckedChanged
        // already returns the new value; with no listener set the change is only drawn.
        if (onCheckedChangeListener != null)
            onCheckedChangeListener.onCheckedChanged(this, isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp size for an UNSPECIFIED spec, caps it at an AT_MOST limit and
        // takes an EXACTLY size as given; at density 2.0 the wanted size is 96 by 56 pixels.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing uses only the content box inside the padding, so padding shrinks both the track
        // and the thumb.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the height as corner radius makes the track ends fully round, and the same value
        // places the thumb's centre.
        float radius = h / 2;
        paint.setColor(isChecked ? COLOR_ON : COLOR_OFF);
        // One Paint serves track and thumb; setColor also sets the alpha from the colour, so each
        // part needs its own setAlpha after its setColor when disabled.
        if (!isEnabled())
            paint.setAlpha(0x66);
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Thumb: a white circle at the right end when on, at the left end when off.
        float inset = h / 10;
        // With a 96 by 56 content box at left 0, radius is 28 and inset 5.6, so the thumb centre
        // is at x 68 when on and x 28 when off, drawn with radius 22.4.
        float cx = isChecked ? left + w - radius : left + radius;
        paint.setColor(Color.WHITE);
        if (!isEnabled())
            paint.setAlpha(0xCC);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }
}
