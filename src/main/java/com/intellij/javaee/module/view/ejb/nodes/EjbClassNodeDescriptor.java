package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.module.view.ejb.EjbClassDeleteProvider;
import com.intellij.javaee.module.view.nodes.JavaeeClassNodeDescriptor;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.Nullable;

/**
 * Node of one class of an enterprise bean (bean class, interfaces, primary key class) with the role it plays.
 */
public class EjbClassNodeDescriptor extends JavaeeClassNodeDescriptor {
  /**
   * The role the class plays for the bean. It may be null, as the constructor accepts a null role.
   */
  protected final EjbClassRoleEnum myClassRoleEnum;

  public EjbClassNodeDescriptor(@Nullable EjbClassRoleEnum role, PsiClass aClass, NodeDescriptor parentDescriptor, Object parameters) {
    super(aClass, parentDescriptor, parameters);
    myClassRoleEnum = role;
  }

  /** The bean class or interface is deleted with its companion interface (see EjbClassDeleteProvider). */
  public DeleteProvider getDeleteProvider() {
    // The role is not passed on. The provider gets the project and the class, with null as the
    // third argument.
    return new EjbClassDeleteProvider(getProject(), getElement(), null);
  }
}
