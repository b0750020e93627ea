/*
 * Builds the tree node for an enterprise bean. It supplies the label, the icon for the bean kind,
 * a file to open and data lookups. getChildren makes child nodes in a fixed order: the primary key
 * class, then the bean's classes and interfaces, then CMR fields, then CMP fields, then one
 * interceptor-methods group. Every child is first built and then kept only if the module
 * parameters enable it. The static processClasses helpers also serve other callers that pass their
 * own factory for bean classes.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Function;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class EjbNodeDescriptor extends JavaeeObjectDescriptor<EnterpriseBean> {
  /**
   * Data id under which getData returns this node's bean; the key wraps the same id so typed
   * lookups reach the same branch.
   */
  @NonNls public static final String EJB_SELECTED_OR_PARENT = "EjbImpl";
  @NonNls public static final DataKey<EnterpriseBean> EJB_SELECTED_OR_PARENT_KEY = DataKey.create(EJB_SELECTED_OR_PARENT);

  public EjbNodeDescriptor(EnterpriseBean ejb, NodeDescriptor parentDescriptor, Object parameters) {
    super(ejb, parentDescriptor, parameters);
  }

  /**
   * Root-level form: the project is taken from the bean's module, not from a parent descriptor.
   */
  public EjbNodeDescriptor(EnterpriseBean ejb, Object parameters) {
    super(ejb, ejb.getModule().getProject(), parameters);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    final J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    // With members hidden, the bean node has no children at all, not even the interceptor group.
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    final List<JavaeeNodeDescriptor> children = new ArrayList<JavaeeNodeDescriptor>();
    final EnterpriseBean ejb = getElement();

    // Only entity beans get a primary-key node, and only when the primary key class resolves.
    if (ejb instanceof EntityBean) {
      final PsiClass psiClass = ((EntityBean)ejb).getPrimKeyClass().getValue();
      if (psiClass != null) {
        final EjbPKClassNodeDescriptor nodeDescriptor = new EjbPKClassNodeDescriptor(psiClass, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    }

    // The factory returns null for classes that do not resolve or whose nodes the parameters
    // disable. Both class and interfaces are requested.
    processClasses(ejb, new Function<Pair<GenericValue<PsiClass>,EjbClassRoleEnum>, JavaeeNodeDescriptor>() {
      public JavaeeNodeDescriptor fun(final Pair<GenericValue<PsiClass>, EjbClassRoleEnum> s) {
        final PsiClass psiClass = s.getFirst().getValue();
        if (psiClass == null) {
          return null;
        }
        final EjbClassNodeDescriptor nodeDescriptor = new EjbClassNodeDescriptor(s.getSecond(), psiClass, EjbNodeDescriptor.this, parameters);
        return parameters.isNodeEnabled(nodeDescriptor)
               ? nodeDescriptor : null;
      }
    }, true, true, children);

    if (ejb instanceof EntityBean) {
      final EntityBean entityBean = (EntityBean)ejb;
      for (CmrField field : entityBean.getCmrFields()) {
        // CMR fields without a name value are skipped. CMP fields below are added without such a
        // check.
        if (field.getCmrFieldName().getValue() != null) {
          final CmrFieldNodeDescriptor nodeDescriptor = new CmrFieldNodeDescriptor(field, this, parameters);
          if (parameters.isNodeEnabled(nodeDescriptor)) {
            children.add(nodeDescriptor);
          }
        }
      }
      for (CmpField cmpField : entityBean.getCmpFields()) {
        final CmpFieldNodeDescriptor nodeDescriptor = new CmpFieldNodeDescriptor(cmpField, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    }

    // The group node's navigation is overridden to open the file of the bean class, or nothing
    // when that class does not resolve.
    if (hasInterceptorMethods()) {

      final InterceptorMethodsNodeDescriptor<EnterpriseBean> nodeDescriptor =
        new InterceptorMethodsNodeDescriptor<EnterpriseBean>(getElement(), this, parameters) {
          @Override
          protected Navigatable getNavigatable() {
            final EnterpriseBean ejb = getElement();
            final GenericValue<PsiClass> ejbClass = ejb.getEjbClass();
            if (ejbClass.getValue() == null) {
              return null;
            }
            return new OpenFileDescriptor(getProject(), ejbClass.getValue().getContainingFile().getVirtualFile());
          }
      };
      if (parameters.isNodeEnabled(nodeDescriptor)) {
        children.add(nodeDescriptor);
      }
    }
    return children.toArray(new JavaeeNodeDescriptor[children.size()]);
  }

  public int getWeight() {
    return 5;
  }

  public boolean expandOnDoubleClick() {
    return false;
  }

  /**
   * "EjbImpl" yields the bean itself, VIRTUAL_FILE yields findFile's result, and any other id goes
   * to the superclass.
   */
  public Object getData(final String dataId) {
    if (EJB_SELECTED_OR_PARENT.equals(dataId)) {
      return getElement();
    }
    if (DataConstants.VIRTUAL_FILE.equals(dataId)) {
      return findFile();
    }
    return super.getData(dataId);
  }

  @Nullable
  private VirtualFile findFile() {
    // If the bean has an EjbBase implementation in the merged model, the result comes from
    // EjbAsVirtualFileImpl, even when that is null. Only beans without one fall back to the source
    // file of the bean class.
    final EjbBase ejbBase = ModelMergerUtil.getImplementation(getElement(), EjbBase.class);
    if (ejbBase != null) {
      return EjbAsVirtualFileImpl.findFile(getElement());
    }

    final PsiClass aClass = getElement().getEjbClass().getValue();
    if (aClass != null) {
      return aClass.getContainingFile().getVirtualFile();
    }
    return null;
  }

  /**
   * Navigation opens whatever findFile returns in the bean module's project, and is null when no
   * file is found.
   */
  protected Navigatable getNavigatable() {
    final VirtualFile file = findFile();
    return file == null ? null : new OpenFileDescriptor(getElement().getModule().getProject(), file);
  }

  public String getNewNodeText() {
    // An invalid bean yields a null label instead of reading its name.
    if (!this.getElement().isValid()) return null;
    return getElement().getEjbName().getValue();
  }

  protected String getNewNodeTextExt() {
    if (!this.getElement().isValid()) return null;
    return JavaeeUtil.getClassPresentableText(getElement().getEjbClass(), true, false);
  }

  /**
   * Picks the icon by bean kind in the order entity, session, message-driven; any other bean gets
   * the generic EJB icon.
   */
  public static Icon getEjbIcon(EnterpriseBean ejb) {
    if (ejb instanceof EntityBean) {
      return JavaeeIcons.ENTITY_BEAN;
    }
    else if (ejb instanceof SessionBean) {
      return JavaeeIcons.SESSION_BEAN;
    }
    else if (ejb instanceof MessageDrivenBean) {
      return JavaeeIcons.MESSAGE_BEAN;
    }
    // strange bean without ejb object
    return JavaeeIcons.EJB_ICON;
  }

  public Icon getNewOpenIcon() {
    return getEjbIcon(getElement());
  }

  public Icon getNewClosedIcon() {
    return getEjbIcon(getElement());
  }

  /**
   * Array form of processClasses that collects into a fresh list.
   */
  protected static JavaeeNodeDescriptor[] processClasses(EnterpriseBean ejb,
                                                         final Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, JavaeeNodeDescriptor> factory,
                                                         final boolean includeClass,
                                                         final boolean includeInterfaces) {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    processClasses(ejb, factory, includeClass, includeInterfaces, result);
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  protected static void processClasses(EnterpriseBean ejb,
                                       final Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, JavaeeNodeDescriptor> factory,
                                       final boolean includeClass,
                                       final boolean includeInterfaces,
                                       final List<JavaeeNodeDescriptor> result) {
    // The caller's factory is wrapped in a Function that only delegates to it. includeInterfaces
    // fills two arguments of collectEjbClasses, and everything it returns is appended to result.
    result.addAll(
      EjbCommonModelUtil.collectEjbClasses(
        ejb, includeClass, includeInterfaces, includeInterfaces, new Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, JavaeeNodeDescriptor>() {
          public JavaeeNodeDescriptor fun(final Pair<GenericValue<PsiClass>, EjbClassRoleEnum> s) {
            return factory.fun(s);
          }
        }
      )
    );
  }

  private boolean hasInterceptorMethods() {
    // Beans whose descriptor version orders before 3.0 never get an interceptor group.
    if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(getElement().getEjbVersion()) > 0) return false;

    // The find-first processor stops at the first interceptor method, so this only checks that one
    // exists and does not count them.
    final CommonProcessors.FindFirstProcessor<InterceptorMethod> findFirstProcessor = new CommonProcessors.FindFirstProcessor<InterceptorMethod>();
    getElement().processInterceptorMethods(null, findFirstProcessor);
    return findFirstProcessor.isFound();
  }

}
