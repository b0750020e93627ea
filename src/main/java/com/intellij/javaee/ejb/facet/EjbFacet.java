/*
 * Abstract EJB facet of a module, identified by the type id "ejb". Implementations supply the
 * descriptor file and three views of the bean model: descriptor only, annotations only, and
 * merged. Only the merged root is declared non-null, so callers must handle a module lacking the
 * descriptor or the annotation model.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * The EJB facet of a module: its deployment descriptor (ejb-jar.xml), the bean model read from the descriptor, from annotations,
 * and merged from both.
 */
public abstract class EjbFacet extends Facet<EjbFacetConfiguration> implements JavaeeFacet {
  public static final FacetTypeId<EjbFacet> ID = new FacetTypeId<EjbFacet>("ejb");

  protected EjbFacet(FacetType facetType, Module module, String name, EjbFacetConfiguration configuration, Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  /**
   * Looks up the module's facets of this type by ID through FacetManager. The returned collection
   * may be empty, which EjbModuleUtil checks before taking the first.
   */
  public static Collection<EjbFacet> getInstances(Module module) {
    return FacetManager.getInstance(module).getFacetsByType(ID);
  }

  @Nullable
  public abstract EjbJar getXmlRoot();

  @Nullable
  public abstract XmlFile getXmlDescriptor();

  @Nullable
  public abstract EjbRootElement getAnnotationRoot();

  @NotNull
  public abstract EjbRootElement getMergedRoot();

  @Nullable
  public abstract ConfigFile getEjbJarDescriptor();

  public abstract Collection<com.intellij.openapi.vfs.VirtualFile> getSourceRoots();
}
