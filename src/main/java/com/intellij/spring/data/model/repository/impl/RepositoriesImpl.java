/*
 * Models the repositories XML element as a package-scanning bean whose scanned elements are the
 * Spring Data repositories of a module. getScannedElements gives SpringJamUtils the list from
 * getAllRepositories. That list is cached per module and rebuilt after out-of-code-block PSI
 * changes. It joins every inheritor of the Repository interface, wrapped as
 * SpringDataStereotypeComponent, with the annotated definitions from getAnnotatedRepositories,
 * which subclasses may override. When the Repository interface cannot be found in the module's
 * scope, the list is empty.
 */
package com.intellij.spring.data.model.repository.impl;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.spring.data.model.repository.Repositories;
import com.intellij.spring.data.util.SpringDataUtil;
import com.intellij.spring.impl.model.DomSpringBeanImpl;
import com.intellij.spring.model.jam.utils.SpringJamUtils;
import com.intellij.spring.model.xml.CommonSpringBean;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class RepositoriesImpl extends DomSpringBeanImpl implements Repositories {

  /**
   * The key is static and the value lives in the module's user data, so all instances of this
   * class share one cached list per module.
   */
  private static final Key<CachedValue<List<CommonSpringBean>>> ALL_REPOSITORIES_CACHE = Key.create("ALL_REPOSITORIES_CACHE");

  public String getClassName() {
    return null;
  }

  @NotNull
  public Set<CommonSpringBean> getScannedElements(@NotNull final Module module) {
    // Passes this element as the scan definition, together with every repository candidate of the
    // module, to SpringJamUtils, which builds the returned set.
    final Set<CommonSpringBean> componentScanStereotypeElements =
        SpringJamUtils.getComponentScanStereotypeElements(module, this, getAllRepositories(module));

    return componentScanStereotypeElements;
  }

  private List<CommonSpringBean> getAllRepositories(final Module module) {
    CachedValue<List<CommonSpringBean>> cachedValue = module.getUserData(ALL_REPOSITORIES_CACHE);
    // The cached value is created on the first call and stored back on the module. Later calls
    // only read it, and its provider recomputes the list once the value is invalidated.
    if (cachedValue == null) {
      cachedValue = CachedValuesManager.getManager(module.getProject()).createCachedValue(new CachedValueProvider<List<CommonSpringBean>>() {
        public CachedValueProvider.Result<List<CommonSpringBean>> compute() {
          final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);

          PsiClass repositoryClass = JavaPsiFacade.getInstance(module.getProject()).findClass("org.springframework.data.repository.Repository", scope);

          final List<CommonSpringBean> resultElements = repositoryClass == null ? Collections.<CommonSpringBean>emptyList() : getRepositoriesCustomBeans(scope, repositoryClass, module);

          // Depending on OUT_OF_CODE_BLOCK_MODIFICATION_COUNT means edits inside method bodies
          // keep the cached list, while changes to declarations drop it.
          return CachedValueProvider.Result.create(resultElements, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        }
      }, false);

      module.putUserData(ALL_REPOSITORIES_CACHE, cachedValue);
    }

    return cachedValue.getValue();
  }

  private List<CommonSpringBean> getRepositoriesCustomBeans(@NotNull GlobalSearchScope scope,
                                                            @NotNull PsiClass repositoryClass,
                                                            @NotNull Module module) {
    final List<CommonSpringBean> beans = new ArrayList<CommonSpringBean>();
    // Beans from the inheritance search come first and annotated definitions follow. A class found
    // by both searches is not deduplicated here.
    beans.addAll(getRepositoryInterfaceInheritors(scope, repositoryClass));
    beans.addAll(getAnnotatedRepositories(module));
    return beans;
  }

  /**
   * Protected hook that decides which annotated repository definitions are added. By default it
   * asks SpringDataUtil for RepositoryDefinition JAM elements in the module scope.
   */
  protected List<? extends CommonSpringBean> getAnnotatedRepositories(@NotNull Module module) {
    return SpringDataUtil.getRepositoryDefinitions(module);
  }

  private List<CommonSpringBean> getRepositoryInterfaceInheritors(GlobalSearchScope scope, PsiClass repositoryClass) {
    final Collection<PsiClass> allRepositories = SpringJamUtils.findInheritors(repositoryClass, scope);
    // Each class found as an inheritor of Repository becomes one SpringDataStereotypeComponent, so
    // the result matches the search result in size and order.
    return ContainerUtil.map(allRepositories, new Function<PsiClass, CommonSpringBean>() {
      @Override
      public CommonSpringBean fun(final PsiClass psiClass) {
        return new SpringDataStereotypeComponent(psiClass);
      }
    });
  }

  public boolean useDefaultFilters() {
    return true;
  }
}
