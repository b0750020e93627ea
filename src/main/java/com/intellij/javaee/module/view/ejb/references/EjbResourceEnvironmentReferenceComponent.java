package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.model.xml.ResourceEnvRef;
import com.intellij.javaee.ui.DialogElementWrapper;

/**
 * The page of a resource environment reference: its name and type.
 */
public class EjbResourceEnvironmentReferenceComponent extends ElementFieldsTab<ResourceEnvRef> {
  public EjbResourceEnvironmentReferenceComponent(DialogElementWrapper<ResourceEnvRef> wrapper) {
    // Two fields, for the name and type tags of the reference, in that order on the page.
    super(wrapper, "Resource Environment Reference", "Name:", "resource-env-ref-name", "Type:", "resource-env-ref-type");
  }
}
