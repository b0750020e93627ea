/*
 * An interceptor declaration: its class, resolved to a class, plus environment references and a
 * description, also seen as the common interceptor model.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.psi.PsiClass;

public interface Interceptor extends JndiEnvironmentRefsGroup, DescriptionOwner, com.intellij.javaee.model.common.ejb.Interceptor {
  GenericDomValue<PsiClass> getInterceptorClass();
}
