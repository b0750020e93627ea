/*
 * Abstract JAM model of an EJB method; JAM supplies getPsiMethod, isValid and
 * getMethodInterceptors through the connector, validity and annotation markers. Most getters look
 * up one annotation on the method's modifier list and convert it: presence flags go through
 * getBooleanValue, and attribute values go through getObjectValue or getEnumValue. Because the
 * lookup runs on every call, results reflect the current source. Of all the annotations read here,
 * only @Init is added to METHOD_META, and its value attribute is read through INIT_META.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamAnnotation;
import com.intellij.jam.annotations.JamAttribute;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.jam.reflect.JamAttributeMeta.singleString;

public abstract class EjbMethodImpl extends CommonModelElement.PsiBase implements EjbMethod, JamElement {
  
  public static final JamAttributeMeta<JamStringAttributeElement<String>> INIT_VALUE_META = singleString("value");
  public static final JamAnnotationMeta INIT_META = new JamAnnotationMeta("javax.ejb.Init").addAttribute(INIT_VALUE_META);

  /**
   * EjbJamContributor binds this meta to methods with EJB, interceptor or web-method annotations
   * and to business methods.
   */
  public static final JamMethodMeta<EjbMethodImpl> METHOD_META =
    new JamMethodMeta<EjbMethodImpl>(EjbMethodImpl.class).addAnnotation(INIT_META);

  public JamStringAttributeElement<String> getInit() {
    return INIT_META.getAttribute(getPsiMethod(), INIT_VALUE_META);
  }

  public GenericValue<Boolean> isRetainIfException() {
    return AnnotationModelUtil.getObjectValue(findAnnotation("javax.ejb.Remove"), "retainIfException", Boolean.class);
  }

  public GenericValue<Boolean> isRemoveMethod() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.ejb.Remove"));
  }

  public GenericValue<TransAttribute> getTransactionAttribute() {
    return AnnotationModelUtil.getEnumValue(findAnnotation("javax.ejb.TransactionAttribute"), "value", TransAttribute.class);
  }

  /**
   * Always a read-only value holding null, whatever annotations the method has.
   */
  public GenericValue<Boolean> isExcluded() {
    return ReadOnlyGenericValue.getInstance(null);
  }

  public GenericValue<Boolean> isTimeoutMethod() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.ejb.Timeout"));
  }


  @JamPsiConnector
  public abstract PsiMethod getPsiMethod();

  @JamPsiValidity
  public abstract boolean isValid();

  public GenericValue<Boolean> isPermitAll() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.annotation.security.PermitAll"));
  }

  public GenericValue<Boolean> isDenyAll() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.annotation.security.DenyAll"));
  }

  /**
   * Reads the allowed roles through attribute metas defined in EnterpriseBeanImpl, so method-level
   * and bean-level role lists are read the same way.
   */
  public List<JamStringAttributeElement<SecurityRoleImpl>> getRolesAllowed() {
    return EnterpriseBeanImpl.ROLES_ALLOWED_META.getAttribute(
      getPsiMethod(), EnterpriseBeanImpl.ROLES_COLLECTION_VALUE_META);
  }

  public GenericValue<Boolean> isExcludeDefaultInterceptors() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.interceptor.ExcludeDefaultInterceptors"));
  }

  public GenericValue<Boolean> isExcludeClassInterceptors() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.interceptor.ExcludeClassInterceptors"));
  }

  /**
   * Each class named in the annotation's value becomes one class attribute element.
   */
  @JamAnnotation("javax.interceptor.Interceptors")
  @JamAttribute("value")
  public abstract List<JamClassAttributeElement> getMethodInterceptors();

  /**
   * Returns null when the method lacks the annotation; the getters above pass that result straight
   * to AnnotationModelUtil, null included.
   */
  protected @Nullable PsiAnnotation findAnnotation(final String annoName) {
    return getPsiMethod().getModifierList().findAnnotation(annoName);
  }

  @NotNull
  public PsiElement getPsiElement() {
    return getPsiMethod();
  }
}
