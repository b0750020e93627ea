/*
 * Models an EJB bean that is not an entity, reading its settings from annotations and class
 * structure. It takes the transaction management type from the class annotation. It picks a
 * default business interface by walking the superclass chain. It finds the timeout method by
 * scanning the bean's EJB methods. Interfaces from javax.ejb and the two java.io serialization
 * interfaces are filtered out by one shared predicate, which subclasses reuse.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.NonEntityBean;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class NonEntityBeanImpl extends EnterpriseBeanImpl implements NonEntityBean {

  private List<AnnotationGenericValue<PsiMethod>> myTimeoutMethods;

  protected NonEntityBeanImpl(final PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  public GenericValue<TransactionType> getTransactionManagementType() {
    // Reads the "value" attribute of the class's @TransactionManagement as a TransactionType enum.
    return AnnotationModelUtil.getEnumValue(findAnnotation("javax.ejb.TransactionManagement"), "value", TransactionType.class);
  }

  /**
   * A null qualified name counts as standard too, so such an interface is never chosen as a
   * business interface; "javax.ejb.SessionBean" is standard, "pkg.Foo" is not.
   */
  protected boolean isStandardInterface(String qName) {
    return qName == null || qName.startsWith("javax.ejb.") || qName.equals("java.io.Serializable") || qName.equals("java.io.Externalizable");
  }

  /**
   * Returns the single most specific non-standard interface of the class hierarchy,
   * or null if the interfaces are not on one inheritance line.
   */
  @Nullable
  protected PsiClass getDefaultBusinessInterface(PsiClass psiClass) {
    PsiClass psiInterface = null;
    for (PsiClass curClass : JamCommonUtil.getSuperClassList(psiClass)) {
      for (PsiClass aClass : curClass.getInterfaces()) {
        String qName = aClass.getQualifiedName();
        if (!isStandardInterface(qName)) {
          if (psiInterface != null) {
            // If A was kept and B extends A, B replaces it; if B is a supertype of A, A stays.
            if (aClass.isInheritor(psiInterface, true)) {
              psiInterface = aClass;
            }
            else {
              // Two unrelated non-standard interfaces, such as A and C, end the search with null.
              if (!psiInterface.isInheritor(aClass, true)) {
                return null;
              }
            }
          }
          else {
            psiInterface = aClass;
          }
        }
      }
    }
    return psiInterface;
  }

  public GenericValue<PsiMethod> getTimeoutMethodValue() {
    // The first method, in getEjbMethods order, whose timeout flag is exactly TRUE wins; null or
    // false flags are skipped.
    for (EjbMethodImpl method : getEjbMethods()) {
      Boolean value = method.isTimeoutMethod().getValue();
      if (value != null && value) {
        return AnnotationGenericValue.getInstance(method.getPsiMethod(), null, null);
      }
    }
    // Returns the empty value when no method is marked.
    return AnnotationGenericValue.nullInstance();
  }
}
