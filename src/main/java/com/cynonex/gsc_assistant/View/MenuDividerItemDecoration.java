/*
 * RecyclerView decoration that draws a divider at the trailing edge of each child, choosing
 * between the standard drawable and a long divider by comparing the view types of neighbouring
 * items. The overridden setters copy the drawable and orientation into local fields, which the
 * drawing code reads. onDraw clips to the padding when the list clips, walks the attached children
 * in order, and for each child decides from it and the next child whether to draw and which
 * drawable to use. The last attached child never gets a divider.
 */
package com.cynonex.gsc_assistant.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.cynonex.gsc_assistant.R;

public class MenuDividerItemDecoration extends DividerItemDecoration {

    public static final String TAG = "ChatDividerItemDecoration";

    private Drawable mDivider;
    private final Drawable mLongDivider;
    private int mOrientation;

    private final Rect mBounds = new Rect();

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that also draws a long divider
     * between items whose view types call for it.
     *
     * @param context Current context, it will be used to access resources.
     * @param orientation Divider orientation. Should be {@link #HORIZONTAL} or {@link #VERTICAL}.
     */
    public MenuDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);

        // Loaded once and used for pairs that isShowLongDivider accepts, sized by its own
        // intrinsic height or width.
        mLongDivider = ActivityCompat.getDrawable(context,R.drawable.divider_base);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
        // mDivider is assigned only here, and onDraw draws nothing while it is null, so callers
        // must supply a drawable through setDrawable.
        mDivider = drawable;
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        // mOrientation selects the drawing path in onDraw; any value other than VERTICAL goes to
        // drawHorizontal.
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }

        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // save and restore bracket the padding clip so that it does not carry over into later
        // drawing on the canvas.
        canvas.save();
        final int left, right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY lets the divider follow a child while it animates. The divider
            // sits inside the child's decorated bounds and ends at this bottom: for bottom 200 and
            // a drawable 2 pixels tall it spans 198 to 200.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());

            // View type pairs map as follows: 0 then 0 gets the normal divider, 1 then 1 and 0
            // then 1 get the long divider, and 1 then 0 gets none; any other equal pair gets the
            // normal divider and any other differing pair gets none.
            if(isShowDivider(i,parent)) {
                if(isShowLongDivider(i,parent)){
                    drawLongDivider(canvas,left,getTop(mLongDivider,bottom),right,bottom);
                }else {
                    drawDivider(canvas, left, getTop(mDivider,bottom), right, bottom);
                }
            }
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top, bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Mirrors the vertical case, placing the divider against the child's right edge
            // shifted by translationX.
            final int right = mBounds.right + Math.round(child.getTranslationX());

            if(isShowDivider(i,parent)) {
                if(isShowLongDivider(i,parent)){
                    drawLongDivider(canvas,getLeft(mLongDivider,right),top,right,bottom);
                }else {
                    drawDivider(canvas, getLeft(mDivider,right), top, right, bottom);
                }
            }
        }
        canvas.restore();
    }

    private int getLeft(Drawable drawable ,int right){
        return right - drawable.getIntrinsicWidth();
    }

    private int getTop(Drawable drawable,int bottom){
        return bottom - drawable.getIntrinsicHeight();
    }

    private boolean isShowDivider(int position, RecyclerView parent) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // The last attached child has no following child and returns false. View types come from
        // the attached child views, not from adapter positions.
        if (layoutManager != null && (position+1) < layoutManager.getChildCount()){
            int currentItemViewType = layoutManager.getItemViewType(parent.getChildAt(position));
            int nextItemViewType = layoutManager.getItemViewType(parent.getChildAt(position+1));
            return (currentItemViewType == 0 && nextItemViewType == 1) || (currentItemViewType == nextItemViewType);
        }
        return false;
    }

    private boolean isShowLongDivider(int position, RecyclerView parent){
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager != null && (position+1) < layoutManager.getChildCount()){
            int currentItemViewType = layoutManager.getItemViewType(parent.getChildAt(position));
            int nextItemViewType = layoutManager.getItemViewType(parent.getChildAt(position+1));
            // Since isShowDivider rejects every differing pair except 0 then 1, the inequality
            // test here only affects that pair.
            return (currentItemViewType == 1 && nextItemViewType == 1) || (currentItemViewType != nextItemViewType);
        }
        return false;
    }

    private void drawDivider(Canvas canvas,int left,int top,int right,int bottom){
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(canvas);
    }

    private void drawLongDivider(Canvas canvas,int left,int top,int right,int bottom) {
        mLongDivider.setBounds(left, top, right, bottom);
        mLongDivider.draw(canvas);
    }
}
