package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.module.Module;

import java.util.Map;

import org.gga.graph.maps.DataGraph;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

/**
 * Classes made in the tests: each is a class file with a field for every class it refers to.
 */
public final class DsmTestClasses {
  private DsmTestClasses() {
  }

  /** A class (internal name) extending Object with one field of each given type (internal names). */
  public static byte[] cls(String name, String... fieldTypes) {
    // With flag 0 nothing is computed. No methods, not even a constructor, are written, so there
    // are no frames or stack sizes to compute.
    ClassWriter writer = new ClassWriter(0);
    writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, name, null, "java/lang/Object", null);
    for (int i = 0; i < fieldTypes.length; i++) {
      // Fields are named f0, f1 and so on, so a type may be given twice. Each field then counts as
      // a separate reference.
      writer.visitField(Opcodes.ACC_PUBLIC, "f" + i, "L" + fieldTypes[i] + ";", null, null).visitEnd();
    }
    writer.visitEnd();
    return writer.toByteArray();
  }

  /** The dependency graph of the classes, all of one module "m", as the model builder makes it from the classes it read. */
  public static DataGraph<ClassNode, Integer> graph(byte[]... classes) {
    DependencyVisitor visitor = new DependencyVisitor();
    // The module is set before any class is read, so every node belongs to "m".
    visitor.setCurrentModule(Dom.of(Module.class, Map.of("getName", "m")));
    for (byte[] c : classes) new ClassReader(c).accept(visitor, 4);
    // Only computeGraph is used, on the dependency map read above.
    return new ClassesDsmModelBuilder(null, null, null).computeGraph(visitor.getDependencies().getMap());
  }

  /** The tree the DSM view shows for classes, grouped by packages (the one module "m" not shown as a level). */
  public static ClassesTopToBottomTreeStructure tree(DataGraph<ClassNode, Integer> graph) {
    ClassesTopToBottomTreeStructure tree = new ClassesTopToBottomTreeStructure(graph);
    // Without module grouping, packages form the top level.
    tree.setGroupByModules(false);
    return tree;
  }

  public static String names(DsmTreeStructure.TreeNode<?>[] nodes) {
    StringBuilder result = new StringBuilder();
    // Short names are joined with single spaces, with none leading.
    for (DsmTreeStructure.TreeNode<?> node : nodes) result.append(result.length() == 0 ? "" : " ").append(node.getShortName());
    return result.toString();
  }
}
