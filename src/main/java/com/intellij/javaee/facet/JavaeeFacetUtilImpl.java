/*
 * Works out which Java EE facet (web, EJB or application) a module, project, virtual file, PSI
 * element, DOM model element or converter context belongs to. Typed lookups first ask the
 * project's FacetFinder for the facet that owns the element's virtual file. If that fails, they
 * fall back to a facet stored as user data on the XML file of a DOM mock element;
 * createMockElement and setFacetForMockElement attach that facet. Untyped lookups try the three
 * types in the fixed order of JAVAEE_FACET_TYPES and return the first hit. The class also lists
 * facets across modules or a project and opens a facet's settings dialog.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.javaee.module.view.common.J2EEModuleElementsEditor;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeFacetUtilImpl extends JavaeeFacetUtil {
  /**
   * User-data key on a mock element's XML file that holds the facet it was created for;
   * getFacetFromMockElement is the only reader.
   */
  private static final Key<JavaeeFacet> MOCK_ELEMENT_FACET_KEY = Key.create("MockElementJavaeeFacet");
  private static final Collection<FacetTypeId<? extends JavaeeFacet>> JAVAEE_FACET_TYPES;

  static {
    // A LinkedHashSet keeps insertion order, so untyped lookups try web, then EJB, then
    // application, and the first type that matches wins. The set is wrapped as unmodifiable
    // because getAllJavaeeFacetTypes hands out this same instance.
    final HashSet<FacetTypeId<? extends JavaeeFacet>> ids = new LinkedHashSet<FacetTypeId<? extends JavaeeFacet>>();
    ids.add(WebFacet.ID);
    ids.add(EjbFacet.ID);
    ids.add(JavaeeApplicationFacet.ID);
    JAVAEE_FACET_TYPES = Collections.unmodifiableSet(ids);
  }

  @Override
  public JavaeeFacet[] getAllJavaeeFacets(Module... modules) {
    final List<JavaeeFacet> facets = new ArrayList<JavaeeFacet>();
    for (Module module : modules) {
      facets.addAll(WebFacet.getInstances(module));
      facets.addAll(EjbFacet.getInstances(module));
      facets.addAll(JavaeeApplicationFacet.getInstances(module));
    }
    return facets.toArray(new JavaeeFacet[facets.size()]);
  }

  @Override
  public <F extends JavaeeFacet> Collection<F> getJavaeeFacets(FacetTypeId<F> type, Module... modules) {
    final ArrayList<F> facets = new ArrayList<F>();
    for (Module module : modules) {
      // Facets are appended module by module with no de-duplication; an empty modules argument
      // yields an empty list.
      facets.addAll(FacetManager.getInstance(module).getFacetsByType(type));
    }
    return facets;
  }

  @Override
  public <F extends JavaeeFacet> Collection<F> getJavaeeFacets(FacetTypeId<F> type, Project project) {
    return getJavaeeFacets(type, ModuleManager.getInstance(project).getModules());
  }

  public JavaeeFacet[] getAllJavaeeFacets(Project project) {
    return getAllJavaeeFacets(ModuleManager.getInstance(project).getModules());
  }

  public Collection<FacetTypeId<? extends JavaeeFacet>> getAllJavaeeFacetTypes() {
    return JAVAEE_FACET_TYPES;
  }

  public Collection<FacetTypeId<? extends JavaeeFacet>> getSingletonCollection(FacetTypeId<? extends JavaeeFacet> type) {
    // Returns a new mutable set on each call, unlike getAllJavaeeFacetTypes, which returns the
    // shared unmodifiable one.
    final HashSet<FacetTypeId<? extends JavaeeFacet>> types = new HashSet<FacetTypeId<? extends JavaeeFacet>>();
    types.add(type);
    return types;
  }

  public <F extends JavaeeFacet> F getJavaeeFacet(VirtualFile vFile, FacetTypeId<F> type, Project project) {
    return FacetFinder.getInstance(project).findFacet(vFile, type);
  }

  @Nullable
  public JavaeeFacet getJavaeeFacet(VirtualFile vFile, Project project) {
    for (FacetTypeId<? extends JavaeeFacet> facetType : JAVAEE_FACET_TYPES) {
      final JavaeeFacet facet = getJavaeeFacet(vFile, facetType, project);
      if (facet != null) return facet;
    }
    return null;
  }

  public <T extends DomElement> T createMockElement(Class<T> clazz, JavaeeFacet facet, boolean physical) {
    Module module = facet.getModule();
    T result = DomManager.getDomManager(module.getProject()).createMockElement(clazz, module, physical);
    // The facet must be attached here; otherwise lookups on this mock element, whose file may have
    // no owning facet, return null.
    setFacetForMockElement(result, facet);
    return result;
  }

  public void setFacetForMockElement(DomElement element, JavaeeFacet facet) {
    // The facet is stored on the element's whole DOM file, so every element in that file resolves
    // to it, and a later call replaces it.
    DomUtil.getFile(element).putUserData(MOCK_ELEMENT_FACET_KEY, facet);
  }

  @Nullable
  public <F extends JavaeeFacet> F getJavaeeFacet(@NotNull JavaeeModelElement modelElement, FacetTypeId<F> id) {
    // A model element may have no containing file, or a file that no facet owns; in that case a
    // DOM element can still resolve through its mock file's user data.
    PsiFile psiFile = modelElement.getContainingFile();
    if (psiFile != null) {
      VirtualFile vFile = psiFile.getVirtualFile();
      F facet = getJavaeeFacet(vFile, id, modelElement.getPsiManager().getProject());
      if (facet != null) return facet;
    }
    if (modelElement instanceof DomElement) {
      return getFacetFromMockElement(id, DomUtil.getFile((DomElement)modelElement));
    }
    return null;
  }

  @Nullable
  public JavaeeFacet getJavaeeFacet(JavaeeModelElement modelElement) {
    for (FacetTypeId<? extends JavaeeFacet> type : JAVAEE_FACET_TYPES) {
      final JavaeeFacet javaeeFacet = getJavaeeFacet(modelElement, type);
      if (javaeeFacet != null) return javaeeFacet;
    }
    return null;
  }

  @Nullable
  public <F extends JavaeeFacet> F getJavaeeFacet(@NotNull PsiElement element, FacetTypeId<F> typeId) {
    PsiFile containingFile = element.getContainingFile();
    Project project = element.getProject();
    if (containingFile == null) {
      // Without a PSI file, the element's virtual file is looked up directly; no virtual file
      // means no facet, and the mock fallback is not tried.
      VirtualFile vFile = PsiUtilBase.getVirtualFile(element);
      return vFile == null ? null : getJavaeeFacet(vFile, typeId, project);
    }
    // Resolving through the original file lets a non-physical copy of a file find the facet that
    // owns the real file.
    containingFile = containingFile.getOriginalFile();
    VirtualFile vFile = containingFile.getVirtualFile();
    F facet = getJavaeeFacet(vFile, typeId, project);
    if (facet != null) return facet;

    // The mock-file fallback is skipped entirely in unit test mode, so tests see only facets found
    // through the FacetFinder.
    if (containingFile instanceof XmlFile && !ApplicationManager.getApplication().isUnitTestMode()) {
      final XmlFile xmlFile = (XmlFile)containingFile;
      final DomManager domManager = DomManager.getDomManager(project);
      final DomFileElement<CommonDomModelElement> fileElement = domManager.getFileElement(xmlFile, CommonDomModelElement.class);
      if (fileElement != null) {
        // The DOM file element's own XML file is the one that carries the user data set by
        // setFacetForMockElement.
        XmlFile mockFile = fileElement.getFile();
        return getFacetFromMockElement(typeId, mockFile);
      }
    }
    return null;
  }

  @Nullable
  public <F extends JavaeeFacet> F getJavaeeFacet(ConvertContext context, FacetTypeId<F> typeId) {
    // The context's file goes through the PsiElement overload first; only on a miss is the
    // invocation element's DOM file checked for a stored facet.
    F facet = getJavaeeFacet(context.getFile(), typeId);
    if (facet != null) return facet;

    final DomElement domElement = context.getInvocationElement();
    return getFacetFromMockElement(typeId, DomUtil.getFile(domElement));
  }

  @Nullable
  private static <F extends JavaeeFacet> F getFacetFromMockElement(FacetTypeId<F> typeId, XmlFile mockFile) {
    final JavaeeFacet facet = mockFile.getUserData(MOCK_ELEMENT_FACET_KEY);
    // The type check stops a facet stored for, say, a web mock element from being returned to an
    // EJB lookup; the unchecked cast relies on this id match.
    if (facet != null && facet.getTypeId().equals(typeId)) return (F)facet;
    return null;
  }

  @Nullable
  public JavaeeFacet getJavaeeFacet(ConvertContext context) {
    for (FacetTypeId<? extends JavaeeFacet> facetType : JAVAEE_FACET_TYPES) {
      final JavaeeFacet facet = getJavaeeFacet(context, facetType);
      if (facet != null) return facet;
    }
    return null;
  }

  @Nullable
  public JavaeeFacet getJavaeeFacet(PsiElement element) {
    // Null or invalid elements return null before any facet type is tried.
    if (element == null || !element.isValid()) return null;
    for (FacetTypeId<? extends JavaeeFacet> facetType : JAVAEE_FACET_TYPES) {
      final JavaeeFacet facet = getJavaeeFacet(element, facetType);
      if (facet != null) return facet;
    }
    return null;
  }

  public boolean showFacetDescriptorsSettingsEditor(JavaeeFacet facet) {
    // The facet is cast to the platform Facet type, and the tab to open in the settings dialog is
    // chosen from the facet's type.
    return ModulesConfigurator.showFacetSettingsDialog((com.intellij.facet.Facet<?>)facet, J2EEModuleElementsEditor.getEditorName(facet.getType()));
  }
}
