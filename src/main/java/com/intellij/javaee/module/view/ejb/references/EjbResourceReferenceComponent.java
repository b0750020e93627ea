package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.model.xml.ResourceRef;
import com.intellij.javaee.ui.DialogElementWrapper;

/**
 * The page of a resource reference: its name, type, authentication and sharing scope.
 */
public class EjbResourceReferenceComponent extends ElementFieldsTab<ResourceRef> {
  public EjbResourceReferenceComponent(DialogElementWrapper<ResourceRef> wrapper) {
    // The type tag is "res-type", not "res-ref-type". Each label pairs with the tag after it.
    super(wrapper, "Resource Reference", "Name:", "res-ref-name", "Type:", "res-type", "Authentication:", "res-auth", "Sharing scope:", "res-sharing-scope");
  }
}
