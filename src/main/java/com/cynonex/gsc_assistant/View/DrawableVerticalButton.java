/*
 * Button that centers its top or bottom compound drawable and its text as one vertical block. On
 * each draw it adds the drawable height, the text size plus 10 and the drawable padding. It sets a
 * top padding that pushes content to the bottom, then shifts the canvas up by half the unused
 * height.
 */
package com.cynonex.gsc_assistant.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class DrawableVerticalButton extends AppCompatButton {

    private Context mContext;

    public DrawableVerticalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Canvas topCanvas = getTopCanvas(canvas);
        super.onDraw(topCanvas);
    }

    private Canvas getTopCanvas(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null) {  //请确保你已经设置了drawable
            return canvas;
        }
        Drawable topDrawable = null;
        // Slot 1 is top and slot 3 is bottom; one of them must be set, as its height is read next.
        topDrawable = drawables[1];
        if (topDrawable == null) {
            topDrawable = drawables[3];//bottom
        }
        //drawable height
        float drawableHeight = topDrawable.getIntrinsicHeight();
        //text height + text-drawable padding
        float textHeight = getPaint().getTextSize() + 10;
        int leftPadding = 0;
        int ctdPadding = getCompoundDrawablePadding();
        int rightPadding = 0;
        int bottomPadding = 0;
        float bodyHeight = textHeight + drawableHeight + ctdPadding;
        setPadding(leftPadding, (int) (getHeight() - bodyHeight), rightPadding, bottomPadding);

        // Example: height 200, drawable 48, text size 30 and padding 8 give a body of 96, a top
        // padding of 104 and dy -52, so content spans 52 to 148.
        float dy = (bodyHeight - getHeight()) / 2;
        canvas.translate(0, dy);
        return canvas;
    }

    public void setDrawableTop(int resId) {
        Drawable drawableTop = mContext.getDrawable(resId);
        // setCompoundDrawables uses the bounds as given, so they must be set first or the drawable
        // draws empty.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        this.setCompoundDrawables(null, drawableTop, null, null);
    }
}
