/*
 * Supplies the inspection framework with a fixed list of EJB inspection classes, covering
 * descriptor DOM and EJB-QL checks plus checks on bean classes, entity and session homes and
 * interfaces, environment entries, interceptors, remote requirements, static access and
 * this-expressions.
 */
package com.intellij.openapi.module;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.codeInspection.ejb.EjbDomInspection;
import com.intellij.codeInspection.ejb.EjbQlInspection;
import com.intellij.javaee.ejb.inspections.EjbClassWarningsInspection;
import com.intellij.javaee.ejb.inspections.EjbEntityClassInspection;
import com.intellij.javaee.ejb.inspections.EjbEntityHomeInspection;
import com.intellij.javaee.ejb.inspections.EjbEntityInterfaceInspection;
import com.intellij.javaee.ejb.inspections.EjbEnvironmentInspection;
import com.intellij.javaee.ejb.inspections.EjbInterceptorInspection;
import com.intellij.javaee.ejb.inspections.EjbInterceptorWarningsInspection;
import com.intellij.javaee.ejb.inspections.EjbRemoteRequirementsInspection;
import com.intellij.javaee.ejb.inspections.EjbSessionHomeInterfaceInspection;
import com.intellij.javaee.ejb.inspections.EjbStaticAccessInspection;
import com.intellij.javaee.ejb.inspections.EjbThisExpressionInspection;

/**
 * The EJB inspections: the ones the EJB validator runs over the Java files and descriptors of EJB facets.
 */
public class EjbInspectionToolProvider implements InspectionToolProvider {
  /**
   * Builds a new array on each call, so a caller that changes it leaves later results untouched;
   * thirteen classes are listed.
   */
  public Class[] getInspectionClasses() {
    // To add an inspection, list its class here; the trailing comma after the last entry is valid
    // array-initializer syntax.
    return new Class[]{
      EjbDomInspection.class,
      EjbQlInspection.class,
      EjbClassWarningsInspection.class,
      EjbEntityClassInspection.class,
      EjbEntityHomeInspection.class,
      EjbEntityInterfaceInspection.class,
      EjbEnvironmentInspection.class,
      EjbInterceptorInspection.class,
      EjbInterceptorWarningsInspection.class,
      EjbRemoteRequirementsInspection.class,
      EjbSessionHomeInterfaceInspection.class,
      EjbStaticAccessInspection.class,
      EjbThisExpressionInspection.class,
    };
  }
}
