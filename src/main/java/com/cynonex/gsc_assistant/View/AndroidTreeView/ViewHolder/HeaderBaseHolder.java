package com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynonex.gsc_assistant.Activitys.DevicesManageActivity;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.View.AndroidTreeView.TreeNode;

/**
 * Section header row. A header without text is a plain spacer (list_item_header_null). A titled
 * header shows its text and, by its item's tag, one button: 1 the manager button (managed
 * devices header), 2 select-all, 3 cancel-all. Select-all and cancel-all carry the item as their
 * tag and report to the host activity when it is a View.OnClickListener.
 */
public class HeaderBaseHolder extends TreeNode.BaseNodeViewHolder<HeaderBaseHolder.TitleTreeItem> {

    private static String TAG = "HeaderBaseHolder";
    private static final int TAG_MANAGER = 1;
    private static final int TAG_SELECT_ALL = 2;
    private static final int TAG_CANCEL_ALL = 3;
    /** Request code whose result 1 makes the home screen reload devices and zones. */
    private static final int INTENT_DEVICES_MANAGE = 10;

    private final boolean mSelectable;
    private TextView titleView;
    private Button selectAllBtn, cancelAllBtn;
    private ImageButton managerBtn;

    // Button states from updateBtnView; kept so a header drawn later still shows them.
    private boolean selectAllOn = true;
    private boolean cancelAllHasItems = true;
    private boolean cancelAllLocked = false;

    public HeaderBaseHolder(Context context) {
        this(context, true);
    }

    /**
     * @param selectable false leaves this header out of the tree's selection (selectAll,
     *                   selectNode)
     */
    public HeaderBaseHolder(Context context, boolean selectable) {
        super(context);
        mSelectable = selectable;
    }

    @Override
    public View createNodeView(TreeNode node, TitleTreeItem value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The item must not be null; only its text may be.
        if (value.text == null) {
            return inflater.inflate(R.layout.list_item_header_null, null, false);
        }
        // Only titled headers fill the view fields, so for a spacer updateViewHolder and
        // updateTitleText change nothing.
        final View view = inflater.inflate(R.layout.list_item_header_base, null, false);
        titleView = view.findViewById(R.id.textView_head_title);
        selectAllBtn = view.findViewById(R.id.button_head_select_all);
        cancelAllBtn = view.findViewById(R.id.button_head_cancel_all);
        managerBtn = view.findViewById(R.id.imageButton_manager);

        // At most one button shows; tag 0 or any other value shows none.
        selectAllBtn.setVisibility(value.tag == TAG_SELECT_ALL ? View.VISIBLE : View.GONE);
        cancelAllBtn.setVisibility(value.tag == TAG_CANCEL_ALL ? View.VISIBLE : View.GONE);
        managerBtn.setVisibility(value.tag == TAG_MANAGER ? View.VISIBLE : View.GONE);

        // The item is the tag so the activity's one click handler can tell which header was
        // pressed.
        selectAllBtn.setTag(value);
        cancelAllBtn.setTag(value);
        // If the context is not a listener, select-all and cancel-all do nothing when pressed.
        if (context instanceof View.OnClickListener) {
            selectAllBtn.setOnClickListener((View.OnClickListener) context);
            cancelAllBtn.setOnClickListener((View.OnClickListener) context);
        }
        managerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSCLog.i(TAG, "open DevicesManageActivity");
                // The context must be an Activity here or the cast throws. Only tag 1 headers show
                // this button.
                Intent intent = new Intent(context, DevicesManageActivity.class);
                ((Activity) context).startActivityForResult(intent, INTENT_DEVICES_MANAGE);
            }
        });
        // Applies states set through updateBtnView before this view existed.
        updateViewHolder();
        return view;
    }

    @Override
    public void updateViewHolder() {
        // titleView is null before the row is built and for a spacer.
        if (titleView == null)
            return;
        titleView.setText(((TitleTreeItem) mNode.getValue()).text);
        selectAllBtn.setEnabled(selectAllOn);
        // For example, 31 then 32 leaves cancel-all disabled, and 33 enables it again.
        cancelAllBtn.setEnabled(cancelAllHasItems && !cancelAllLocked);
    }

    @Override
    public boolean isSelectable() {
        return mSelectable;
    }

    public int getTag() {
        return ((TitleTreeItem) mNode.getValue()).tag;
    }

    /**
     * 20 / 21 select-all off / on; 30 / 31 cancel-all for a section with nothing / something in
     * it; 32 locks cancel-all while playing, 33 frees it again (it then follows 30 / 31).
     */
    public void updateBtnView(int state) {
        switch (state) {
            case 20:
                selectAllOn = false;
                break;
            case 21:
                selectAllOn = true;
                break;
            case 30:
                cancelAllHasItems = false;
                break;
            case 31:
                cancelAllHasItems = true;
                break;
            case 32:
                cancelAllLocked = true;
                break;
            case 33:
                cancelAllLocked = false;
                break;
            default:
                GSCLog.i(TAG, "updateBtnView unknown state :" + state);
                // An unknown state changes nothing and skips the redraw.
                return;
        }
        updateViewHolder();
    }

    /**
     * Changes the item's text too, so a later redraw keeps the new title.
     */
    public void updateTitleText(String text) {
        ((TitleTreeItem) mNode.getValue()).text = text;
        // The text is stored on the item even when no view exists yet.
        if (titleView != null)
            titleView.setText(text);
    }

    /**
     * Header model: the title (null for a spacer) and a tag naming the header; the tag defaults
     * to 0.
     */
    public static class TitleTreeItem {
        public String text;
        public int tag = 0;

        public TitleTreeItem(String text) {
            this.text = text;
        }

        public TitleTreeItem(String text, int tag) {
            this.text = text;
            this.tag = tag;
        }
    }
}
