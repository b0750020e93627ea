/*
 * Groups the EJB references, resources and service references of a model element.
 */
package com.intellij.javaee.model.common;

import java.util.List;

public interface EnvironmentGroup extends JavaeeModelElement {
  List<? extends EjbReference> getEjbReferences();
  List<? extends Resource> getResources();
  List<? extends ServiceRef> getServiceRefs();
}
