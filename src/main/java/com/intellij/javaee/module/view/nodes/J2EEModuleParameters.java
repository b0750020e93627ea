package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;

/**
 * Settings of a Java EE tree: whether nodes list their members (classes, methods); every node is shown unless a
 * subclass filters them.
 */
public class J2EEModuleParameters implements JamTreeParameters {
  private final boolean myShowMembers;

  /**
   * False hides the members of classes and beans in the tree.
   */
  public J2EEModuleParameters(boolean showMembers) {
    myShowMembers = showMembers;
  }

  public boolean showMembers() {
    return myShowMembers;
  }

  /**
   * Every node is enabled here; subclasses narrow this.
   */
  public boolean isNodeEnabled(NodeDescriptor nodeDescriptor) {
    return true;
  }
}
