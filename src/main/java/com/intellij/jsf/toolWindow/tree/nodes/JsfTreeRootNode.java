/*
 * Root of the faces tree. It lists one JsfModuleNode for each project module that has a JSF facet,
 * and it is auto-expanded so those modules are visible at once. It passes its JsfTreeStructure to
 * each module node, so all module nodes read the same nodes config.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.toolWindow.tree.JsfTreeStructure;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsfTreeRootNode extends SimpleNode {
  private Project myProject;
  private JsfTreeStructure myTreeStructure;

  public JsfTreeRootNode(@NotNull Project project, @NotNull JsfTreeStructure treeStructure) {
    super();
    myProject = project;
    myTreeStructure = treeStructure;
  }

  public SimpleNode[] getChildren() {
    List<SimpleNode> result = new ArrayList<SimpleNode>();

    // Modules are scanned anew on each call, in ModuleManager order. Modules without a JSF facet
    // are skipped, so a project with none yields an empty array.
    for(Module module:ModuleManager.getInstance(myProject).getModules()) {
      if (JsfCommonUtils.isJsfFacetDefined(module)) {
        result.add(new JsfModuleNode(module, myTreeStructure, this));
      }
    }
    return result.toArray(new SimpleNode[result.size()]);
  }

  public boolean isAutoExpandNode() {
    return true;
  }
}
