/*
 * Tree node for an interceptor class. It extends the interceptor-methods group, so its children
 * are the class's interceptor methods. It adds a label and icon from the interceptor class,
 * navigation to the class's file, and data lookups that expose the interceptor, its file or its
 * class.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class InterceptorNodeDescriptor extends InterceptorMethodsNodeDescriptor<Interceptor> {
  @NonNls public static final String INTERCEPTOR_SELECTED_OR_PARENT = "InterceptorImpl";

  public InterceptorNodeDescriptor(final Interceptor interceptor, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(interceptor, parentDescriptor, parameters);
  }

  public InterceptorNodeDescriptor(final Interceptor interceptor, final Object parameters) {
    super(interceptor, parameters);
  }

  /**
   * Returns an empty array when members are hidden; otherwise the children are the
   * interceptor-method nodes built by the superclass.
   */
  public JavaeeNodeDescriptor[] getChildren() {
    final J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    return super.getChildren();
  }

  public int getWeight() {
    return 10;
  }

  /**
   * "InterceptorImpl" yields the interceptor, VIRTUAL_FILE yields its class file, PSI_ELEMENT
   * yields the interceptor class (null if unresolved), and other ids go to the superclass.
   */
  public Object getData(final String dataId) {
    if (INTERCEPTOR_SELECTED_OR_PARENT.equals(dataId)) {
      return getElement();
    }
    if (DataConstants.VIRTUAL_FILE.equals(dataId)) {
      return findFile();
    }
    if (DataConstants.PSI_ELEMENT.equals(dataId)) {
      return getElement().getInterceptorClass().getValue();
    }
    return super.getData(dataId);
  }

  @Nullable
  private VirtualFile findFile() {
    // Each step may be null: an unresolved class or a class with no containing file both give a
    // null file.
    final PsiClass aClass = getElement().getInterceptorClass().getValue();
    final PsiFile psiFile = aClass == null ? null : aClass.getContainingFile();
    return psiFile == null ? null : psiFile.getVirtualFile();
  }

  /**
   * Opens the class file in the project of the interceptor's module; null when findFile finds
   * none.
   */
  protected Navigatable getNavigatable() {
    final VirtualFile file = findFile();
    return file == null ? null : new OpenFileDescriptor(getElement().getModule().getProject(), file);
  }

  public String getNewNodeText() {
    // The label and its extension both use getClassPresentableText, with the two boolean flags
    // swapped between them. An invalid interceptor yields null.
    if (!this.getElement().isValid()) return null;
    return JavaeeUtil.getClassPresentableText(getElement().getInterceptorClass(), false, true);
  }

  protected String getNewNodeTextExt() {
    if (!this.getElement().isValid()) return null;
    return JavaeeUtil.getClassPresentableText(getElement().getInterceptorClass(), true, false);
  }

  public Icon getNewOpenIcon() {
    return JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON;
  }

  public Icon getNewClosedIcon() {
    return JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON;
  }

}
