/*
 * A per-module service that finds classes carrying JSF annotations and wraps them as JAM elements.
 * Callers obtain it through getModel and then call one of the typed getters. Each getter passes
 * its element meta and the annotation's fully qualified name to getJamClassElements. That method
 * asks the project's JamService to search a scope built from the module.
 */
package com.intellij.jsf.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jsf.model.jam.event.JsfJamListenerFor;
import com.intellij.jsf.model.jam.event.JsfJamListenersFor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleServiceManager;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsfJamModel {

  private final Module myModule;

  /**
   * Looks up the instance registered as a module service rather than creating a new one.
   */
  public static JsfJamModel getModel(@NotNull final Module module) {
    return ModuleServiceManager.getService(module, JsfJamModel.class);
  }

  public JsfJamModel(@NotNull final Module module) {
    myModule = module;
  }

  @SuppressWarnings("unchecked")
  public List<JsfJamManagedBean> getManagedBeans(boolean inclLibrariesClasses) {
    // JsfJamManagedBeansContextBeansProvider calls this with true, so beans declared in libraries
    // also become EL variables.
    return getJamClassElements(JsfJamManagedBean.META, "javax.faces.bean.ManagedBean", inclLibrariesClasses);
  }

  @SuppressWarnings("unchecked")
  public List<JsfJamConverter> getConverters(boolean inclLibrariesClasses) {
    return getJamClassElements(JsfJamConverter.META, "javax.faces.convert.FacesConverter", inclLibrariesClasses);
  }

  @SuppressWarnings("unchecked")
  public List<JsfJamComponent> getComponents(boolean inclLibrariesClasses) {
    return getJamClassElements(JsfJamComponent.META, "javax.faces.component.FacesComponent", inclLibrariesClasses);
  }

  @SuppressWarnings("unchecked")
  public List<JsfJamRenderer> getRenderers(boolean inclLibrariesClasses) {
    return getJamClassElements(JsfJamRenderer.META, "javax.faces.render.FacesRenderer", inclLibrariesClasses);
  }

  @SuppressWarnings("unchecked")
  public List<JsfJamValidator> getValidators(boolean inclLibrariesClasses) {
    return getJamClassElements(JsfJamValidator.META, "javax.faces.validator.FacesValidator", inclLibrariesClasses);
  }

  @SuppressWarnings("unchecked")
  public List<JsfJamListenerFor> getListenerFors(boolean inclLibrariesClasses) {
    return getJamClassElements(JsfJamListenerFor.META, "javax.faces.event.ListenerFor", inclLibrariesClasses);
  }

  @SuppressWarnings("unchecked")
  public List<JsfJamListenersFor> getListenersFors(boolean inclLibrariesClasses) {
    return getJamClassElements(JsfJamListenersFor.META, "javax.faces.event.ListenersFor", inclLibrariesClasses);
  }

  /**
   * The search runs through the project-wide JamService, but its results are limited to the scope
   * that inclLibrariesClasses selects. The same annotation can therefore yield different lists for
   * true and false.
   */
  public <T extends JamElement> List<T> getJamClassElements(final JamClassMeta<T> clazz, final String anno, final boolean inclLibrariesClasses) {
    final JamService service = JamService.getJamService(myModule.getProject());
    GlobalSearchScope scope = getScope(inclLibrariesClasses);
    return service.getJamClassElements(clazz, anno, scope);
  }

  private GlobalSearchScope getScope(final boolean inclLibrariesClasses) {
    // True adds the module's library classes to the module and the modules it depends on. False
    // keeps only those modules, so a class annotated inside a library jar appears only with true.
    return inclLibrariesClasses ?
           GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule) :
           GlobalSearchScope.moduleWithDependenciesScope(myModule);
  }
}
