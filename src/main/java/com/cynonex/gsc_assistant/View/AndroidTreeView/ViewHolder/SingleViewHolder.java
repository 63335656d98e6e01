/*
 * Builds a single-control row from a title item: text equal to the text_zone_del_zone string
 * inflates the delete-zone button layout, text "edit" inflates the edit layout, and any other text
 * returns null.
 */
package com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.AndroidTreeView.TreeNode;

public class SingleViewHolder extends TreeNode.BaseNodeViewHolder<HeaderBaseHolder.TitleTreeItem> {

    private HeaderBaseHolder.TitleTreeItem titleTreeItem;

    public SingleViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, HeaderBaseHolder.TitleTreeItem value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        titleTreeItem = value;
        final View view;
        // Compares against the localized string resource, so the item's text must come from the
        // same resource to match.
        if (titleTreeItem.text.equals(context.getString(R.string.text_zone_del_zone))) {
            view = inflater.inflate(R.layout.list_item_single_btn, null, false);
            Button del_btn = view.findViewById(R.id.button_del_zone);
        } else if (titleTreeItem.text.equals("edit")) {
            view = inflater.inflate(R.layout.list_item_single_edit, null, false);
        } else {
            view = null;
        }
        return view;
    }
}
