/*
 * Abstract lookup service for Java EE facets, reached through one shared instance. Its queries
 * start from modules, a project, a virtual file, a model element, a PSI element or a converter
 * context. The variants that take a FacetTypeId narrow the result to that facet type and return it
 * already typed. Those returning a single facet may return null.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * Finds the Java EE facets (web, EJB, application) of modules, projects, files and model elements.
 */
public abstract class JavaeeFacetUtil {
  /**
   * Created once when the class is initialised, so getInstance returns the same object every time.
   */
  private static final JavaeeFacetUtil ourInstance = new JavaeeFacetUtilImpl();

  public static JavaeeFacetUtil getInstance() {
    return ourInstance;
  }

  /**
   * Modules are passed as varargs, so a call may name any number of them, including none.
   */
  public abstract JavaeeFacet[] getAllJavaeeFacets(Module... modules);

  public abstract <F extends JavaeeFacet> Collection<F> getJavaeeFacets(FacetTypeId<F> type, Module... modules);

  public abstract <F extends JavaeeFacet> Collection<F> getJavaeeFacets(FacetTypeId<F> type, Project project);

  public abstract JavaeeFacet[] getAllJavaeeFacets(Project project);

  public abstract Collection<FacetTypeId<? extends JavaeeFacet>> getAllJavaeeFacetTypes();

  public abstract Collection<FacetTypeId<? extends JavaeeFacet>> getSingletonCollection(FacetTypeId<? extends JavaeeFacet> type);

  @Nullable
  public abstract <F extends JavaeeFacet> F getJavaeeFacet(VirtualFile vFile, FacetTypeId<F> type, Project project);

  @Nullable
  public abstract JavaeeFacet getJavaeeFacet(VirtualFile vFile, Project project);

  public abstract <T extends DomElement> T createMockElement(Class<T> clazz, JavaeeFacet facet, boolean physical);

  public abstract void setFacetForMockElement(DomElement element, JavaeeFacet facet);

  /**
   * Requires a non-null model element, unlike the untyped overload below.
   */
  @Nullable
  public abstract <F extends JavaeeFacet> F getJavaeeFacet(@NotNull JavaeeModelElement modelElement, FacetTypeId<F> id);

  @Nullable
  public abstract JavaeeFacet getJavaeeFacet(JavaeeModelElement modelElement);

  @Nullable
  public abstract <F extends JavaeeFacet> F getJavaeeFacet(@NotNull PsiElement element, FacetTypeId<F> typeId);

  @Nullable
  public abstract <F extends JavaeeFacet> F getJavaeeFacet(ConvertContext context, FacetTypeId<F> typeId);

  @Nullable
  public abstract JavaeeFacet getJavaeeFacet(ConvertContext context);

  @Nullable
  public abstract JavaeeFacet getJavaeeFacet(PsiElement element);

  public abstract boolean showFacetDescriptorsSettingsEditor(JavaeeFacet facet);
}
