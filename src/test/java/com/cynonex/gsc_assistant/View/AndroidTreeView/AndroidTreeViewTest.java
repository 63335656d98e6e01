package com.cynonex.gsc_assistant.View.AndroidTreeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.HeaderBaseHolder;
import com.cynonex.gsc_assistant.View.AndroidTreeView.ViewHolder.SingleViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidTreeViewTest {

    /**
     * Each row gets its own SingleViewHolder and so its own view.
     */
    private static TreeNode row(AppCompatActivity activity) {
        return new TreeNode(new HeaderBaseHolder.TitleTreeItem("edit")).setViewHolder(new SingleViewHolder(activity));
    }

    @Test
    public void nodesLeaveAndReturnAsTheScreensMoveThem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // NewZoneActivity takes the edit row's view before the row is in any tree.
        TreeNode editNode = row(activity);
        // The view must exist before the node has a tree, and it must hold the zone name field.
        View editView = editNode.getViewHolder().getView();
        assertNotNull(editView.findViewById(R.id.editTextText_zonename));

        TreeNode root = TreeNode.root();
        TreeNode first = row(activity);
        TreeNode second = row(activity);
        root.addChildren(editNode, first, second);
        AndroidTreeView tView = new AndroidTreeView(activity, root);
        activity.setContentView(tView.getView());
        // Expanding shows the rows, and selection mode has to be on before selectNode takes
        // effect.
        tView.expandAll();
        tView.setSelectionModeEnabled(true);
        // It is the same view object, so adding the node to the tree did not rebuild it.
        assertTrue(editView.isShown());

        // DevicesManageActivity finds a row by the id its parent gave it (the check box's tag).
        assertSame(second, root.getChild(second.getId()));
        tView.selectNode(root.getChild(first.getId()), true);
        tView.selectNode(root.getChild(second.getId()), true);
        // Its delete loop removes the head of the selection until none is left, then puts a
        // kept row back.
        for (int i = 0; i < 3 && tView.getSelected().size() > 0; i++) {
            tView.removeNode(tView.getSelected().get(0));
        }
        assertTrue(tView.getSelected().isEmpty());
        // Only the edit row remains.
        assertEquals(1, root.size());
        assertFalse(first.getViewHolder().getView().isShown());
        // A re-added node is shown again, unselected, and keeps its id.
        tView.addNode(root, first);
        assertTrue(first.getViewHolder().getView().isShown());
        assertTrue(tView.getSelected().isEmpty());
        assertSame(first, root.getChild(first.getId()));
        assertNull(root.getChild(second.getId()));

        // NewZoneActivity deletes its placeholder whether or not it is there.
        assertEquals(-1, root.deleteChild(second));
        assertEquals(2, root.size());
    }
}
