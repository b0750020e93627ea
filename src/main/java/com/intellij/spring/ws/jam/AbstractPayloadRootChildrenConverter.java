package com.intellij.spring.ws.jam;

import com.intellij.jam.JamSimpleReferenceConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Converter of an annotation attribute whose meaning depends on the PayloadRoot of the enclosing
 * method, such as its local part or the XPath of one of its parameters.
 */
public abstract class AbstractPayloadRootChildrenConverter extends JamSimpleReferenceConverter<String> {

  public String fromString(@Nullable String s, JamStringAttributeElement<String> context) {
    return s;
  }

  /**
   * @return the PayloadRoot model of the method holding the annotation, null outside such a method
   */
  @Nullable
  protected static SpringWebServicePayloadRoot getPayLoadRoot(JamStringAttributeElement<String> context) {
    final PsiAnnotation annotation = context.getParentAnnotationElement() == null ? null : context.getParentAnnotationElement().getPsiElement();
    final PsiMethod method = PsiTreeUtil.getParentOfType(annotation, PsiMethod.class);
    return method == null ? null : SpringWebServicePayloadRoot.METHOD_META.getJamElement(method);
  }
}
