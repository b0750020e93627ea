/*
 * Models an element carrying Spring-WS's XPathParam annotation, which SpringWebServicePayloadRoot
 * finds among method parameters, and reads its XPath string. The value attribute uses an XPath
 * reference converter that resolves against the payload root's schema.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringWebServiceXPathParam implements JamElement {

  /**
   * Must come before XPATH_PARAMETER_META, whose initializer passes it to addAttribute; static
   * fields initialize in textual order, so swapping them would register null.
   */
  public static final JamStringAttributeMeta.Single<String> XPATH_VALUE_META = JamAttributeMeta.singleString("value",
                                                                                            new SpringWebServiceXPathReferenceConverter());

  public static final JamAnnotationMeta XPATH_PARAMETER_META =
    new JamAnnotationMeta("org.springframework.ws.server.endpoint.annotation.XPathParam")
    .addAttribute(XPATH_VALUE_META);

  @Nullable
  public String getXPath() {
    // Reads the value through the shared annotation meta, so the result is null when the attribute
    // has no string value.
    return XPATH_PARAMETER_META.getAttribute(getPsiElement(), XPATH_VALUE_META).getStringValue();
  }

  @JamPsiConnector
  @NotNull
  public abstract PsiModifierListOwner getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation() {
    return XPATH_PARAMETER_META.getAnnotation(getPsiElement());
  }
}
