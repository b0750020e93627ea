/*
 * Tree node for a filter's implementation class, shown under a filter node with the class icon
 * whether open or closed and a tooltip naming the owning filter.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.nodes.JavaeeClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

public class FilterClassNodeDescriptor extends JavaeeClassNodeDescriptor {
  public FilterClassNodeDescriptor(final PsiClass aClass, final JavaeeNodeDescriptor parentDescriptor, Object parameters) {
    super(aClass, parentDescriptor, parameters);
  }

  public String getNewTooltip() {
    // Requires the parent to be a FilterNodeDescriptor, since any other parent makes the cast
    // throw ClassCastException; the filter-name value may be null.
    String name = ((FilterNodeDescriptor)getParentDescriptor()).getElement().getFilterName().getValue();
    return J2EEBundle.message("tooltip.text.filter.class", new Object[]{name});
  }

  public Icon getNewOpenIcon() {
    return PlatformIcons.CLASS_ICON;
  }

  public Icon getNewClosedIcon() {
    return PlatformIcons.CLASS_ICON;
  }
}
