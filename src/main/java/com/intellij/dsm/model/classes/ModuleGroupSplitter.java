/*
 * Splits the classes accepted by a parent node's filter into child tree nodes by module group
 * path. The parent's group path (empty at the top) is compared with the group path of each member
 * class's module. Each distinct next path segment becomes a child group node, in sorted order, and
 * carries its extended path so that the next split call can go one level deeper. Classes whose
 * module sits exactly at the current path get one extra child with null node data. At the top
 * level, classes with no module get another such child.
 */
package com.intellij.dsm.model.classes;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.BooleanFunction;

@SuppressWarnings({"ConstantConditions"})
public class ModuleGroupSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
  private static final Icon ICON_MODULE_GROUP = IconLoader.getIcon("/nodes/moduleGroupClosed.png");
  private static final String[] EMPTY_ARR = new String[0];

  public List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> split(DataGraph<ClassNode, Integer> dataGraph, final BooleanFunction<ClassNode> memberFunction,
                                                                                         TopToBottomTreeStructure.NodeData parentData) {
    // Only this splitter's own node data carries a path, so any other parent data, null included,
    // starts from the root with an empty path.
    String[] currentPath = parentData instanceof MyNodeData ? ((MyNodeData)parentData).myGroups : EMPTY_ARR;

    // for filtering
    Set<String> subGroupsSet = new HashSet<String>();
    boolean modulesInsideFound = false;
    boolean classedOutOfModulesFound = false;

    for (int i = 0; i < dataGraph.V(); i++) {
      ClassNode classNode = dataGraph.getNode(i);
      if (!memberFunction.fun(classNode)) continue;
      Module module = classNode.module;
      // At the top level, a class with no module only records that the no-module child is needed.
      if (module == null && currentPath.length == 0) {
        classedOutOfModulesFound = true;
      }
      else {
        // A module that is in no group gives a null path, which is then treated as the empty path.
        String[] p = ModuleManager.getInstance(module.getProject()).getModuleGroupPath(module);
        if (p == null) p = EMPTY_ARR;
        // A module at exactly the current path goes in the direct-modules child rather than in a
        // subgroup.
        if (Comparing.equal(currentPath, p)) {
          modulesInsideFound = true;
        }
        else if (ArrayUtil.startsWith(p, currentPath)) {
          // Only the next segment is kept. For example, current path ["a"] and module path
          // ["a","b","c"] add "b". A path such as ["x"] matches neither test, so its class ends up
          // in no group child.
          subGroupsSet.add(p[currentPath.length]);
        }
      }
    }

    List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> result = new ArrayList<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>>();


    // The set has already removed duplicate segments, and sorting gives the children in
    // alphabetical order.
    String[] groups = ArrayUtil.toStringArray(subGroupsSet);
    Arrays.sort(groups);

    for (final String group : groups) {
      // For example, current path ["a"] and group "b" give ["a","b"], whose full name is joined as
      // "a.b".
      final String[] subPath = ArrayUtil.append(currentPath, group);
      result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(
        new BooleanFunction<ClassNode>() {
          public boolean fun(ClassNode classNode) {
            Module module = classNode.module;
            if (module == null) return false;
            String[] p = ModuleManager.getInstance(module.getProject()).getModuleGroupPath(module);
            if (p == null) p = EMPTY_ARR;
            // This filter checks only the module's group path, so a class matches whenever its
            // module's path begins with subPath.
            return ArrayUtil.startsWith(p, subPath);
          }
        },
        new MyNodeData(group, StringUtil.join(subPath, "."), ICON_MODULE_GROUP, subPath)
      ));
    }

    // The null node data marks this child as a plain list of modules rather than a named group.
    if (modulesInsideFound) {
      result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(
        new BooleanFunction<ClassNode>() {
          public boolean fun(ClassNode classNode) {
            Module module = classNode.module;
            if (module == null) return false;
            String[] p = ModuleManager.getInstance(module.getProject()).getModuleGroupPath(module);
            if (p == null) p = EMPTY_ARR;
            return Comparing.equal(p, currentPath);
          }
        }, null));
    }

    if (classedOutOfModulesFound) {
      result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(new BooleanFunction<ClassNode>() {
        public boolean fun(ClassNode classNode) {
          Module module = classNode.module;
          return module == null;
        }
      }, null));
    }

    return result;
  }


  // Keeps the full group path of a group node so that a nested split call can recover its position
  // in the hierarchy.
  private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
    private final String[] myGroups;

    public MyNodeData(String shortName, String fullName, Icon icon, String[] groups) {
      super(shortName, fullName, icon);
      myGroups = groups;
    }
  }
}
