/*
 * The interceptors section; addInterceptor appends a new interceptor declaration and returns it.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import java.util.List;

public interface Interceptors extends DescriptionOwner, com.intellij.javaee.model.common.ejb.InterceptorSet {
  List<Interceptor> getInterceptors();

  Interceptor addInterceptor();
}
