/*
 * Element holding the JNDI environment references: env entries, EJB refs, local EJB refs, resource
 * refs, resource env refs and message destination refs. Each kind has a getter for the current
 * list and an add method that creates a new child.
 */
package com.intellij.javaee.model.xml;

import java.util.List;

public interface JndiEnvironmentRefsGroup extends JavaeeDomModelElement {
  List<EnvEntry> getEnvEntries();

  EnvEntry addEnvEntry();

  List<EjbRef> getEjbRefs();

  EjbRef addEjbRef();

  List<EjbLocalRef> getEjbLocalRefs();

  EjbLocalRef addEjbLocalRef();

  List<ResourceRef> getResourceRefs();

  ResourceRef addResourceRef();

  List<ResourceEnvRef> getResourceEnvRefs();

  ResourceEnvRef addResourceEnvRef();

  List<MessageDestinationRef> getMessageDestinationRefs();

  MessageDestinationRef addMessageDestinationRef();
}
