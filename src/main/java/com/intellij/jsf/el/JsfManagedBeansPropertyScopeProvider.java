/*
 * Supplies a custom property search scope that holds only the files declaring JSF managed beans
 * known to the JAM model, taken from every module of the project. The file set is cached per
 * project: UserDataCache builds one CachedValue per project under CACHED_FILES_KEY, and that value
 * is recomputed after the Java structure modification count changes. getScope wraps the current
 * set in a GlobalSearchScope that matches files by membership alone.
 */
package com.intellij.jsf.el;

import com.intellij.jsf.model.jam.JsfJamManagedBean;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataCache;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.search.CustomPropertyScopeProvider;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfManagedBeansPropertyScopeProvider implements CustomPropertyScopeProvider {
  private static final Key<CachedValue<Set<VirtualFile>>> CACHED_FILES_KEY = Key.create("cached files");
  /**
   * compute runs only when the project has no value stored under the key, so each project keeps
   * one CachedValue.
   */
  private static final UserDataCache<CachedValue<Set<VirtualFile>>,Project,Object> myCachedManagedBeanJavaFiles = new UserDataCache<CachedValue<Set<VirtualFile>>, Project, Object>() {
    protected CachedValue<Set<VirtualFile>> compute(final Project project, final Object p) {
      final CachedValuesManager manager = CachedValuesManager.getManager(project);
      return manager.createCachedValue(new CachedValueProvider<Set<VirtualFile>>() {
        public Result<Set<VirtualFile>> compute() {
          return new Result<Set<VirtualFile>>(
            getSeamJamComponentFiles(project),
            PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT
          );
        }
      }, false);
    }
  };

  public SearchScope getScope(final Project project) {
    final CachedValue<Set<VirtualFile>> cachedValue = myCachedManagedBeanJavaFiles.get(CACHED_FILES_KEY, project, null);
    // The set is read once here. The returned scope keeps that snapshot and does not see later
    // recomputations.
    final Set<VirtualFile> files = cachedValue.getValue();

    return new GlobalSearchScope(project) {
      // Membership is the only test; compare ranks every file equally, and module content and
      // libraries are not searched as such.
      public boolean contains(VirtualFile file) { return files != null && files.contains(file); }
      public int compare(VirtualFile file1, VirtualFile file2) { return 0; }
      public boolean isSearchInModuleContent(@NotNull Module aModule) { return false; }
      public boolean isSearchInLibraries() { return false; }
    };
  }

  private static Set<VirtualFile> getSeamJamComponentFiles(final Project project) {
    final Set<VirtualFile> result = new HashSet<VirtualFile>();

    // Module and JAM model data are read inside a read action; execute runs it before the set is
    // returned.
    new ReadAction() {
      protected void run(com.intellij.openapi.application.Result actionResult) throws Throwable {
        for (Module module : ModuleManager.getInstance(project).getModules()) {
          for (JsfJamManagedBean bean : JsfJamModel.getModel(module).getManagedBeans(true)) {
            PsiFile containingFile = bean.getPsiElement().getContainingFile();
            // Beans without a containing file are skipped. The set collapses duplicates when
            // several beans share a file.
            if (containingFile != null) result.add(containingFile.getVirtualFile());
          }
        }
      }
    }.execute();

    return result;
  }
}
