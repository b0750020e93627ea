/*
 * Reads and edits the method entries (bean name, interface kind, method name, parameter types)
 * held in an EJB assembly descriptor, at three scopes: the whole bean, one interface class, or one
 * method. Subclasses supply the entries to scan through processMethods and pick or create the
 * entry to change through getRelevantMethodAttribute. Each set* method collects the matching
 * entries, asks the subclass for the relevant one, then fills in its fields or deletes it. The
 * three subclasses cover the exclude list, role-based method permissions and container
 * transactions. The static processMethods walks a container's entries and reports each target as
 * an Object array.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.jam.view.JamUserResponse;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.MethodIntf;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.ContainerTransaction;
import com.intellij.javaee.model.xml.ejb.ExcludeList;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodContainer;
import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.util.ArrayConsumer;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.AbstractMethodResolveConverter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MethodContainerHelper {
  /**
   * Feeds the subclass's candidate entries to the processor; the shown subclasses ignore what
   * process returns, so a scan is never cut short.
   */
  protected abstract void processMethods(Processor<Method> processor);

  /**
   * The filter passes only entries accepted by cond to the collector, so the list keeps container
   * order; subclasses take its first element as the entry to reuse.
   */
  @NotNull private List<Method> collectAttributes(final Condition<Method> cond) {
    List<Method> result = new ArrayList<Method>();
    processMethods(new FilteringProcessor<Method>(cond, new CommonProcessors.CollectProcessor<Method>(result)));
    return result;
  }

  /**
   * Bean-wide entries match the bean name, have no method-intf and use method name "*"; a "*"
   * entry with method-intf HOME is left out here and found by getClassAttributes instead.
   */
  @NotNull public final List<Method> getEjbAttributes(final EnterpriseBean ejb) {
    return collectAttributes(
      new Condition<Method>() {
        public boolean value(final Method attr) {
          return Comparing.equal(ejb.getEjbName().getValue(), attr.getEnterpriseBean().getStringValue()) &&
                 attr.getMethodIntf().getValue() == null &&
                 "*".equals(attr.getMethod().getStringValue());
        }
      }
    );
  }

  @Nullable
  private static PsiClass getPsiClassByType(final EnterpriseBean ejb, final MethodIntf methodIntf) {
    // An entry with no interface kind has no class to resolve.
    if (methodIntf == null) return null;
    // Each kind maps to the class the bean declares for it; a kind this bean type cannot have,
    // such as MESSAGE_ENDPOINT on a session bean, gives null.
    switch (methodIntf) {
      case HOME: return ejb instanceof EjbWithHome? ((EjbWithHome)ejb).getHome().getValue() : null;
      case LOCAL: return ejb instanceof EjbWithHome? ((EjbWithHome)ejb).getLocal().getValue() : null;
      case LOCAL_HOME: return ejb instanceof EjbWithHome ? ((EjbWithHome)ejb).getLocalHome().getValue() : null;

      case MESSAGE_ENDPOINT:
        return ejb instanceof MessageDrivenBean ? ((MessageDrivenBean)ejb).getMessageListenerInterface().getValue() : null;

      case REMOTE: return ejb instanceof EjbWithHome ? ((EjbWithHome)ejb).getRemote().getValue() : null;
      case SERVICE_ENDPOINT:
        return ejb instanceof SessionBean ? ((SessionBean)ejb).getServiceEndpoint().getValue() : null;
      // TIMER resolves to the bean class itself, for any bean type.
      case TIMER: return ejb.getEjbClass().getValue();
    }
    return null;
  }

  /**
   * Hook that turns a request into create-or-update (true) or delete (false); this default returns
   * the request unchanged and ignores the role.
   */
  protected boolean set(final boolean set, final String role) {
    return set;
  }

  /**
   * Class-wide entries are "*" entries of this bean whose method-intf resolves to psiClass; with a
   * null psiClass, entries without method-intf also match, since Comparing.equal treats two nulls
   * as equal.
   */
  public final List<Method> getClassAttributes(final PsiClass psiClass, final EnterpriseBean ejb) {
    return collectAttributes(
      new Condition<Method>() {
        public boolean value(final Method attr) {
          return Comparing.equal(ejb.getEjbName().getValue(), attr.getEnterpriseBean().getStringValue()) &&
                 Comparing.equal(psiClass, getPsiClassByType(ejb, attr.getMethodIntf().getValue())) &&
                 "*".equals(attr.getMethod().getStringValue());
        }
      }
    );
  }

  /**
   * Method entries match the bean name and the method signature; the interface kind narrows the
   * match only when it resolves to a class.
   */
  public final List<Method> getMethodAttributes(
    final PsiMethod psiMethod,
    final PsiClass psiClass,
    final EnterpriseBean ejb) {

    return collectAttributes(
      new Condition<Method>() {
        public boolean value(final Method attr) {
          if (!Comparing.equal(ejb.getEjbName().getValue(), attr.getEnterpriseBean().getStringValue())) {
            return false;
          }

          final PsiClass psiClassByType = getPsiClassByType(ejb, attr.getMethodIntf().getValue());
          // An entry with no method-intf, or one whose class is unset, gives null here and so
          // matches the method in every interface; an entry for REMOTE matches only when psiClass
          // is the remote class.
          if (psiClassByType != null && !Comparing.equal(psiClass, psiClassByType)) {
            return false;
          }

          return methodsHaveEqualSignatures(psiMethod, attr);
        }
      }
    );
  }

  private static boolean methodsHaveEqualSignatures(final PsiMethod psiMethod, final Method attr) {
    return Comparing.equal(psiMethod.getName(), attr.getMethod().getStringValue())
           && AbstractMethodResolveConverter.methodParamsMatchSignature(attr.getMethodParams(), psiMethod);
  }

  /**
   * Given the matching entries, returns the one to update or delete; when wantToSet is true the
   * set* methods assert a non-null result, so the subclass must add an entry if none fits.
   */
  @Nullable
  protected abstract Method getRelevantMethodAttribute(List<Method> ejbAttributes,
                                                       EnterpriseBean ejb,
                                                       String transAttribute,
                                                       boolean wantToSet);

  public final void setEjbAttribute(final EnterpriseBean ejb,
                                    final String transAttribute,
                                    final boolean set,
                                    final JamUserResponse response) {
    final List<Method> list = getEjbAttributes(ejb);
    // The request is filtered through the hook before the entry is chosen, so a subclass can turn
    // a set into a delete.
    final boolean flag = set(set, transAttribute);

    final Method newAttr = getRelevantMethod(list, ejb, transAttribute, flag);

    if (flag) {
      assert newAttr != null;
      // Only the method name is written here, so a newly created entry has no method-intf and
      // getEjbAttributes will find it next time.
      newAttr.getMethod().setStringValue("*");
    }
    else {
      deleteMethod(newAttr, response);
    }
  }

  private static void deleteMethod(final Method newAttr, final JamUserResponse response) {
    EjbUtil.deleteModelElement(newAttr, response);
  }

  @Nullable
  private Method getRelevantMethod(final List<Method> list, final EnterpriseBean ejb, final String transAttribute, final boolean flag) {
    // The bean name is written before the caller decides to fill or delete the entry, so a new
    // entry is tied to this bean from the start.
    final Method newAttr = getRelevantMethodAttribute(list, ejb, transAttribute, flag);

    if (newAttr != null) {
      newAttr.getEnterpriseBean().setStringValue(ejb.getEjbName().getValue());
    }

    return newAttr;
  }

  /**
   * Lists each interface kind whose declared class is equivalent to psiClass, in the fixed order
   * HOME, LOCAL, LOCAL_HOME, MESSAGE_ENDPOINT, REMOTE, SERVICE_ENDPOINT; TIMER is never listed,
   * and a null class gives an empty array.
   */
  @NotNull
  private static MethodIntf[] getClassRoles(final PsiClass psiClass, final EnterpriseBean ejb) {
    if (psiClass == null) return new MethodIntf[0];

    final PsiManager manager = psiClass.getManager();
    List<MethodIntf> result = new ArrayList<MethodIntf>();
    if (ejb instanceof EjbWithHome && manager.areElementsEquivalent(psiClass, ((EjbWithHome)ejb).getHome().getValue())) {
      result.add(MethodIntf.HOME);
    }
    if (ejb instanceof EjbWithHome && manager.areElementsEquivalent(psiClass, ((EjbWithHome)ejb).getLocal().getValue())) {
      result.add(MethodIntf.LOCAL);
    }
    if (ejb instanceof EjbWithHome && manager.areElementsEquivalent(psiClass, ((EjbWithHome)ejb).getLocalHome().getValue())) {
      result.add(MethodIntf.LOCAL_HOME);
    }
    if (ejb instanceof MessageDrivenBean && manager.areElementsEquivalent(psiClass, ((MessageDrivenBean)ejb).getMessageListenerInterface()
      .getValue())) {
      result.add(MethodIntf.MESSAGE_ENDPOINT);
    }
    if (ejb instanceof EjbWithHome && manager.areElementsEquivalent(psiClass, ((EjbWithHome)ejb).getRemote().getValue())) {
      result.add(MethodIntf.REMOTE);
    }
    if (ejb instanceof SessionBean && manager.areElementsEquivalent(psiClass, ((SessionBean)ejb).getServiceEndpoint().getValue())) {
      result.add(MethodIntf.SERVICE_ENDPOINT);
    }

    return result.toArray(new MethodIntf[result.size()]);
  }

  public final void setClassAttribute(final PsiClass psiClass,
                                      final EnterpriseBean ejb,
                                      final String transAttribute,
                                      final boolean set,
                                      final JamUserResponse response) {
    final List<Method> ejbAttributes = getClassAttributes(psiClass, ejb);
    final boolean flag = set(set, transAttribute);

    final Method newAttr = getRelevantMethod(ejbAttributes, ejb, transAttribute, flag);

    if (flag) {
      assert newAttr != null;

      // Only the first role is written: a class declared as both local and remote interface gets
      // LOCAL. If the class plays no role, method-intf is left as it was.
      final MethodIntf[] classRoles = getClassRoles(psiClass, ejb);
      if (classRoles.length > 0) newAttr.getMethodIntf().setValue(classRoles[0]);
      newAttr.getMethod().setStringValue("*");
    }
    else {
      deleteMethod(newAttr, response);
    }
  }

  public final void setMethodAttribute(final PsiMethod psiMethod,
                                       final PsiClass psiClass,
                                       final EnterpriseBean ejb,
                                       final String transAttribute,
                                       final boolean set,
                                       final JamUserResponse response) {
    final List<Method> ejbAttributes;
    ejbAttributes = getMethodAttributes(psiMethod, psiClass, ejb);

    final boolean flag = set(set, transAttribute);
    final Method newAttr = getRelevantMethod(ejbAttributes, ejb, transAttribute, flag);

    if (flag) {
      assert newAttr != null;

      // Same role choice as for class entries: the first matching kind wins, and with none the
      // existing method-intf stays.
      final MethodIntf[] classRoles = getClassRoles(psiClass, ejb);
      if (classRoles.length > 0) newAttr.getMethodIntf().setValue(classRoles[0]);

      newAttr.getMethod().setStringValue(psiMethod.getName());
      // Parameters are cleared and rebuilt from the method, one method-param per parameter in
      // order, so a reused entry keeps no stale types; foo(int, String) yields two params, int
      // then String.
      final MethodParams methodParams = newAttr.getMethodParams();
      methodParams.undefine();
      for (PsiParameter psiParameter : psiMethod.getParameterList().getParameters()) {
        methodParams.addMethodParam().setValue(psiParameter.getType());
      }
    }
    else {
      deleteMethod(newAttr, response);
    }
  }

  /**
   * For each entry, resolves the bean and the interface class, then reports targets as {facet,
   * bean}, {facet, bean, class} or {facet, bean, class, method}.
   */
  public static void processMethods(final EjbFacet facet, final MethodContainer container, final ArrayConsumer<Object> consumer) {
    final List<Method> attributeList = container.getMethods();
    for (Method method : attributeList) {
      final EnterpriseBean bean = method.getEnterpriseBean().getValue();

      final PsiClass psiClass = getPsiClassByType(bean, method.getMethodIntf().getValue());

      final String name = method.getMethod().getStringValue();
      // A "*" entry reports the bean, or the class when method-intf resolves to one; there is no
      // else, so control still reaches the method lookup below.
      if ("*".equals(name)) {
        if (psiClass != null) {
          consumer.consume(new Object[]{facet, bean, psiClass});
        }
        else {
          consumer.consume(new Object[]{facet, bean});
        }
      }
      if (psiClass != null) {
        // The true flag makes the lookup include inherited methods; each one with a matching
        // signature is reported on its own, so overloads with equal parameter types can each
        // appear.
        final PsiMethod[] psiMethods = psiClass.findMethodsByName(name, true);
        for (PsiMethod psiMethod : psiMethods) {
          if (methodsHaveEqualSignatures(psiMethod, method)) {
            consumer.consume(new Object[]{facet, bean, psiClass, psiMethod});
          }
        }
      }
    }
  }

  /**
   * Works on a single exclude list; the role or attribute argument plays no part in choosing or
   * filling an entry.
   */
  public static class ExcludeListHelper extends MethodContainerHelper {
    private final ExcludeList myExcludeList;

    public ExcludeListHelper(final ExcludeList excludeList) {
      myExcludeList = excludeList;
    }

    protected void processMethods(Processor<Method> processor) {
      for (final Method method : myExcludeList.getMethods()) {
        processor.process(method);
      }
    }

    protected Method getRelevantMethodAttribute(final List<Method> ejbAttributes,
                                                final EnterpriseBean ejb,
                                                final String transAttribute,
                                                final boolean wantToSet) {
      // Reuses the first matching entry and adds a new one to the exclude list only when setting;
      // with no match and a delete request, null is returned.
      final boolean empty = ejbAttributes.isEmpty();
      if (empty && !wantToSet) return null;

      return empty ? myExcludeList.addMethod() : ejbAttributes.get(0);
    }
  }

  /**
   * Scans every method-permission element; the role name travels in transAttribute, and a null
   * role stands for unchecked access.
   */
  public static class MethodPermissionHelper extends MethodContainerHelper {
    private final AssemblyDescriptor myAssemblyDescriptor;

    public MethodPermissionHelper(final AssemblyDescriptor assemblyDescriptor) {
      myAssemblyDescriptor = assemblyDescriptor;
    }

    protected void processMethods(Processor<Method> processor) {
      for (final MethodPermission permission : myAssemblyDescriptor.getMethodPermissions()) {
        for (final Method method : permission.getMethods()) {
          processor.process(method);
        }
      }
    }

    protected Method getRelevantMethodAttribute(final List<Method> ejbAttributes,
                                                final EnterpriseBean ejb,
                                                final String transAttribute,
                                                final boolean wantToSet) {
      Method newAttr = null;
      for (final Method methodAttribute : ejbAttributes) {
        // Every entry reached through processMethods here is a child of a MethodPermission, so the
        // cast holds for the collected list.
        MethodPermission permission = (MethodPermission)methodAttribute.getParent();
        // Prefers an entry whose permission already grants the role; for a null role, this means a
        // permission with no role names.
        if (containsRoleWithName(permission, transAttribute)) {
          newAttr = methodAttribute;
          break;
        }
      }

      if (newAttr == null) {
        if (!wantToSet) return null;

        // No fitting entry: a new permission element holding one method entry is created.
        newAttr = myAssemblyDescriptor.addMethodPermission().addMethod();
      }

      MethodPermission permission = (MethodPermission)newAttr.getParent();
      // A non-null role is written into role names; a null role marks the permission unchecked
      // instead.
      if (transAttribute != null) {
        final List<GenericDomValue<SecurityRole>> roleNames = permission.getRoleNames();
        if (roleNames.isEmpty()) {
          permission.addRoleName().setStringValue(transAttribute);
        }
        else if (!containsRoleWithName(permission, transAttribute)) {
          // A permission that already grants the role is left as it is, so no other role is revoked.
          roleNames.get(0).setStringValue(transAttribute);
        }
      }
      else {
        permission.getUnchecked().setValue(Boolean.TRUE);
      }

      return newAttr;
    }
  }


  /**
   * A null role matches only a permission with no role names; otherwise role strings are compared
   * one by one, so roles [admin, user] with "user" give true and an empty list with "admin" gives
   * false.
   */
  public static boolean containsRoleWithName(final MethodPermission permission, final String transAttribute) {
    final List<GenericDomValue<SecurityRole>> roleNames = permission.getRoleNames();
    if (roleNames.isEmpty()) {
      return transAttribute == null;
    }
    for (final GenericDomValue<SecurityRole> roleName : roleNames) {
      if (Comparing.strEqual(roleName.getStringValue(), transAttribute)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Scans every container-transaction element; transAttribute carries the transaction attribute
   * value.
   */
  public static class ContainerTransactionHelper extends MethodContainerHelper {
    private final AssemblyDescriptor myAssemblyDescriptor;

    public ContainerTransactionHelper(final AssemblyDescriptor assemblyDescriptor) {
      myAssemblyDescriptor = assemblyDescriptor;
    }

    protected void processMethods(Processor<Method> processor) {
      for (final ContainerTransaction permission : myAssemblyDescriptor.getContainerTransactions()) {
        for (final Method method : permission.getMethods()) {
          processor.process(method);
        }
      }
    }

    /**
     * A null attribute always means delete: set=true with a null attribute gives false, so no
     * entry is created.
     */
    protected boolean set(final boolean set, final String transAttribute)  {
      return set && !Comparing.strEqual(transAttribute, null);
    }

    protected Method getRelevantMethodAttribute(final List<Method> ejbAttributes,
                                                final EnterpriseBean ejb,
                                                final String transAttribute,
                                                final boolean wantToSet) {
      // Reuses the first matching entry, or adds a new container-transaction holding one method
      // when setting.
      final boolean empty = ejbAttributes.isEmpty();
      if (empty && !wantToSet) return null;

      // The attribute is stored on the parent ContainerTransaction, so writing it affects every
      // method listed in that same element.
      final Method newAttr = empty ? myAssemblyDescriptor.addContainerTransaction().addMethod() : ejbAttributes.get(0);
      ((ContainerTransaction)newAttr.getParent()).getTransAttribute().setStringValue(transAttribute);
      return newAttr;
    }
  }
}
