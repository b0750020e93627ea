/*
 * Groups the interceptor methods of any InterceptorMethodContainer under one node with a fixed
 * title and the interceptor-class icon. getChildren walks the container's interceptor methods and
 * makes a method node with the interceptor-method icon for each one that resolves. Subclasses and
 * anonymous subclasses, such as the one EjbNodeDescriptor makes, reuse this child-building and
 * change navigation or data.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodContainer;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.psi.PsiMethod;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class InterceptorMethodsNodeDescriptor<T extends InterceptorMethodContainer> extends JavaeeObjectDescriptor<T> {
  public static final Icon INTERCEPTOR_METHOD_CONTAINER = JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON;

  /**
   * Equality covers the runtime class as well as the container, so an anonymous subclass and this
   * class built on the same container are not equal.
   */
  public Object[] getEqualityObjects() {
    return new Object[] {getElement(), getClass()};
  }

  public InterceptorMethodsNodeDescriptor(final T container, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(container, parentDescriptor, parameters);
  }

  /**
   * Root-level form: the project comes from the container's PsiManager.
   */
  public InterceptorMethodsNodeDescriptor(final T container, final Object parameters) {
    super(container, container.getPsiManager().getProject(), parameters);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    final J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    final List<JavaeeNodeDescriptor> children = new ArrayList<JavaeeNodeDescriptor>();
    // The processor always returns true, so every interceptor method is visited. Entries whose
    // PsiMethod does not resolve are skipped.
    getElement().processInterceptorMethods(null, new Processor<InterceptorMethod>() {
      public boolean process(final InterceptorMethod t) {
        final PsiMethod method = t.getMethod();
        if (method != null) {
          // Anonymous subclass so both of the method node's icons show the interceptor-method icon
          // instead of MethodNodeDescriptor's icons.
          final MethodNodeDescriptor nodeDescriptor = new MethodNodeDescriptor(method, InterceptorMethodsNodeDescriptor.this, getParameters()) {
            public Icon getNewClosedIcon() {
              return JavaeeIcons.EJB_INTERCEPTOR_METHOD_ICON;
            }

            protected Icon getNewOpenIcon() {
              return JavaeeIcons.EJB_INTERCEPTOR_METHOD_ICON;
            }
          };
          if (parameters.isNodeEnabled(nodeDescriptor)) {
            children.add(nodeDescriptor);
          }
        }
        return true;
      }
    });
    return children.toArray(new JavaeeNodeDescriptor[children.size()]);
  }

  public int getWeight() {
    return 10;
  }

  public String getNewNodeText() {
    return J2EEBundle.message("interceptor.method.container.node.title");
  }

  public Icon getNewOpenIcon() {
    return INTERCEPTOR_METHOD_CONTAINER;
  }

  public Icon getNewClosedIcon() {
    return INTERCEPTOR_METHOD_CONTAINER;
  }
}
