package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.BooleanFunction;

/**
 * Builds the tree from the root down: the splitters, in order, divide the members of a node into groups. A group with
 * node data becomes a child node, which the same splitter divides again (it gets that data as parentData); a group
 * without node data stays in the node and goes on to the next splitter. Past the last splitter the members are leaves.
 * The children of each node are ordered and cycle-grouped by {@link NodePartitioner}.
 */
public abstract class TopToBottomTreeStructure<N> implements DsmTreeStructure<N> {
  /**
   * The root's member function: every graph node belongs to the root.
   */
  private static final BooleanFunction ALL = new BooleanFunction() {
    public boolean fun(Object o) {
      return true;
    }
  };

  private final DataGraph<N, Integer> myDataGraph;
  /**
   * Until setTreeSplitters is called there are no splitters, and the root's children are all
   * leaves.
   */
  @SuppressWarnings("unchecked")
  private TreeSplitter<N>[] mySplitters = new TreeSplitter[0];
  private NodeImpl<N> myRoot;
  private final List<TreeStructureListener> myListeners = new ArrayList<TreeStructureListener>();

  public TopToBottomTreeStructure(DataGraph<N, Integer> dataGraph) {
    myDataGraph = dataGraph;
  }

  protected abstract String getLeafShortName(N n);

  protected abstract String getLeafFullName(N n);

  @SuppressWarnings("unchecked")
  public TreeNode<N> getRootNode() {
    // Built lazily, and rebuilt after setTreeSplitters drops it.
    if (myRoot == null) {
      // Building the root builds the whole tree, since each GroupNode builds its children in its
      // constructor.
      myRoot = new GroupNode(null, new NodeData("", "", null), ALL, 0);
    }
    return myRoot;
  }

  public void setTreeSplitters(TreeSplitter<N>[] splitters) {
    // Listeners are told before and after the change. The new tree is built only when getRootNode
    // is next called.
    for (TreeStructureListener listener : myListeners) listener.beforeTreeStructureChanged();
    mySplitters = splitters;
    myRoot = null;
    for (TreeStructureListener listener : myListeners) listener.afterTreeStructureChanged();
  }

  public void addTreeStructureListener(TreeStructureListener listener) {
    myListeners.add(listener);
  }

  private List<NodeImpl<N>> buildChildren(NodeImpl<N> parent, BooleanFunction<N> members, NodeData data, int level) {
    List<NodeImpl<N>> result = new ArrayList<NodeImpl<N>>();
    if (level >= mySplitters.length) {
      // Leaves come in vertex order, and each holds its vertex index.
      for (int v = 0; v < myDataGraph.V(); v++) {
        if (members.fun(myDataGraph.getNode(v))) result.add(new LeafNode(parent, v));
      }
      return result;
    }
    for (Pair<BooleanFunction<N>, NodeData> group : mySplitters[level].split(myDataGraph, members, data)) {
      // With no node data, the members stay under this parent and go on to the next splitter.
      if (group.second == null) {
        result.addAll(buildChildren(parent, group.first, data, level + 1));
      }
      else {
        result.add(new GroupNode(parent, group.second, group.first, level));
      }
    }
    return result;
  }

  public interface TreeSplitter<N> {
    /**
     * Divides the nodes passing memberFunction into groups, given the data of the node being divided (which may be another
     * splitter's, or null at the root). A group without node data gets no node of its own.
     */
    List<Pair<BooleanFunction<N>, NodeData>> split(DataGraph<N, Integer> dataGraph, BooleanFunction<N> memberFunction,
                                                   NodeData parentData);
  }

  public static class NodeData {
    private final String myShortName;
    private final String myFullName;
    private final Icon myIcon;

    public NodeData(String shortName, String fullName, Icon icon) {
      myShortName = shortName;
      myFullName = fullName;
      myIcon = icon;
    }
  }

  private class GroupNode extends NodeImpl<N> {
    private final NodeData myData;
    private final NodeImpl<N>[] myRawChildren;
    private NodeImpl<N>[] myChildren;

    @SuppressWarnings("unchecked")
    GroupNode(TreeNode<N> parent, NodeData data, BooleanFunction<N> members, int level) {
      super(parent);
      myData = data;
      // Children keep this node as their parent and are built before myRawChildren is assigned, so
      // they must not read it while being built.
      List<NodeImpl<N>> children = buildChildren(this, members, data, level);
      myRawChildren = children.toArray(new NodeImpl[children.size()]);
    }

    public boolean isLeaf() {
      return false;
    }

    public N getLeafData() {
      // A group node has no graph node; callers check isLeaf first.
      throw new UnsupportedOperationException("Method getLeafData not implemented in " + getClass());
    }

    public int getLeafIndex() {
      throw new UnsupportedOperationException("Method getLeafIndex not implemented in " + getClass());
    }

    public TreeNode<N>[] getChildren() {
      if (myChildren == null) {
        // Partitioned on the first call and cached. A node with no children keeps its empty array
        // unpartitioned.
        myChildren = myRawChildren.length == 0 ? myRawChildren : NodePartitioner.partition(myRawChildren, myDataGraph, (NodeImpl<N>)this);
      }
      return myChildren;
    }

    public String getShortName() {
      return myData.myShortName;
    }

    public String getFullName() {
      return myData.myFullName;
    }

    public Icon getIcon() {
      return myData.myIcon;
    }
  }

  private class LeafNode extends NodeImpl<N> {
    private final int myIndex;

    LeafNode(TreeNode<N> parent, int index) {
      super(parent);
      myIndex = index;
    }

    public boolean isLeaf() {
      return true;
    }

    public N getLeafData() {
      return myDataGraph.getNode(myIndex);
    }

    public int getLeafIndex() {
      return myIndex;
    }

    @SuppressWarnings("unchecked")
    public TreeNode<N>[] getChildren() {
      return new TreeNode[0];
    }

    public String getShortName() {
      // Names come from the subclass, via the graph node at this leaf's index.
      return getLeafShortName(getLeafData());
    }

    public String getFullName() {
      return getLeafFullName(getLeafData());
    }
  }
}
