package com.cynonex.gsc_assistant.View.AndroidTreeView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a TreeNode model as nested vertical rows in a ScrollView. Callers change the model with
 * TreeNode.addChild / deleteChild and then call expandAll or updateTreeNode; both bring the shown
 * rows of every expanded node back in line with the model. The root's children are always shown.
 */
public class AndroidTreeView {

    private final Context mContext;
    private final TreeNode mRoot;
    private ScrollView mView;
    private LinearLayout mRootContainer;
    private boolean mUseDefaultAnimation = false;
    private boolean mUseAutoToggle = true;
    private boolean mSelectionModeEnabled = false;
    private TreeNode.TreeNodeClickListener nodeClickListener;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        mUseDefaultAnimation = defaultAnimation;
    }

    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        nodeClickListener = listener;
    }

    /**
     * With auto toggle on, a tap on a node's row expands or collapses it after the click listener
     * ran.
     */
    public void setUseAutoToggle(boolean useAutoToggle) {
        mUseAutoToggle = useAutoToggle;
    }

    /**
     * Tells every built view holder about the mode; turning it off clears the selection first.
     */
    public void setSelectionModeEnabled(boolean selectionModeEnabled) {
        // The selection is cleared before the flag changes, so no node stays selected once the
        // mode is off.
        if (!selectionModeEnabled) {
            deselectAll();
        }
        mSelectionModeEnabled = selectionModeEnabled;
        // Only holders already built are told now. Holders built later pick the mode up in
        // getNodeView.
        toggleSelectionMode(mRoot, selectionModeEnabled);
    }

    public View getView() {
        if (mView == null) {
            mView = new ScrollView(mContext);
            mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mRootContainer = new LinearLayout(mContext);
            mRootContainer.setOrientation(LinearLayout.VERTICAL);
            mView.addView(mRootContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The first call builds the root's rows, and later calls return the same ScrollView.
            syncChildren(mRoot);
        }
        return mView;
    }

    public void expandAll() {
        expandNode(mRoot, true);
    }

    /**
     * The node gets a new id from its parent, so a row already built is redrawn to carry it.
     */
    public void addNode(TreeNode parent, TreeNode nodeToAdd) {
        parent.addChild(nodeToAdd);
        TreeNode.BaseNodeViewHolder<?> holder = nodeToAdd.getViewHolder();
        // Only a built holder is redrawn. An unbuilt one shows the new id when it is first built.
        if (holder != null && holder.isInitialized()) {
            holder.updateViewHolder();
        }
        // The children of a collapsed parent are synced when it is next expanded.
        if (parent == mRoot || parent.isExpanded()) {
            syncChildren(parent);
        }
    }

    /**
     * Takes the node out of its parent, out of the selection and off the screen; its view is kept
     * by its holder, so the node can be added again anywhere.
     */
    public void removeNode(TreeNode node) {
        // The node is deselected first so it does not come back selected when added again.
        if (node.isSelected()) {
            selectNode(node, false);
        }
        TreeNode parent = node.getParent();
        if (parent != null) {
            parent.deleteChild(node);
        }
        TreeNode.BaseNodeViewHolder<?> holder = node.getViewHolder();
        if (holder != null && holder.isInitialized()) {
            View view = holder.getView();
            // The view is detached so it can be added under another parent without an
            // IllegalStateException.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /**
     * Redraws the node and everything under it: each built holder runs updateViewHolder and the
     * rows of expanded nodes follow the model again.
     */
    public void updateTreeNode(TreeNode node) {
        TreeNode.BaseNodeViewHolder<?> holder = node.getViewHolder();
        // The root has no row of its own to redraw.
        if (node != mRoot && holder != null && holder.isInitialized()) {
            holder.updateViewHolder();
        }
        if (node == mRoot || node.isExpanded()) {
            syncChildren(node);
        }
        // This also descends into collapsed subtrees, so their built rows stay current while
        // hidden.
        for (TreeNode child : node.getChildren()) {
            updateTreeNode(child);
        }
    }

    public void selectAll(boolean skipCollapsed) {
        selectChildren(mRoot, true, skipCollapsed);
    }

    public void deselectAll() {
        selectChildren(mRoot, false, false);
    }

    public void selectNode(TreeNode node, boolean selected) {
        // Deselecting is always allowed. Only selecting is limited to selectable nodes.
        if (selected && !node.isSelectable())
            return;
        node.setSelected(selected);
        TreeNode.BaseNodeViewHolder<?> holder = node.getViewHolder();
        if (holder != null && holder.isInitialized()) {
            holder.toggle(selected);
        }
    }

    /**
     * The selected nodes still in the tree, in the order they are shown.
     */
    public List<TreeNode> getSelected() {
        List<TreeNode> selected = new ArrayList<>();
        collectSelected(mRoot, selected);
        return selected;
    }

    void onNodeClick(TreeNode node) {
        if (nodeClickListener != null) {
            // The listener runs before the toggle, so it sees the node's old expanded state.
            nodeClickListener.onClick(node, node.getValue());
        }
        if (mUseAutoToggle) {
            if (node.isExpanded()) {
                collapseNode(node);
            } else {
                expandNode(node, false);
                // Only expanding fades in. Collapsing hides the rows at once.
                if (mUseDefaultAnimation) {
                    AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                    animation.setDuration(200);
                    getChildrenContainer(node).startAnimation(animation);
                }
            }
        }
    }

    private void expandNode(TreeNode node, boolean includeSubnodes) {
        if (node != mRoot) {
            // The root's container is always visible. Only real nodes change visibility, state and
            // holder.
            getChildrenContainer(node).setVisibility(View.VISIBLE);
            // The holder is toggled only on a state change, so expandAll does not redraw nodes
            // already open.
            if (!node.isExpanded()) {
                node.setExpanded(true);
                node.getViewHolder().toggle(true);
            }
        }
        // The node is synced even when already expanded, so expandAll also brings in model
        // changes.
        syncChildren(node);
        if (includeSubnodes) {
            for (TreeNode child : node.getChildren()) {
                // When includeSubnodes is false, only this one level opens.
                expandNode(child, true);
            }
        }
    }

    private void collapseNode(TreeNode node) {
        // Collapsing only hides the container. The child views stay attached and keep their state.
        getChildrenContainer(node).setVisibility(View.GONE);
        node.setExpanded(false);
        node.getViewHolder().toggle(false);
    }

    private ViewGroup getChildrenContainer(TreeNode node) {
        if (node == mRoot) {
            // This makes sure the root container exists even when asked for before getView.
            getView();
            return mRootContainer;
        }
        return node.getViewHolder().getNodeItemsView();
    }

    /**
     * Makes the node's children container hold exactly the views of its children, in order. Rows
     * already in place are left alone, so an edit field keeps its focus.
     */
    private void syncChildren(TreeNode parent) {
        ViewGroup container = getChildrenContainer(parent);
        List<TreeNode> children = parent.getChildren();
        for (int i = 0; i < children.size(); i++) {
            View view = getNodeView(children.get(i));
            // Views are compared by identity. A row already at index i is not touched, which keeps
            // an edit field's focus.
            if (container.getChildAt(i) != view) {
                // A view must leave its old parent before addView. This also moves a row to a new
                // index within the same container.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view, i);
            }
        }
        // After the loop the first children.size() slots match the model, so anything beyond
        // belongs to removed nodes.
        if (container.getChildCount() > children.size()) {
            container.removeViews(children.size(), container.getChildCount() - children.size());
        }
    }

    private View getNodeView(TreeNode node) {
        TreeNode.BaseNodeViewHolder<?> holder = node.getViewHolder();
        // This is checked before getView, so a view built by that call counts as new.
        boolean isNew = !holder.isInitialized();
        holder.setTreeView(this);
        View view = holder.getView();
        if (isNew && mSelectionModeEnabled) {
            // Holders built earlier already got the mode through toggleSelectionMode.
            holder.toggleSelectionMode(true);
        }
        return view;
    }

    private void selectChildren(TreeNode parent, boolean selected, boolean skipCollapsed) {
        for (TreeNode child : parent.getChildren()) {
            selectNode(child, selected);
            // With skipCollapsed, a collapsed node is itself selected but its subtree is left as
            // it was.
            if (!skipCollapsed || child.isExpanded()) {
                selectChildren(child, selected, skipCollapsed);
            }
        }
    }

    private void toggleSelectionMode(TreeNode parent, boolean enabled) {
        for (TreeNode child : parent.getChildren()) {
            TreeNode.BaseNodeViewHolder<?> holder = child.getViewHolder();
            if (holder != null && holder.isInitialized()) {
                holder.toggleSelectionMode(enabled);
            }
            // This also descends below unbuilt holders, because their descendants may still have
            // been built.
            toggleSelectionMode(child, enabled);
        }
    }

    private void collectSelected(TreeNode parent, List<TreeNode> selected) {
        for (TreeNode child : parent.getChildren()) {
            // The walk is pre-order, so a parent comes before its children, as on screen.
            if (child.isSelected()) {
                selected.add(child);
            }
            collectSelected(child, selected);
        }
    }
}
