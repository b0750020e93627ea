/*
 * Splits the classes accepted by a parent node's filter into one child per module, in sorted name
 * order, plus one child with null data for classes that have no module. When the parent is already
 * a module node, it returns a single child that reuses the parent's filter with null data, so
 * splitting by module happens only once along a branch.
 */
package com.intellij.dsm.model.classes;

import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.BooleanFunction;

class ModuleSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
  private final static Icon ICON_MODULE = IconLoader.getIcon("/nodes/ModuleClosed.png");

  public List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> split(DataGraph<ClassNode, Integer> dataGraph, final BooleanFunction<ClassNode> memberFunction,
                                                                                         TopToBottomTreeStructure.NodeData parentData) {
    List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> result = new ArrayList<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>>();

    if (parentData instanceof MyNodeData) { // one level up;
      result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(memberFunction, null));
      return result;
    }

    // Classes without a module are kept by identity in this set, which the no-module child's
    // filter captures. That child's membership is therefore fixed when split runs.
    Set<ClassNode> globalClasses = new HashSet<ClassNode>();
    Set<String> moduleNamesSet = new HashSet<String>();
    for (int i = 0; i < dataGraph.V(); i++) {
      ClassNode node = dataGraph.getNode(i);
      if (!memberFunction.fun(node)) continue;
      if (node.module != null) {
        moduleNamesSet.add(node.module.getName());
      }
      else {
        globalClasses.add(node);
      }
    }

    String[] moduleNames = ArrayUtil.toStringArray(moduleNamesSet);
    // The set removes repeated module names, and sorting orders the children alphabetically.
    Arrays.sort(moduleNames);

    for (final String moduleName : moduleNames) {
      result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(
        new And<ClassNode>(memberFunction, new BooleanFunction<ClassNode>() {
          public boolean fun(ClassNode classNode) {
            return classNode.getModuleName().equals(moduleName);
          }
        }), new MyNodeData(moduleName)));
    }

    // The no-module child appears only when at least one member class had no module.
    if (!globalClasses.isEmpty()) {
      result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(
        new BooleanFunction<ClassNode>() {
          public boolean fun(ClassNode classNode) {
            return globalClasses.contains(classNode);
          }
        }, null));
    }

    return result;
  }

  private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
    public MyNodeData(String moduleName) {
      super(moduleName, moduleName, ICON_MODULE);
    }
  }
}
