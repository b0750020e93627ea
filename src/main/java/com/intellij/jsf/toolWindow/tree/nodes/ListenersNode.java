/*
 * Category node for listener-for classes found through annotations in the module's JAM model. Both
 * JsfJamListenerFor and JsfJamListenersFor elements become AnnotatedMembersNode children built on
 * their PSI elements. Faces-config XML adds no nodes here, so listeners come only from
 * annotations.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.jam.event.JsfJamListenerFor;
import com.intellij.jsf.model.jam.event.JsfJamListenersFor;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ListenersNode extends AbstractJsfTypeNode {
  public ListenersNode(final Module module, final JsfModuleNode parent, final boolean inLibs) {
    super(parent, module, JsfNodeTypes.LISTENER_FOR, inLibs);
    setUniformIcon(FacesIcons.LISTENER_FOR_ICON);
  }

  protected void doUpdate() {
    setPlainText(FacesUIBundle.message("listener.node.name"));
  }

  protected void addAnnotatedNodes(final Collection<JsfModelElementNode> annotatedNodes) {
    // isShowFromLibraries decides whether matches from libraries are included.
    for (JsfJamListenerFor listenerFor : JsfJamModel.getModel(getModule()).getListenerFors(isShowFromLibraries())) {
      annotatedNodes.add(new AnnotatedMembersNode<>(getModule(), listenerFor.getPsiElement(), this));
    }

    // JsfJamListenersFor elements are collected the same way, into the same collection, after the
    // JsfJamListenerFor ones.
    for (JsfJamListenersFor componentsFor : JsfJamModel.getModel(getModule()).getListenersFors(isShowFromLibraries())) {
      annotatedNodes.add(new AnnotatedMembersNode<>(getModule(), componentsFor.getPsiElement(), this));
    }
  }

  @NotNull
  protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull FacesDomModel model) {
    // Always an empty list, so no listener entries come from faces-config files.
    Collection<SimpleNode> nodes = new ArrayList<SimpleNode>();
    return nodes;
  }
}
