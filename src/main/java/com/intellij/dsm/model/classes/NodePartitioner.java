/*
 * Orders sibling tree nodes for a dependency matrix and groups nodes that depend on each other in
 * a cycle. A graph between the nodes is built from the underlying graph by mapping each vertex to
 * the node at its index, adding up the weights of edges that merge. Its strongly connected
 * components are then found, and nodes are sorted by component index and then by short name. sort
 * returns only that order. partition also wraps each run of more than one node from the same
 * component in a CycleTreeNode, which takes those nodes as children and reorders them.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmModelUtil;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.gga.graph.Graph;
import org.gga.graph.Morph;
import org.gga.graph.Subgraph;
import org.gga.graph.connection.StrongComponents;
import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.BooleanFunction;
import org.gga.graph.util.Function;
import org.gga.graph.util.Pair;
import org.jetbrains.annotations.NonNls;

class NodePartitioner {
  private NodePartitioner() {
  }

  /**
   * vertexMap maps each underlying vertex index to the position of a node, or -1 if no node claims
   * it. Each node's position i is handed to fillLeafMap to fill it.
   */
  private static <N, TNode extends DsmTreeStructure.TreeNode<N>> DataGraph<TNode, Integer> prepareGraphToPartition(final TNode[] nodes,
                                                                                                                  final DataGraph<N, Integer> dataGraph) {
    final int[] vertexMap = new int[dataGraph.V()];
    Arrays.fill(vertexMap, -1);

    for (int i = 0; i < nodes.length; i++) {
      DsmTreeStructure.TreeNode<N> node = nodes[i];
      DsmModelUtil.fillLeafMap(node, i, vertexMap);
    }

    // The three functions do the following: they give the node at a vertex's mapped position; they
    // merge several edges landing on the same node pair by adding their weights (2 and 3 give 5);
    // and they keep only vertices mapped to some node.
    return Morph.morph(dataGraph, new Function<N, TNode>() {
                        public TNode fun(N v) {
                          return nodes[vertexMap[dataGraph.getIndex(v)]];
                        }
                      },
                      new Function<List<Integer>, Integer>() {
                        public Integer fun(List<Integer> integers) {
                          int result = 0;
                          for (Integer v : integers) result += v;
                          return result;
                        }
                      },
                      new BooleanFunction<N>() {
                        public boolean fun(N v) {
                          return vertexMap[dataGraph.getIndex(v)] >= 0;
                        }
                      }, nodes);
  }

  public static <N, TNode extends DsmTreeStructure.TreeNode<N>> TNode[] sort(TNode[] nodes,
                                                                             final DataGraph<N, Integer> dataGraph) {
    // A single node needs no ordering, and returning it early skips building the graph.
    if (nodes.length == 1) return nodes;
    DataGraph<TNode, Integer> dGraphToPartition = getPartitionGraph(nodes, dataGraph);
    SortNode<N, TNode>[] sortNodes = createSortNodes(nodes, dGraphToPartition);
    List<DsmTreeStructure.TreeNode<N>> result = new ArrayList<DsmTreeStructure.TreeNode<N>>();
    for (SortNode<N, TNode> sortNode : sortNodes) result.add(sortNode.myNode);
    //noinspection SuspiciousToArrayCall
    return (TNode[])result.toArray(new NodeImpl[result.size()]);
  }

  private static <N, TNode extends DsmTreeStructure.TreeNode<N>> SortNode<N, TNode>[] createSortNodes(TNode[] nodes,
                                                                                                      DataGraph<TNode, Integer>
                                                                                                             dGraphToPartition) {
    Graph graphToPartition = dGraphToPartition.getIntGraph();

    //1. find cycles
    int[] componentMap = new int[graphToPartition.V()];
    // componentMap receives the component index of each vertex of the partition graph. Vertices in
    // one cycle share an index.
    StrongComponents.strongComponents(graphToPartition, componentMap, new int[graphToPartition.V()]);

    //2. topological sort
    SortNode<N, TNode>[] sortNodes = new SortNode[nodes.length];
    // Node i of the partition graph is paired with the component index found for vertex i.
    for (int i = 0; i < nodes.length; i++) {
      TNode node = dGraphToPartition.getNode(i);
      sortNodes[i] = new SortNode<N, TNode>(node, componentMap[i]);
    }
    // The sort uses SortNode.compareTo, so the order follows component index and then short name.
    Arrays.sort(sortNodes);
    return sortNodes;
  }

  private static <N, TNode extends DsmTreeStructure.TreeNode<N>> DataGraph<TNode, Integer> getPartitionGraph(TNode[] nodes,
                                                                                                             DataGraph<N, Integer>
                                                                                                                    dataGraph) {
    // The sort reorders the caller's array in place. The resulting order fixes the vertex
    // positions of the partition graph built next.
    Arrays.sort(nodes, new Comparator<DsmTreeStructure.TreeNode<N>>() { // sort by short name, descending
      public int compare(DsmTreeStructure.TreeNode<N> o1, DsmTreeStructure.TreeNode<N> o2) {
        return -o1.getShortName().compareTo(o2.getShortName());
      }
    });

    return prepareGraphToPartition(nodes, dataGraph);
  }

  public static <N, TNode extends NodeImpl<N>> TNode[] partition(TNode[] nodes,
                                                                  DataGraph<N, Integer> dataGraph,
                                                                  TNode parent) {
    if (nodes.length == 1) return nodes;

    DataGraph<TNode, Integer> dGraphToPartition = getPartitionGraph(nodes, dataGraph);
    SortNode<N, TNode>[] sortNodes = createSortNodes(nodes, dGraphToPartition);

    //3. partition
    List<NodeImpl<N>> result = new ArrayList<NodeImpl<N>>();
    // sccStart is the position of the first node in the run of equal component indices that is
    // currently open.
    int sccStart = 0;

    for (int i = 0; i < sortNodes.length; i++) {
      SortNode<N, TNode> sortNode = sortNodes[i];
      if (i > 0) {
        int prevCycleIndex = sortNodes[i - 1].myScc;
        int cycleIndex = sortNode.myScc;

        // A change of component closes the run that ends at i-1. For example, components
        // [5,5,3,1,1] close run 0..1 at i=2 as a cycle and run 2..2 at i=3 as a plain node,
        // leaving sccStart at 3.
        if (prevCycleIndex != cycleIndex) {
          int cycleLength = i - sccStart;
          if (cycleLength > 1) {
            result.add(new CycleTreeNode(sortNodes, sccStart, i - 1, parent, dGraphToPartition));
          }
          else {
            result.add(sortNodes[i - 1].myNode);
          }
          sccStart = i;
        }
      }
    }

    // The final run is closed after the loop. In the example above, sccStart 3 differs from the
    // last position 4, so positions 3..4 become a cycle. A final single node has sccStart equal to
    // the last position.
    if (sccStart != sortNodes.length - 1) {
      result.add(new CycleTreeNode(sortNodes, sccStart, sortNodes.length - 1, parent, dGraphToPartition));
    }
    else {
      // last element
      result.add(sortNodes[sortNodes.length - 1].myNode);
    }

    //noinspection SuspiciousToArrayCall
    return (TNode[])result.toArray(new NodeImpl[result.size()]);
  }

  /**
   * Pairs a tree node with its strongly connected component index so that nodes can be sorted by
   * component.
   */
  private static class SortNode<N, TNode extends DsmTreeStructure.TreeNode<N>> implements Comparable<SortNode> {
    private final TNode myNode;
    private final int myScc;

    public SortNode(TNode node, int scc) {
      myNode = node;
      myScc = scc;
    }

    public int compareTo(SortNode o) {
      if (myScc == o.myScc) {
        return myNode.getShortName().compareTo(o.myNode.getShortName());
      }
      // The larger component index sorts first, so a node in component 5 comes before one in
      // component 3.
      return myScc < o.myScc ? 1 : -1;
    }
  }

  /**
   * A non-leaf node grouping a run of mutually dependent siblings. It takes them as its children
   * and reports them all as a single cycle.
   */
  private static class CycleTreeNode<N, TNode extends NodeImpl<N>> extends NodeImpl<N> {
    private TNode[] myChildren;

    public CycleTreeNode(SortNode<N, TNode>[] sortNodes, int startIndex, int endIndex,
                         DsmTreeStructure.TreeNode<N> parent, DataGraph<TNode, Integer> graph) {
      super(parent);
      //noinspection unchecked
      myChildren = (TNode[])new NodeImpl[endIndex - startIndex + 1];
      for (int i = 0; i < myChildren.length; i++) {
        myChildren[i] = sortNodes[i + startIndex].myNode;
        // Reparenting moves each child under this cycle node instead of the parent passed to
        // partition.
        myChildren[i].setParent(this);
      }

      final Set<TNode> nodes = new HashSet<TNode>(Arrays.asList(myChildren));
      // The graph is narrowed to just the child nodes so that edge weights can be read between
      // children only.
      Pair<DataGraph<TNode, Integer>, int[]> g = Subgraph.subgraph(graph, new BooleanFunction<TNode>() {
        public boolean fun(TNode tNode) {
          return nodes.contains(tNode);
        }
      }, null, DataGraph.Implementation.FULL);

      optimizeChildrenOrder(g.first);
    }

    /**
     * Builds an n by n matrix where data[i][j] is the weight of the edge from child i to child j,
     * or 0 if there is none. Up to 50 children use the pairwise swap search, and more use the
     * greedy ordering.
     */
    private void optimizeChildrenOrder(DataGraph<TNode, Integer> graph) {
      int n = myChildren.length;
      int[][] data = new int[n][];
      for (int i = 0; i < n; i++) {
        data[i] = new int[n];
      }
      for (int i = 0; i < myChildren.length; i++) {
        TNode c1 = myChildren[i];
        for (int j = 0; j < myChildren.length; j++) {
          TNode c2 = myChildren[j];
          Integer integer = graph.edge(c1, c2);
          if (integer != null) {
            data[i][j] = integer.intValue();
          }
        }

      }
      if (n > 50) {
        greedOptimize(n, data);
      }
      else {
        swapOptimize(n, data);
      }
    }

    private void swapOptimize(int n, int[][] data) {
      int[] indices = new int[n]; // indices[i] - index in graph. order is i-th, used for update of data array
      for (int i = 0; i < indices.length; i++) indices[i] = i;

      // Each round finds the pair of positions whose swap gives the largest positive gain. It
      // swaps both the children and indices, so data can still be read by position. The loop stops
      // once no swap gains.
      while (true) {
        calcLowerSum(data, indices);
        int gain = 0;
        int r1 = -1;
        int r2 = -1;
        for (int i = 0; i < n; i++) {
          for (int j = i + 1; j < n; j++) {
            int g = reorderGain(i, j, data, indices);
            if (gain < g) {
              gain = g;
              r1 = i;
              r2 = j;
            }
          }
        }

        if (gain <= 0) break;
        ArrayUtil.swap(myChildren, r1, r2);
        ArrayUtil.swap(indices, r1, r2);
      }
    }

    /**
     * Repeatedly picks the unplaced child with the largest total weight toward the other unplaced
     * children and gives it the next position. Ties go to the lowest index because the test is
     * strict. maxSum starts at -1, so a child whose sum is 0 can still be chosen.
     */
    private void greedOptimize(int n, int[][] data) {
      int[] order = new int[n];
      Arrays.fill(order, -1);

      for (int count = 0; count < n; count++) {
        int maxSum = -1;
        int next = -1;
        for (int i = 0; i < n; i++) {
          if (order[i] >= 0) continue;
          int outboundSum = 0;
          for (int j = 0; j < n; j++) {
            // out of scope
            if (j == i || order[j] >= 0) continue;
            outboundSum += data[i][j];
          }

          // take the unplaced node with the largest weight to the other unplaced nodes
          if (outboundSum > maxSum) {
            maxSum = outboundSum;
            next = i;
          }

        }
        assert next >= 0;
        order[next] = count;
      }

      // order[i] is the new position of child i, so each child is placed directly at that
      // position.
      TNode[] newChildren = (TNode[])new NodeImpl[n];
      for (int i = 0; i < n; i++) {
        newChildren[order[i]] = myChildren[i];
      }
      myChildren = newChildren;

    }

    /**
     * Adds up the weights from each earlier position to each later position under the current
     * order.
     */
    private static int calcLowerSum(int[][] data, int[] indices) {
      int sum = 0;
      for (int i = 0; i < indices.length; i++) {
        for (int j = i + 1; j < indices.length; j++) {
          sum += get(data, i, j, indices);
        }
      }
      return sum;
    }

    /**
     * Returns how much the earlier-to-later total from calcLowerSum grows if positions i<j are
     * swapped. upperSum holds weights that go from later to earlier now, and lowerSum holds the
     * opposite. For example, with weight 4 from position 1 to 0 and weight 1 from 0 to 1, the gain
     * is 4-1=3, so the swap is taken; afterwards the gain is -3, so the search stops.
     */
    private static int reorderGain(int i, int j, int[][] data, int[] indices) {
      int upperSum = 0;
      int lowerSum = 0;

      for (int v = i + 1; v <= j - 1; v++) {
        upperSum += get(data, v, i, indices);
        upperSum += get(data, j, v, indices);
        lowerSum += get(data, v, j, indices);
        lowerSum += get(data, i, v, indices);
      }

      upperSum += get(data, j, i, indices);
      lowerSum += get(data, i, j, indices);

      return upperSum - lowerSum;
    }


    /**
     * Reads a weight by current positions, mapping them through indices to the rows and columns of
     * the fixed matrix.
     */
    private static int get(int[][] data, int i, int j, int[] indices) {
      return data[indices[i]][indices[j]];
    }

    @Override
    public boolean isLeaf() {
      return false;
    }

    /**
     * A cycle node is never a leaf, so it has no leaf data or leaf index.
     */
    public N getLeafData() {
      throw new UnsupportedOperationException("Method getLeafData not implemented in " + getClass());
    }

    @Override
    public int getLeafIndex() {
      throw new UnsupportedOperationException("Method getLeafIndex not implemented in " + getClass());
    }

    @Override
    public DsmTreeStructure.TreeNode<N>[] getChildren() {
      return myChildren;
    }

    public DsmTreeStructure.TreeNode<N>[] getRawChildren() {
      return getChildren();
    }

    public String getShortName() {
      return "<->";
    }

    public String getFullName() {
      return getShortName();
    }

    @Override
    public com.intellij.openapi.util.Pair<Integer, Integer>[] getCycles() {
      return new com.intellij.openapi.util.Pair[]{new com.intellij.openapi.util.Pair<Integer, Integer>(0, myChildren.length - 1)};
    }

    @NonNls
    public String toString() {
      return "Cycle";
    }

    @Override
    public boolean isAutoExpand() {
      return true;
    }

    @Override
    public Icon getIcon() {
      return null;
    }
  }
}
