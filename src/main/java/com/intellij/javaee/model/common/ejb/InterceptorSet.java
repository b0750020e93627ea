/*
 * Interceptors of one EJB model; getAllInterceptors gathers them facet by facet.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import java.util.List;

public interface InterceptorSet extends JavaeeModelElement {
  List<? extends Interceptor> getInterceptors();
}
