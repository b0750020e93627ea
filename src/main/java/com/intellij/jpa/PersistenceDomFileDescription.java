/*
 * Describes persistence.xml files to the DOM framework. It declares the persistence root tag,
 * binds the persistence and persistence-unit interfaces to their implementations, supplies
 * JpaDomAnnotator and accepts files whose root namespace is empty or the JPA persistence
 * namespace. When the file belongs to a Java EE facet, the facet's modification tracker becomes
 * the only dependency of the DOM model, so cached model data follows changes to that facet.
 */
package com.intellij.jpa;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.javaee.model.xml.impl.BaseImpl;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.highlighting.JpaDomAnnotator;
import com.intellij.jpa.model.xml.impl.PersistenceUnitImpl;
import com.intellij.jpa.model.xml.impl.mapping.PersistenceImpl;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PersistenceDomFileDescription extends DomFileDescription<Persistence> {
  public PersistenceDomFileDescription() {
    super(Persistence.class, "persistence");
  }

  protected void initializeFileDescription() {
    registerImplementation(CommonDomModelElement.class, BaseImpl.class);
    registerImplementation(Persistence.class, PersistenceImpl.class);
    registerImplementation(PersistenceUnit.class, PersistenceUnitImpl.class);
  }

  public DomElementsAnnotator createAnnotator() {
    return new JpaDomAnnotator();
  }

  public boolean isMyFile(@NotNull final XmlFile file, final Module module) {
    final String rootTagNS = JavaeeUtil.getRootTagNS(file, "persistence");
    // The && binds tighter than ||, so an empty namespace or the persistence namespace matches,
    // and null does not.
    return rootTagNS != null && rootTagNS.isEmpty() || "http://java.sun.com/xml/ns/persistence".equals(rootTagNS);
  }

  @NotNull
  public Set<? extends Object> getDependencyItems(final XmlFile file) {
    final JavaeeFacet facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(file);
    if (facet != null) {
      // The facet's tracker replaces the default dependencies entirely.
      return Collections.singleton(facet.getModificationTracker());
    }
    else {
      // Without a facet this falls back to the default dependencies; the exception below is
      // reached only when those are null.
      final Set<? extends Object> dependencyItems = super.getDependencyItems(file);
      if (dependencyItems != null) {
        return dependencyItems;
      }
    }
    throw new IllegalStateException();
  }

  public boolean isAutomaticHighlightingEnabled() {
    // Returning false disables the framework's automatic DOM highlighting for persistence files.
    return false;
  }
}
