/*
 * Builds dependency graphs from class files generated with ASM and checks the package tree the DSM
 * view shows for them. Raw DependencyVisitor results are turned into a simple graph. Other tests
 * go through the shared helpers, which read the classes for one module, build the ClassNode graph
 * and wrap it in a tree grouped by package. Together the tests pin down grouping, the order of
 * siblings, how cycles are shown, and which class files produce no row.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import org.gga.graph.maps.DataGraph;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

import static com.intellij.dsm.model.classes.DsmTestClasses.cls;
import static com.intellij.dsm.model.classes.DsmTestClasses.graph;
import static com.intellij.dsm.model.classes.DsmTestClasses.names;
import static com.intellij.dsm.model.classes.DsmTestClasses.tree;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DsmModelBuildTest {
  @Test
  void classFilesGiveCountedDependenciesBetweenTheClassesRead() {
    DependencyVisitor visitor = new DependencyVisitor();
    // Each field of a generated class is a reference. A uses C twice, A$Inner and String; A$Inner
    // uses B and A.
    byte[][] classes = {cls("p/A", "p/C", "p/C", "p/A$Inner", "java/lang/String"), cls("p/A$Inner", "p/B", "p/A"), cls("p/B"), cls("p/C")};
    // Flag 4 is ClassReader.SKIP_FRAMES.
    for (byte[] c : classes) new ClassReader(c).accept(visitor, 4);
    DataGraph<String, Integer> graph = visitor.getDependencies().toSimpleGraph();

    // the nested class counts as p.A, references to itself and to classes not read are left out
    assertEquals(3, graph.V());
    // The weight 2 comes from A's two fields of type C.
    assertEquals(2, graph.edge("p.A", "p.C"));
    // The edge to p.B comes from A$Inner's field, since the inner class counts as p.A.
    assertEquals(1, graph.edge("p.A", "p.B"));
    // A$Inner's field of type A becomes a self-reference of p.A, which is dropped.
    assertNull(graph.edge("p.A", "p.A"));
    assertEquals(-1, graph.getIndex("java.lang.String"));
  }

  @Test
  void classesAreGroupedByPackageWithClassesOfAPackageUnderStar() {
    // The packages are a (X), a.b (Y, Z) and c (W). Classes that sit directly in a package go
    // under a "*" child of that package.
    DsmTreeStructure<ClassNode> tree = tree(graph(cls("a/X"), cls("a/b/Y"), cls("a/b/Z"), cls("c/W")));
    TreeNode<ClassNode>[] top = tree.getRootNode().getChildren();
    // siblings without dependencies between them keep name order
    assertEquals("a c", names(top));
    TreeNode<ClassNode> a = top[0];
    assertEquals("* b", names(a.getChildren()));
    assertEquals("a.*", a.getChildren()[0].getFullName());
    assertEquals("a.X", a.getChildren()[0].getChildren()[0].getFullName());
    // Package b has no direct classes of its own, only its "*" child, which holds Y and Z.
    assertEquals("Y Z", names(a.getChildren()[1].getChildren()[0].getChildren()));
  }

  @Test
  void dependentsComeBeforeTheirDependencies() {
    // B -> C -> A: neither name order
    TreeNode<ClassNode> star = tree(graph(cls("a/B", "a/C"), cls("a/C", "a/A"), cls("a/A"))).getRootNode().getChildren()[0].getChildren()[0];
    // The order B C A follows the chain of dependencies rather than the names.
    assertEquals("B C A", names(star.getChildren()));
  }

  @Test
  void aCycleBecomesOneAutoExpandedNodeAfterItsDependents() {
    // P and Q use each other, and R uses P, so R is a dependent of the cycle.
    TreeNode<ClassNode> star = tree(graph(cls("a/P", "a/Q"), cls("a/Q", "a/P"), cls("a/R", "a/P"))).getRootNode().getChildren()[0].getChildren()[0];
    TreeNode<ClassNode>[] children = star.getChildren();
    // The cycle becomes a single node shown as "<->", placed after R, which depends on it.
    assertEquals("R <->", names(children));
    TreeNode<ClassNode> cycle = children[1];
    assertTrue(cycle.isAutoExpand());
    // The cycle is recorded as the pair 0 and 1 and has the two members P and Q.
    assertEquals(0, cycle.getCycles()[0].first);
    assertEquals(1, cycle.getCycles()[0].second);
    assertEquals("P Q", names(cycle.getChildren()));
    // The members are re-parented under the cycle node.
    assertSame(cycle, cycle.getChildren()[0].getParent());
  }

  @Test
  void withinACycleTheHeavierDependentComesFirst() {
    // B -> A three times, A -> B once
    TreeNode<ClassNode> star = tree(graph(cls("a/A", "a/B"), cls("a/B", "a/A", "a/A", "a/A"))).getRootNode().getChildren()[0].getChildren()[0];
    // The weights are B to A three times and A to B once, so B is ordered first.
    assertEquals("B A", names(star.getChildren()[0].getChildren()));
  }

  @Test
  void withoutGroupingTheLeavesShowFullNames() {
    // c.W depends on a.X, so it comes first even though the names would order it last.
    ClassesTopToBottomTreeStructure tree = tree(graph(cls("a/X"), cls("c/W", "a/X")));
    tree.setGroupByPackages(false);
    assertEquals("c.W a.X", names(tree.getRootNode().getChildren()));
  }

  @Test
  void classesOfTheDefaultPackageGoUnderStarAtTheTop() {
    // Main is in the default package. Its "*" group sits at the top level, ahead of package a.
    TreeNode<ClassNode>[] top = tree(graph(cls("Main", "a/X"), cls("a/X"))).getRootNode().getChildren();
    assertEquals("* a", names(top));
    assertEquals("Main", names(top[0].getChildren()));
  }

  @Test
  void moduleInfoAndPackageInfoAreNoRows() {
    // A module-info class file is built by hand, because cls only writes ordinary classes.
    ClassWriter moduleInfo = new ClassWriter(0);
    moduleInfo.visit(Opcodes.V9, Opcodes.ACC_MODULE, "module-info", null, null, null);
    moduleInfo.visitModule("m", 0, null).visitEnd();
    moduleInfo.visitEnd();
    // Neither module-info nor a/package-info becomes a node, so only a.X is left.
    DataGraph<ClassNode, Integer> graph = graph(moduleInfo.toByteArray(), cls("a/package-info", "a/X"), cls("a/X"));
    assertEquals(1, graph.V());
    assertEquals("a.X", graph.getNode(0).className);
  }
}
