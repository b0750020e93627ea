package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmTreeStructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.gga.graph.impl.DataGraphImpl;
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
    ClassWriter writer = new ClassWriter(0);
    writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, name, null, "java/lang/Object", null);
    for (int i = 0; i < fieldTypes.length; i++) {
      writer.visitField(Opcodes.ACC_PUBLIC, "f" + i, "L" + fieldTypes[i] + ";", null, null).visitEnd();
    }
    writer.visitEnd();
    return writer.toByteArray();
  }

  /** The dependency graph of the classes (outside any module), as the model builder makes it. */
  public static DataGraph<ClassNode, Integer> graph(byte[]... classes) {
    DependencyVisitor visitor = new DependencyVisitor();
    for (byte[] c : classes) new ClassReader(c).accept(visitor, 4);
    Map<ClassNode, Map<String, Integer>> map = visitor.getDependencies().getMap();
    List<ClassNode> nodes = new ArrayList<ClassNode>(map.keySet());
    DataGraph<ClassNode, Integer> graph = new DataGraphImpl<ClassNode, Integer>(nodes.size(), true);
    for (int i = 0; i < nodes.size(); i++) graph.setNode(i, nodes.get(i));
    for (ClassNode node : nodes) {
      for (Map.Entry<String, Integer> dep : map.get(node).entrySet()) graph.insert(node, new ClassNode(dep.getKey(), null), dep.getValue());
    }
    return graph;
  }

  /** The tree the DSM view shows for classes: grouped by module groups, modules and packages. */
  public static ClassesTopToBottomTreeStructure tree(DataGraph<ClassNode, Integer> graph) {
    return new ClassesTopToBottomTreeStructure(graph);
  }

  public static String names(DsmTreeStructure.TreeNode<?>[] nodes) {
    StringBuilder result = new StringBuilder();
    for (DsmTreeStructure.TreeNode<?> node : nodes) result.append(result.length() == 0 ? "" : " ").append(node.getShortName());
    return result.toString();
  }
}
