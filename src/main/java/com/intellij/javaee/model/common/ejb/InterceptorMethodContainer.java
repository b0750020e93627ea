package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;

/** A bean or interceptor whose classes can declare interceptor and life-cycle callback methods. */
public interface InterceptorMethodContainer extends CommonModelElement {
  /** With a null class, all of the container's classes; otherwise that class only. */
  void processInterceptorMethods(PsiClass currentClass, Processor<InterceptorMethod> processor);
}
