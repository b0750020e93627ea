/*
 * Declares the JPA facet type: an abstract facet whose subclasses supply the main and default ORM
 * descriptors, their container and the persistence root in plain and merged form. Instances are
 * found per module under the "jpa" type id.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.PsiManager;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;

/**
 * The JPA facet of a module.
 */
public abstract class JpaFacet extends Facet<JpaFacetConfiguration> implements PersistenceFacet {
  public static final FacetTypeId<JpaFacet> ID = new FacetTypeId<JpaFacet>("jpa");

  protected JpaFacet(FacetType<JpaFacet, JpaFacetConfiguration> facetType, Module module, String name,
                     JpaFacetConfiguration configuration, Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  public static JpaFacet getInstance(Module module) {
    // Gives null when the module has no facet of this type.
    return FacetManager.getInstance(module).getFacetByType(ID);
  }

  public abstract ConfigFile getMainDeploymentDescriptor();

  public abstract ConfigFile getDefaultORMDescriptor();

  public abstract ConfigFileContainer getDescriptorsContainer();

  public abstract Persistence getPersistenceRoot();

  public abstract Persistence getMergedPersistenceRoot();

  /**
   * Changes of the PSI are what change the facet's model.
   */
  public ModificationTracker getModificationTracker() {
    // This is the project-wide PSI counter, so any PSI change in the project, not only one in this
    // facet's descriptors, counts as a modification.
    return PsiManager.getInstance(getModule().getProject()).getModificationTracker();
  }
}
