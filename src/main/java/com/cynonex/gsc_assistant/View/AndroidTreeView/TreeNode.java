package com.cynonex.gsc_assistant.View.AndroidTreeView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the tree model: a value, a view holder that draws it, and the child nodes. A parent
 * gives each child an id when the child is added; ids grow per parent and are never reused, so
 * getChild(id) finds the child that got that id, and a node that never had a parent keeps id 0.
 */
public class TreeNode {

    private int mId;
    private int mLastId;
    private TreeNode mParent;
    private boolean mSelected;
    private boolean mExpanded;
    private final List<TreeNode> children = new ArrayList<>();
    private BaseNodeViewHolder<?> mViewHolder;
    private Object mValue;

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode(Object value) {
        mValue = value;
    }

    public TreeNode addChild(TreeNode childNode) {
        childNode.mParent = this;
        // Ids start at 1 and come from this parent's own counter, which deleting never lowers.
        // Adding a, b and c gives 1, 2 and 3; after deleting b, the next child gets 4, not 2.
        childNode.mId = ++mLastId;
        children.add(childNode);
        // Returns the parent, not the child, so calls chain: root.addChild(a).addChild(b).
        return this;
    }

    public TreeNode addChildren(TreeNode... nodes) {
        for (TreeNode n : nodes) {
            addChild(n);
        }
        return this;
    }

    /**
     * Returns the index the child had, or -1 when the node is not a child of this node (then
     * nothing changes).
     */
    public int deleteChild(TreeNode child) {
        int index = children.indexOf(child);
        if (index >= 0) {
            children.remove(index);
            // The removed node keeps its old id; only its parent link is cleared.
            child.mParent = null;
        }
        return index;
    }

    public void deleteChildren() {
        // Parent links are cleared before the list is emptied so no removed node still points
        // here.
        for (TreeNode child : children) {
            child.mParent = null;
        }
        children.clear();
    }

    /**
     * Linear search by id, not by index; returns null for an id that was deleted or never given.
     */
    public TreeNode getChild(int id) {
        for (TreeNode child : children) {
            if (child.mId == id)
                return child;
        }
        return null;
    }

    /**
     * A copy, so callers can remove children while they walk the list.
     */
    public List<TreeNode> getChildren() {
        return new ArrayList<>(children);
    }

    public int size() {
        return children.size();
    }

    public TreeNode getParent() {
        return mParent;
    }

    public int getId() {
        return mId;
    }

    public Object getValue() {
        return mValue;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isSelectable() {
        // A node with no view holder yet counts as selectable.
        return mViewHolder == null || mViewHolder.isSelectable();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder<?> viewHolder) {
        mViewHolder = viewHolder;
        if (viewHolder != null) {
            // getView reads the value through mNode, so setViewHolder must run before the holder's
            // view is first taken.
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder<?> getViewHolder() {
        return mViewHolder;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /**
     * Draws one node. getView() returns a vertical wrapper holding the node's own row (from
     * createNodeView, built once and kept) above the container for its children, so the view can
     * be taken before the node is in a tree and shown again after the node is moved.
     */
    public static abstract class BaseNodeViewHolder<E> {
        protected AndroidTreeView tView;
        protected TreeNode mNode;
        protected Context context;
        private View mView;
        private View mNodeView;
        private ViewGroup mChildrenView;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public View getView() {
            // Once built, the same wrapper is always returned, so createNodeView runs only until
            // it succeeds.
            if (mView != null)
                return mView;
            LinearLayout wrapper = new LinearLayout(context);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            // The value must be an E, or the subclass's createNodeView call throws
            // ClassCastException.
            mNodeView = createNodeView(mNode, (E) mNode.getValue());
            // A null row leaves only the children container, with nothing to click.
            if (mNodeView != null) {
                wrapper.addView(mNodeView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mNodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks before the holder is given a tree view are dropped.
                        if (tView != null)
                            tView.onNodeClick(mNode);
                    }
                });
            }
            LinearLayout childrenView = new LinearLayout(context);
            childrenView.setOrientation(LinearLayout.VERTICAL);
            // GONE takes no space, so children stay hidden until something makes this container
            // visible.
            childrenView.setVisibility(View.GONE);
            wrapper.addView(childrenView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mChildrenView = childrenView;
            mView = wrapper;
            return mView;
        }

        public boolean isInitialized() {
            return mView != null;
        }

        public ViewGroup getNodeItemsView() {
            // Building the view first guarantees the container exists.
            getView();
            return mChildrenView;
        }

        public void setTreeView(AndroidTreeView treeView) {
            tView = treeView;
        }

        public AndroidTreeView getTreeView() {
            return tView;
        }

        public boolean isSelectable() {
            return true;
        }

        public abstract View createNodeView(TreeNode node, E value);

        /**
         * Called when the node is expanded or collapsed and when its selection changes.
         */
        public void toggle(boolean active) {
        }

        public void toggleSelectionMode(boolean editModeEnabled) {
        }

        public void updateViewHolder() {
        }
    }
}
