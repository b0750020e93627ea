package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;

/**
 * Interceptor of the EJB model: its class, the bindings that attach it, walked through a
 * processor, and its interceptor methods, walked in the same way.
 */
public interface Interceptor extends EnvironmentGroup, InterceptorMethodContainer {
  GenericValue<PsiClass> getInterceptorClass();
  void processInterceptorBindings(Processor<InterceptorBinding> processor);
  void processInterceptorMethods(PsiClass currentClass, Processor<InterceptorMethod> processor);
}
