/*
 * Tree node for a listener's implementation class, shown under a listener node with the class icon
 * and a tooltip built from the parent node's text.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.nodes.JavaeeClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

public class ListenerClassNodeDescriptor extends JavaeeClassNodeDescriptor {
  public ListenerClassNodeDescriptor(final PsiClass aClass, final JavaeeNodeDescriptor parentDescriptor, Object parameters) {
    super(aClass, parentDescriptor, parameters);
  }

  public String getNewTooltip() {
    // The parent must be a ListenerNodeDescriptor. Its text is the listener class's simple name,
    // or empty when the class is unresolved.
    String name = ((ListenerNodeDescriptor)getParentDescriptor()).getNewNodeText();
    return J2EEBundle.message("tooltip.text.listener.class", new Object[]{name});
  }

  public Icon getNewOpenIcon() {
    return PlatformIcons.CLASS_ICON;
  }

  public Icon getNewClosedIcon() {
    return PlatformIcons.CLASS_ICON;
  }
}
