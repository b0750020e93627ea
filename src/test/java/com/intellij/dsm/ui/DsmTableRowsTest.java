/*
 * Checks the rows and selections of the DSM table built from generated classes. A table wraps a
 * DsmModelImpl made from a graph and its tree, and its row list is read from myCache after
 * updateCache. Collapsed package rows are checked for summed edge weights, and expanding nodes is
 * checked to change the rows. Adding or widening selections is checked for the row annotations it
 * sets and for how overlapping selections merge.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.dsm.model.classes.ClassNode;
import com.intellij.dsm.model.classes.ClassesTopToBottomTreeStructure;

import java.awt.Font;
import java.util.Collections;
import java.util.List;

import org.gga.graph.maps.DataGraph;
import org.junit.jupiter.api.Test;

import static com.intellij.dsm.model.classes.DsmTestClasses.cls;
import static com.intellij.dsm.model.classes.DsmTestClasses.graph;
import static com.intellij.dsm.model.classes.DsmTestClasses.names;
import static com.intellij.dsm.model.classes.DsmTestClasses.tree;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DsmTableRowsTest {
  /**
   * The font is set before the first updateCache call. Callers read rows from myCache only after
   * that call.
   */
  private static DsmTableImpl<ClassNode> table(ClassesTopToBottomTreeStructure tree, DataGraph<ClassNode, Integer> graph) {
    DsmTableImpl<ClassNode> table = new DsmTableImpl<ClassNode>(new DsmModelImpl<ClassNode>(graph, tree, ClassNode.class));
    table.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
    table.updateCache();
    return table;
  }

  /**
   * With package grouping off, each class is its own row, named by its full name.
   */
  private static DsmTableImpl<ClassNode> flatTable(byte[]... classes) {
    DataGraph<ClassNode, Integer> graph = graph(classes);
    ClassesTopToBottomTreeStructure tree = tree(graph);
    tree.setGroupByPackages(false);
    return table(tree, graph);
  }

  /**
   * updateCache is called again here so that rows reflect any expand made since the last call.
   */
  private static String rows(DsmTableImpl<ClassNode> table) {
    table.updateCache();
    List<TreeNode<ClassNode>> rows = table.myCache.myRows;
    return names(rows.toArray(new TreeNode[rows.size()]));
  }

  @Test
  void aCollapsedPackageSumsTheDependenciesOfItsClasses() {
    // X uses W once and Y uses W twice.
    DataGraph<ClassNode, Integer> graph = graph(cls("a/X", "c/W"), cls("a/Y", "c/W", "c/W"), cls("c/W"));
    DsmTableImpl<ClassNode> table = table(tree(graph), graph);
    assertEquals("a c", rows(table));
    List<TreeNode<ClassNode>> rows = table.myCache.myRows;
    // The collapsed row a has an edge weight of 3, which is 1 + 2 summed over its classes. No edge
    // runs back from c.
    assertEquals(3, table.myGraph.edge(rows.get(0), rows.get(1)));
    assertNull(table.myGraph.edge(rows.get(1), rows.get(0)));

    // Package a is expanded, then its "*" child, which exposes X and Y while c stays collapsed.
    table.expand(rows.get(0));
    table.expand(rows.get(0).getChildren()[0]);
    assertEquals("X Y c", rows(table));
    // Row 1 is Y and row 2 is c, so the edge weight is Y's 2.
    assertEquals(2, table.myGraph.edge(table.myCache.myRows.get(1), table.myCache.myRows.get(2)));
  }

  @Test
  void selectingARowMarksItsDependenciesDependentsAndCycles() {
    // S uses F and C, B uses S, and C uses S. So F is only a dependency, B is only a dependent,
    // and C is both.
    DsmTableImpl<ClassNode> table = flatTable(cls("a/S", "a/F", "a/C"), cls("a/F"), cls("a/B", "a/S"), cls("a/C", "a/S"));
    TreeNode<ClassNode> s = row(table, "a.S");
    table.getSelectionModel().addSelection(DsmSelection.createRowSelection(Collections.singleton(s), 0, 0));
    assertEquals(RowAnnotation.FWD_DEP, table.myRowAnnotations.get(row(table, "a.F")));
    assertEquals(RowAnnotation.BCK_DEP, table.myRowAnnotations.get(row(table, "a.B")));
    assertEquals(RowAnnotation.CYCLE_DEP, table.myRowAnnotations.get(row(table, "a.C")));
    // The selected row itself gets no annotation.
    assertFalse(table.myRowAnnotations.containsKey(s));
  }

  @Test
  void widenedSelectionsSpanFromTheLeadAndReplaceWhatTheyContain() {
    DsmTableImpl<ClassNode> table = flatTable(cls("a/A"), cls("a/B"), cls("a/C"), cls("a/D"));
    assertEquals("a.A a.B a.C a.D", rows(table));
    List<TreeNode<ClassNode>> r = table.myCache.myRows;
    DsmSelectionModel<ClassNode> model = table.getSelectionModel();

    model.addSelection(DsmSelection.createRowSelection(Collections.singleton(r.get(0)), 0, 0));
    // Widening from the lead row 0 to row 2 gives one selection of rows 0 to 2, which replaces the
    // single-row selection.
    model.expandSelection(DsmSelection.createRowSelection(Collections.singleton(r.get(2)), 2, 2));
    assertEquals(1, model.getSelection().size());
    assertEquals(3, model.getSelection().iterator().next().node1.size());
    assertTrue(model.isSelected(r.get(1)));
    assertFalse(model.isSelected(r.get(3)));

    model.clear();
    model.addSelection(DsmSelection.createCellSelection(Collections.singleton(r.get(0)), Collections.singleton(r.get(1)), 0, 0, 1, 1));
    // Cells at row 0 and column 1 widened to row 2 and column 3 cover rows 0 to 2 and columns 1 to
    // 3, which is three nodes on each axis.
    model.expandSelection(DsmSelection.createCellSelection(Collections.singleton(r.get(2)), Collections.singleton(r.get(3)), 2, 2, 3, 3));
    DsmSelection<ClassNode> cells = model.getSelection().iterator().next();
    assertEquals(1, model.getSelection().size());
    assertEquals(3, cells.node1.size());
    assertEquals(3, cells.node2.size());
  }

  @Test
  void aWidenedRowSelectionTakesInTheRowSelectionItOverlaps() {
    DsmTableImpl<ClassNode> table = flatTable(cls("a/A"), cls("a/B"), cls("a/C"), cls("a/D"), cls("a/E"));
    List<TreeNode<ClassNode>> r = table.myCache.myRows;
    DsmSelectionModel<ClassNode> model = table.getSelectionModel();
    // Rows C and D, at indices 2 to 3, are already selected before the single row A is added.
    model.addSelection(DsmSelection.createRowSelection(new java.util.HashSet<TreeNode<ClassNode>>(r.subList(2, 4)), 2, 3));
    model.addSelection(DsmSelection.createRowSelection(Collections.singleton(r.get(0)), 0, 0));
    model.expandSelection(DsmSelection.createRowSelection(Collections.singleton(r.get(2)), 2, 2));
    // rows A..C overlap C..D, so one selection A..D remains
    assertEquals(1, model.getSelection().size());
    DsmSelection<ClassNode> rows = model.getSelection().iterator().next();
    assertEquals(4, rows.node1.size());
    assertEquals(3, rows.end1);
  }

  private static TreeNode<ClassNode> row(DsmTableImpl<ClassNode> table, String name) {
    for (TreeNode<ClassNode> row : table.myCache.myRows) if (row.getShortName().equals(name)) return row;
    // Fails with the missing row's name when no row has that short name.
    throw new AssertionError(name);
  }
}
