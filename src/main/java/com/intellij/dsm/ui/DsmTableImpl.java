/*
 * Draws a dependency structure matrix as a Swing component. The model's tree is flattened into
 * visible rows held by the cache, according to which nodes are expanded. The model's graph is
 * collapsed onto those rows, so cell (column i, row j) shows the summed weight of edges from the
 * column's node to the row's node. Painting, sizing, mouse handling and tooltips all call
 * updateCache first, which rebuilds the rows and the collapsed graph lazily after expansion
 * changes or after update(true) discards the cache. Tree changes reset expansion and selection.
 * Selection changes rebuild row annotations and repaint both the matrix and the row header view.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmModelUtil;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.classes.DsmPsiNode;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.ui.ColorUtil;
import com.intellij.util.ui.ScrollUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

import org.gga.graph.Morph;
import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.Function;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DsmTableImpl<N> extends JComponent implements DsmTable<N>, Scrollable {
  private final DsmModel<N> myModel;
  /**
   * Built by rebuildGraph from the model graph with vertices mapped to visible rows; stays null
   * until the first updateCache.
   */
  DataGraph<DsmTreeStructure.TreeNode<N>, Integer> myGraph; // Integer = dependency weight

  /**
   * Cell edge length in pixels; onZoom keeps it within 1..18, and it also drives font sizes and
   * scroll increments.
   */
  int myBoxSize = 18;

  private boolean myUseGradient = true;
  private final DsmModel.Colorer myColorer;

  /**
   * acceptNode descends only into nodes in this set; every change goes through expand or collapse,
   * which mark the graph stale.
   */
  private final Set<DsmTreeStructure.TreeNode> myExpandedNodes = new HashSet<DsmTreeStructure.TreeNode>();

  Cache<N> myCache;
  /**
   * While set, updateCache creates a new Cache and rebuilds the graph; rebuildGraph clears it.
   */
  private boolean myGraphUpdateNeeded = true;
  private boolean myDisplayCycles = true;
  /**
   * Cleared and refilled by RowAnnotationsUpdater after each selection change and each graph
   * rebuild.
   */
  final Map<DsmTreeStructure.TreeNode, RowAnnotation> myRowAnnotations = new HashMap<DsmTreeStructure.TreeNode, RowAnnotation>();
  protected IconCache myIconCache = new IconCache();
  final DsmSelectionModelImpl<N> mySelectionModel = new DsmSelectionModelImpl<N>(this);
  final TableMouseHandler<N> myMouseHandler = new TableMouseHandler<N>(this);
  private final RowHeaderView<N> myRowHeaderView = new RowHeaderView<N>(this);

  public DsmTableImpl(DsmModel<N> model) {
    myModel = model;
    myColorer = model.getColorer();
    // A non-null tooltip registers the component with Swing's tooltip manager, so
    // getToolTipText(MouseEvent) is asked per mouse position.
    setToolTipText("");

    // Expanding the root, plus any auto-expand descendants, makes the top-level children the
    // initial rows.
    expand(myModel.getTreeStructure().getRootNode());

    myModel.getTreeStructure().addTreeStructureListener(new DsmTreeStructure.TreeStructureListener() {
      public void beforeTreeStructureChanged() {
      }

      // After a structure change the old nodes are stale, so expansion and selection restart from
      // the root and the cache is discarded.
      public void afterTreeStructureChanged() {
        myExpandedNodes.clear();
        getSelectionModel().clear();
        myGraphUpdateNeeded = true;
        expand(myModel.getTreeStructure().getRootNode());
        update(true);
      }
    });

    getSelectionModel().addSelectionModelListener(new DsmSelectionModel.DsmSelectionModelListener<N>() {
      public void selectionChanged(DsmSelectionModel<N> selectionModel) {
        myRowAnnotations.clear();
        updateRowAnnotations();
        update();
      }
    });

    // Enabling these events makes Swing call processMouseEvent, processMouseMotionEvent and
    // processKeyEvent even with no listeners attached.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    setFocusable(true);


    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        System.out.println("e = " + e);
      }
    });

  }

  /**
   * The preferred size is the full matrix size taken from the refreshed cache.
   */
  public Dimension getPreferredSize() {
    updateCache();
    return new Dimension(myCache.myBoxWidth, myCache.boxHeight);
  }

  protected void paintComponent(Graphics graphics) {
    updateCache();
    final Graphics2D g = (Graphics2D) graphics;

    final Rectangle clipBounds = g.getClipBounds();

    // paint may change the transform and clip, so both are restored in finally for whoever paints
    // next with this Graphics.
    final AffineTransform transform = g.getTransform();

    try {
      paint(g, clipBounds);

    } finally {
      g.setTransform(transform);
      g.setClip(clipBounds);
    }
  }

  private void paint(Graphics2D g, Rectangle clipBounds) {
    final int modelSize = myCache.myRows.size();
    int boxWidth = modelSize * myBoxSize;
    int boxHeight = modelSize * myBoxSize;
    // Visible cell range, widened by one cell on each side and clamped to 0..modelSize; e.g. box
    // 18, clip x 40, width 50 gives minX 1 and maxX min(n, 6).
    final int minX = Math.max(0, clipBounds.x / myBoxSize - 1);
    final int maxX = Math.min(modelSize, (clipBounds.x + clipBounds.width) / myBoxSize + 1);
    final int minY = Math.max(0, clipBounds.y / myBoxSize - 1);
    final int maxY = Math.min(modelSize, (clipBounds.y + clipBounds.height) / myBoxSize + 1);

    // Layers, bottom to top: selection backgrounds, dependency cells, border, bands, grid, cycles,
    // then selection overlays.
    PaintSelection0Visitor.paint(this, g);
    getSelectionModel().acceptSelection(new PaintSelection01Visitor<N>(this, g));
    paintDeps(g, minX, maxX, minY, maxY);

    g.setPaint(getForeground());
    g.drawLine(0, 0, boxWidth, 0);
    g.drawLine(0, boxHeight, boxWidth, boxHeight);
    g.drawLine(boxWidth, 0, boxWidth, boxHeight);

    // In small mode, bands and grid are skipped and paintDep fills whole cells instead of drawing
    // insets and text.
    final boolean small = myCache.isSmall;
    if (!small) {
      acceptNodes(new BandPainter(this, g));
    }

    if (!small) {
      paintGrid(g, 0, 0, minX, maxX, minY, maxY);
    }

    if (myDisplayCycles) {
      acceptNodes(new PaintCyclesVisitor(this, g), true);
    }

    getSelectionModel().acceptSelection(new PaintSelection1Visitor<N>(this, g));
  }

  public boolean isDisplayCycles() {
    return myDisplayCycles;
  }

  public void setDisplayCycles(boolean b) {
    myDisplayCycles = b;
    update(false);
  }

  public DsmSelectionModel<N> getSelectionModel() {
    return mySelectionModel;
  }

  public void setUseGradient(boolean state) {
    myUseGradient = state;
    update();
  }

  public boolean isUseGradient() {
    return myUseGradient;
  }

  /**
   * Walks up the parents until a node owns a row header bound, i.e. is a visible row; reaching a
   * node with no parent trips the assertion.
   */
  DsmTreeStructure.TreeNode<N> getVisibleNodeAncestor(@NotNull final DsmTreeStructure.TreeNode<N> node) {
    if (myCache.rowHeaderBounds.containsKey(node)) {
      return node;
    }
    final DsmTreeStructure.TreeNode<N> parent = node.getParent();
    assert parent != null : "root is not visible: " + node;
    return getVisibleNodeAncestor(parent);
  }

  /**
   * The font is updated before the new Cache is built. rebuildGraph calls back into this method,
   * but it clears the flag first, so the nested call builds nothing.
   */
  void updateCache() {
    if (myCache == null || myGraphUpdateNeeded) {
      updateFont();
      myCache = new Cache<N>(this);
    }
    if (myGraphUpdateNeeded) {
      rebuildGraph();
      updateRowAnnotations();
    }
  }

  int acceptNodes(NodeVisitor<N> v) {
    return acceptNodes(v, false);
  }

  /**
   * Lays out the top-level children in order, accumulating y, and returns the total height; the
   * root is visited only when acceptRoot is set, spanning the whole matrix.
   */
  private int acceptNodes(final NodeVisitor<N> v, boolean acceptRoot) {
    DsmTreeStructure.TreeNode<N> rootNode = myModel.getTreeStructure().getRootNode();
    int y = 0;
    final int x = 0;
    final DsmTreeStructure.TreeNode<N>[] children = rootNode.getChildren();
    if (acceptRoot) {
      v.visitBeforeExpanded(rootNode, 0, 0, myBoxSize * myCache.myRows.size(), true);
    }
    for (int i = 0; i < children.length; i++) {
      DsmTreeStructure.TreeNode<N> node = children[i];
      y = acceptNode(node, x, y, v, i == 0, i == children.length - 1);
    }
    if (acceptRoot) {
      v.visitAfterExpanded(rootNode, 0, 0, myBoxSize * myCache.myRows.size(), true);
    }
    return y;
  }

  public void processMouseWheelEventFromScrollPane(final MouseWheelEvent e) {
    if (e.isAltDown()) {
      onZoom(e);
    }
  }

  /**
   * Each wheel event changes the box size by exactly one pixel whatever the rotation amount;
   * upward rotation shrinks it. At 18, scrolling down leaves it at 18.
   */
  private void onZoom(MouseWheelEvent e) {
    final int wheelRotation = e.getWheelRotation();
    int zoomChange = (wheelRotation < 0) ? -1 : 1;
    myBoxSize = Math.min(18, Math.max(1, myBoxSize + zoomChange));
    update(true);
  }

  void update() {
    update(false);
  }

  /**
   * update(true) drops the cache so the next paint or size query rebuilds it; the row header view
   * shares the same geometry and is refreshed too.
   */
  void update(boolean rebuildCache) {
    if (rebuildCache || myGraphUpdateNeeded) {
      myCache = null;
    }
    revalidate();
    repaint();

    myRowHeaderView.revalidate();
    myRowHeaderView.repaint();
  }

  private void updateFont() {
    final Font f = getFont();
    if (f != null) {

      // Matrix text is box size minus 3 and header text is box size minus 6, both clamped to
      // 1..20; box 18 gives 15 and 12, box 5 gives 2 and 1.
      final Font newFont = f.deriveFont(Math.min(20.0f, Math.max(1.0f, myBoxSize - 3)));
      setFont(newFont);

      final Font headerFont = f.deriveFont(Math.min(20.0f, Math.max(1.0f, myBoxSize - 6)));
      myRowHeaderView.setFont(headerFont);
    }
  }

  @Nullable
  public Object getData(@NonNls final String dataId) {
    if (DsmDataKeys.SELECTION.is(dataId)) {
      return getSelectionModel().getSelection();
    }
    else if (DsmDataKeys.DSM_MODEL.is(dataId)) {
      return myModel;
    }
    else if (DsmDataKeys.DSM_TABLE.is(dataId)) {
      return this;
    }
    else if (dataId.equals(DataConstants.DOMINANT_HINT_AREA_RECTANGLE)) {
      // A header rectangle is returned only when exactly one row selection holds one leaf; any
      // other selection gives null.
      final Collection<DsmSelection<N>> selections = getSelectionModel().getSelection();
      if (selections.size() != 1) return null;
      final DsmSelection<N> s = selections.iterator().next();
      if (s.type != DsmSelection.Type.ROW) return null;
      final Set<DsmTreeStructure.TreeNode<N>> nodes = s.node1;
      if (nodes.size() > 1) return null;
      final DsmTreeStructure.TreeNode<N> node = s.node1.iterator().next();
      if (!node.isLeaf()) return null;

      return myCache.rowHeaderBounds.get(node);

    }
    else if (dataId.equals("psi.Element")) {
      // Same single-leaf row rule as above; the leaf's data must also be a DsmPsiNode to yield an
      // element.
      final Collection<DsmSelection<N>> selections = getSelectionModel().getSelection();
      if (selections.size() != 1) return null;
      final DsmSelection<N> s = selections.iterator().next();
      if (s.type != DsmSelection.Type.ROW) return null;
      final Set<DsmTreeStructure.TreeNode<N>> nodes = s.node1;
      if (nodes.size() > 1) return null;
      final DsmTreeStructure.TreeNode<N> node = s.node1.iterator().next();
      if (!node.isLeaf()) return null;

      final N leafData = node.getLeafData();
      if (!(leafData instanceof DsmPsiNode)) return null;
      final DsmPsiNode psiNode = (DsmPsiNode) leafData;

      return psiNode.getElement();
    }else if (dataId.equals(DataConstants.HELP_ID)) {
      return "reference.toolWindows.dsm";
    }

    return null;
  }

  public Component getRowHeaderView() {
    return myRowHeaderView;
  }

  /**
   * For a selected node, a cell selection naming it as first or second side chooses the backward
   * or forward dependency color; otherwise the selection color is used. Unselected leaves and
   * packages get their own row colors.
   */
  Color getHeaderBg(DsmTreeStructure.TreeNode<N> node) {
    if (getSelectionModel().isSelected(node)) {
      for (DsmSelection<N> selection : getSelectionModel().getSelection()) {
        if (selection.type == DsmSelection.Type.CELL) {
          if (selection.node1 == node) return DsmTableConstants.COLOR_BCK_DEP;
          if (selection.node2 == node) return DsmTableConstants.COLOR_FWD_DEP;
        }
      }
      return DsmTableConstants.COLOR_SELECTED;
    }
    return node.isLeaf() ? DsmTableConstants.COLOR_CLASS_ROW : DsmTableConstants.COLOR_PACKAGE_ROW;
  }

  Color getHeaderFg(DsmTreeStructure.TreeNode node) {
    return getForeground();
  }

  /**
   * Leaves and collapsed nodes take one box of height. An expanded node indents its children by
   * one box and spans their total height. Example with box 18: an expanded node at y 0 with two
   * leaves puts them at x 18, y 0 and y 18 and returns 36. visitBeforeExpanded receives height 0
   * because the children are not laid out yet.
   */
  int acceptNode(DsmTreeStructure.TreeNode<N> node, int x, int y, final NodeVisitor<N> visitor, final boolean isFirst, final boolean isLast) {
    if (node.isLeaf()) {
      visitor.visitLeaf(node, x, y, myBoxSize, isFirst, isLast);
      return y + myBoxSize;
    }
    else if (isExpanded(node)) {
      int x1 = x + myBoxSize;
      int y1 = y;
      visitor.visitBeforeExpanded(node, x, y, y1 - y, isLast);

      final DsmTreeStructure.TreeNode<N>[] nodes = node.getChildren();

      for (int i = 0; i < nodes.length; i++) {
        DsmTreeStructure.TreeNode<N> child = nodes[i];
        y1 = acceptNode(child, x1, y1, visitor, i == 0, i == nodes.length - 1);
      }
      visitor.visitAfterExpanded(node, x, y, y1 - y, isLast);
      return y1;
    }
    else {
      visitor.visitCollapsed(node, x, y, myBoxSize, isFirst, isLast);
      return y + myBoxSize;
    }
  }

  /**
   * Weights are drawn 4 points smaller than the component font, but never below 4; the original
   * font is restored afterwards.
   */
  private void paintDeps(Graphics2D g, final int minX, final int maxX, final int minY, final int maxY) {
    final Font oldFont = getFont();
    g.setFont(oldFont.deriveFont(Math.max(oldFont.getSize() - 4.0f, 4.0f)));
    for (int i = minX; i < maxX; i++) {
      for (int j = minY; j < maxY; j++) {
        paintDep(g, i, j);
      }
    }
    g.setFont(oldFont);
  }

  /**
   * Column i is the source and row j the target, so the weight looked up is for the edge from
   * rows[i] to rows[j].
   */
  private void paintDep(Graphics2D g, int i, int j) {
    String s;
    final Color color;
    int x = myBoxSize * i;
    int y = myBoxSize * j;
    int sz = myBoxSize - 3;

    // Diagonal cells have no weight: a small mark in the normal view, or a solid grid-colored cell
    // in small mode.
    if (i == j) {
      color = null;
      s = null;
      g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
      if (!myCache.isSmall) {
        int x1 = x + sz / 2;
        g.drawRect(x1, y + myBoxSize / 2, 3, 1);
      }
      else {
        g.fillRect(x, y, myBoxSize, myBoxSize);
      }
    }
    else {
      final Integer e = myGraph.edge(myCache.myRows.get(i), myCache.myRows.get(j));
      final int d = e != null ? e.intValue() : 0;
      if (d != 0) {
        color = getDependencyColor(i, j, d);
        s = String.valueOf(d);
      }
      else {
        color = null;
        s = null;
      }

      // counts with more than two digits don't fit into a cell
      if (s != null && s.length() > 2) {
        s = "...";
        g.setFont(g.getFont().deriveFont(Font.BOLD));
      }
    }
    // Inset 2 pixels with a square of box size minus 3, leaving a gap between neighbouring cells.
    int x1 = x + 2;
    int y1 = y + 2;

    if (color != null) {
      g.setPaint(color);
      if (!myCache.isSmall) {
        g.fillRect(x1, y1, sz, sz);
      }
      else {
        g.fillRect(x, y, myBoxSize, myBoxSize);
      }
    }
    if (s != null && !myCache.isSmall) {
      g.setPaint(Color.WHITE);
      if (s.length() < 33) {
        Rectangle2D stringBounds = g.getFont().getStringBounds(s, g.getFontRenderContext());
        UIUtil.applyRenderingHints(g);
        // Text is centred horizontally, and its baseline sits half an ascent above the cell's
        // bottom edge.
        g.drawString(s,
                     x + 1 + Math.max(0, myBoxSize - (int) stringBounds.getWidth()) / 2,
                     y + myBoxSize - g.getFontMetrics().getAscent() / 2);
      }
      else {
        int rsz = sz / 2;
        g.fillRect(x1 + (sz - rsz) / 2, y1 + (sz - rsz) / 2, rsz, rsz);
      }
    }
  }

  /**
   * A non-null color from the model's colorer wins. Otherwise a reverse edge marks a cycle when
   * cycles are shown. With gradient on, alpha is d*255/10 rounded and capped at 255: weight 3
   * gives 77, and 10 or more gives full opacity.
   */
  private Color getDependencyColor(int from, int to, int d) {
    if (myColorer != null) {
      Color c = myColorer.getColor(from, to);
      if (c != null) return c;
    }

    Color c = DsmTableConstants.COLOR_DEP;

    if (myDisplayCycles && myGraph.edge(myCache.myRows.get(to), myCache.myRows.get(from)) != null) {
      c = DsmTableConstants.COLOR_CYCLE;
    }

    if (!myUseGradient) return c;

    return ColorUtil.toAlpha(c, Math.min(255, (int) (d * 255 / 10.0 + 0.5)));
  }

  /**
   * No grid is drawn below 4-pixel boxes. Lines start at index 1 so they do not overdraw the
   * border, and they cover only the visible range.
   */
  private void paintGrid(Graphics2D g, int boxXOffset, int boxYOffset, final int minX, final int maxX, final int minY, final int maxY) {
    final Color fg = getForeground();
    final Color bg = getBackground();
    final float[] fgc = fg.getComponents(new float[4]);
    final float[] bgc = bg.getComponents(new float[4]);

    if (myBoxSize < 4) {
      return;
    }

    Color gridColor = DsmTableConstants.COLOR_GRID_COLOR;
    g.setPaint(gridColor);
    for (int i = Math.max(minX, 1); i < Math.min(maxX, myCache.myRows.size()); i++) {
      int x = boxXOffset + myBoxSize * i;
      g.drawLine(x, boxYOffset + minY * myBoxSize + 1, x, boxYOffset + maxY * myBoxSize - 1);
    }
    for (int i = Math.max(minY, 1); i < Math.min(maxY, myCache.myRows.size()); i++) {
      int y = boxYOffset + myBoxSize * i;
      g.drawLine(boxXOffset + minX * myBoxSize + 1, y, boxXOffset + maxX * myBoxSize - 1, y);
    }
  }

  @Nullable
  private Rectangle getCellRectangle(DsmTreeStructure.TreeNode row, DsmTreeStructure.TreeNode col) {
    updateCache();
    final Rectangle r1 = myCache.rowHeaderBounds.get(row);
    final Rectangle r2 = myCache.rowHeaderBounds.get(col);

    if (r1 == null || r2 == null) return null;
    return new Rectangle(r2.y, r1.y, r2.height, r1.height);
  }

  /**
   * Pressing focuses the table so Escape can clear the selection; the cache is refreshed before
   * the handler reads geometry.
   */
  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      requestFocus();
    }
    updateCache();
    myMouseHandler.processMouseEvent(e);
  }

  protected void processMouseMotionEvent(MouseEvent e) {
    super.processMouseMotionEvent(e);
    updateCache();
    myMouseHandler.processMouseMotionEvent(e);
  }

  protected void processKeyEvent(KeyEvent e) {
    super.processKeyEvent(e);
    if (e.isConsumed()) return;

    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      getSelectionModel().clear();
    }
  }

  void ensureCellVisible(DsmTreeStructure.TreeNode row, DsmTreeStructure.TreeNode col) {
    // Deferred to the event thread so pending expansion and layout are applied before the cell is
    // looked up; both nodes must be visible rows.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Rectangle r = getCellRectangle(row, col);
        assert r != null;
        ScrollUtil.center(DsmTableImpl.this, r);
      }
    });


  }

  private void updateRowAnnotations() {
    new RowAnnotationsUpdater<N>(this).updateRowAnnotations();
  }

  boolean isExpanded(DsmTreeStructure.TreeNode node) {
    return myExpandedNodes.contains(node);
  }

  /**
   * Marks the graph stale; children flagged auto-expand are expanded recursively along with the
   * node.
   */
  void expand(DsmTreeStructure.TreeNode node) {
    myGraphUpdateNeeded = true;
    _expand(node);
  }

  private void _expand(DsmTreeStructure.TreeNode node) {
    myExpandedNodes.add(node);

    for (DsmTreeStructure.TreeNode child : node.getChildren()) {
      if (child.isAutoExpand()) {
        _expand(child);
      }
    }
  }


  /**
   * The flag is cleared before updateCache so that call does not come back here. verticesMap maps
   * each model vertex index to the visible row containing it, as filled by fillLeafMap. Morph then
   * relabels each vertex as its row, and the second function sums the weights of edges combined
   * into one. Example: two classes in a collapsed package depending on X with weights 2 and 3
   * become one edge of weight 5.
   */
  private void rebuildGraph() {
    myGraphUpdateNeeded = false;

    updateCache();

    final int[] verticesMap = new int[myModel.getGraph().V()];

    for (int i = 0; i < myCache.myRows.size(); i++) {
      DsmTreeStructure.TreeNode row = myCache.myRows.get(i);
      DsmModelUtil.fillLeafMap(row, i, verticesMap);
    }

    final DataGraph<N, Integer> g = myModel.getGraph();

    myGraph =
    Morph.morph(g,
                new Function<N, DsmTreeStructure.TreeNode<N>>() {
                  public DsmTreeStructure.TreeNode<N> fun(N n) {
                    int v = g.getIndex(n);
                    return myCache.myRows.get(verticesMap[v]);
                  }
                },
                new Function<List<Integer>, Integer>() {
                  public Integer fun(List<Integer> integers) {
                    int result = 0;
                    for (Integer i : integers) {
                      result += i;
                    }
                    return result;
                  }
                });
  }

  void collapse(DsmTreeStructure.TreeNode node) {
    myGraphUpdateNeeded = true;
    _collapse(node);
  }

  private void _collapse(DsmTreeStructure.TreeNode node) {
    // A node that was not expanded is left alone with its descendants. Otherwise non-leaf children
    // are collapsed recursively, so re-expanding shows them closed.
    if (!myExpandedNodes.remove(node)) return;

    DsmTreeStructure.TreeNode[] nodes = node.getChildren();

    for (DsmTreeStructure.TreeNode child : nodes) {
      if (!child.isLeaf()) {
        _collapse(child);
      }
    }
  }

  @Nullable
  DsmTreeStructure.TreeNode<N> row(int y) {
    // Integer division maps a pixel to a row index; an index past the last row yields null.
    int rowNumber = y / myBoxSize;
    if (rowNumber < myCache.myRows.size() && rowNumber>=0) {
      return myCache.myRows.get(rowNumber);
    }
    return null;
  }

  @Nullable
  DsmTreeStructure.TreeNode<N> col(int x) {
    int rowNumber = x / myBoxSize;
    if (rowNumber < myCache.myRows.size() && rowNumber>=0) {
      return myCache.myRows.get(rowNumber);
    }
    return null;
  }

  /**
   * Shows "source -> target (weight)" with the column as source, and only for cells with a nonzero
   * edge.
   */
  @Nullable
  public String getToolTipText(MouseEvent e) {
    updateCache();

    DsmTreeStructure.TreeNode<N> row = row(e.getY());
    DsmTreeStructure.TreeNode<N> col = col(e.getX());

    if (row == null || col == null) return null;

    final Integer v = myCache.rowIndices.get(col);
    final Integer w = myCache.rowIndices.get(row);
    assert v != null;
    assert w != null;

    final Integer dep = myGraph.edge(col, row);

    if (dep == null || dep == 0) return null;

    String sFrom = col.getFullName();
    String sTo = row.getFullName();
    return sFrom + " -> " + sTo + " (" + dep + ")";
  }

  public JComponent getComponent() {
    return this;
  }

  public DsmModel<N> getModel() {
    return myModel;
  }

  public DataGraph<DsmTreeStructure.TreeNode<N>, Integer> getGraph() {
    return myGraph;
  }


  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  /**
   * Scrolling moves by one cell for both unit and block increments.
   */
  public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
    return myBoxSize;
  }

  public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
    return myBoxSize;
  }

  /**
   * Returning false keeps the matrix at its own size, so the scroll pane shows scrollbars instead
   * of stretching it.
   */
  public boolean getScrollableTracksViewportWidth() {
    return false;
  }

  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

}
