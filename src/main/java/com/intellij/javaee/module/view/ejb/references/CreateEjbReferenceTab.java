package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.javaee.ui.NewElementWrapper;

/**
 * The page of an EJB reference of an environment group: its name, type, home and component interfaces (the local ones
 * for a local reference) and the linked bean.
 */
public class CreateEjbReferenceTab<T extends EjbReference> extends ElementFieldsTab<T> {
  private final JndiEnvironmentRefsGroup myOwner;

  public CreateEjbReferenceTab(DialogElementWrapper<T> wrapper, JndiEnvironmentRefsGroup owner) {
    // Whether the reference is local decides the title and the interface tags, so it is worked out
    // before super runs.
    this(wrapper, owner, isLocal(wrapper));
  }

  private CreateEjbReferenceTab(DialogElementWrapper<T> wrapper, JndiEnvironmentRefsGroup owner, boolean local) {
    // A local reference maps the interface fields to "local-home" and "local"; a remote one maps
    // them to "home" and "remote".
    super(wrapper, local ? "EJB Local Reference" : "EJB Reference", "Name:", "ejb-ref-name", "Type:", "ejb-ref-type",
          "Home interface:", local ? "local-home" : "home", "Component interface:", local ? "local" : "remote", "EJB link:", "ejb-link");
    myOwner = owner;
  }

  private static boolean isLocal(DialogElementWrapper<?> wrapper) {
    // A new element has no instance yet, so its class decides. An existing element is checked by
    // its type.
    if (wrapper instanceof NewElementWrapper) return EjbLocalRef.class.isAssignableFrom(((NewElementWrapper<?>)wrapper).getElementClass());
    return wrapper.getElement() instanceof EjbLocalRef;
  }

  public JndiEnvironmentRefsGroup getOwner() {
    return myOwner;
  }
}
