/*
 * Looks up whether a class acts as a servlet or filter in its web facet and caches the answer per
 * class. Each public getter passes a provider factory to JavaeeCachesUtil.getJavaeeValue, which
 * creates a provider for the class. The provider's compute method checks the class against the
 * facet root. The result carries the dependencies that decide when the cached value is recomputed.
 */
package com.intellij.j2ee.web;

import com.intellij.j2ee.JavaeeCachesUtil;
import com.intellij.j2ee.web.filter.role.FilterClassRole;
import com.intellij.j2ee.web.servlet.role.ServletClassRole;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.PsiModificationTracker;

import org.jetbrains.annotations.Nullable;

public class WebRolesUtil {
  private WebRolesUtil() {
  }

  /**
   * Makes a servlet role provider for one element; the cast means only PsiClass elements may come
   * through, which getServletRole guarantees by its parameter type.
   */
  private static final JavaeeCachesUtil.CachedValueProviderProvider<ServletClassRole, PsiElement> SERVLET_ROLE_PROVIDER_PROVIDER =
    new JavaeeCachesUtil.CachedValueProviderProvider<ServletClassRole, PsiElement>() {
      public CachedValueProvider<ServletClassRole> createProvider(final PsiElement psiElement) {
        return new MyServletRoleProvider((PsiClass)psiElement);
      }
    };

  
  private static final JavaeeCachesUtil.CachedValueProviderProvider<FilterClassRole, PsiElement> FILTER_ROLE_PROVIDER_PROVIDER =
    new JavaeeCachesUtil.CachedValueProviderProvider<FilterClassRole, PsiElement>() {
      public CachedValueProvider<FilterClassRole> createProvider(final PsiElement psiElement) {
        return new MyFilterRoleProvider((PsiClass)psiElement);
      }
    };

  @Nullable
  public static ServletClassRole getServletRole(PsiClass psiClass) {
    // Returns the cached servlet role, or null when the class has no web facet or no servlet role
    // in it.
    return JavaeeCachesUtil.getJavaeeValue(psiClass, SERVLET_ROLE_PROVIDER_PROVIDER, WebFacet.ID);
  }

  @Nullable
  public static FilterClassRole getFilterRole(PsiClass psiClass) {
    return JavaeeCachesUtil.getJavaeeValue(psiClass, FILTER_ROLE_PROVIDER_PROVIDER, WebFacet.ID);
  }

  private static class MyServletRoleProvider implements CachedValueProvider<ServletClassRole> {
    private final PsiClass myPsiClass;

    MyServletRoleProvider(final PsiClass psiClass) {
      myPsiClass = psiClass;
    }

    /**
     * Finds the class's web facet, then its servlet role relative to the facet root. A found role
     * stays cached until the web.xml descriptor's dependency items change. A miss, including a
     * class with no web facet, is cached only until the next PSI modification, so a servlet
     * declared later is picked up.
     */
    public CachedValueProvider.Result<ServletClassRole> compute() {
      final WebFacet webFacet = WebUtil.getWebFacet(myPsiClass);
      if (webFacet != null) {
        final ServletClassRole role = ServletClassRole.getClassRole(myPsiClass, webFacet.getRoot());
        if (role != null) {
          return new CachedValueProvider.Result<ServletClassRole>(role, JavaeeCachesUtil.getDependencyItems(webFacet.getWebXmlDescriptor()));
        }
      }
      return new CachedValueProvider.Result<ServletClassRole>(null, new Object[]{PsiModificationTracker.MODIFICATION_COUNT});
    }
  }

  private static class MyFilterRoleProvider implements CachedValueProvider<FilterClassRole> {
    private final PsiClass myPsiClass;

    MyFilterRoleProvider(final PsiClass psiClass) {
      myPsiClass = psiClass;
    }

    /**
     * Works like the servlet provider but resolves a FilterClassRole, with the same dependencies
     * for a hit and for a miss.
     */
    public CachedValueProvider.Result<FilterClassRole> compute() {
      final WebFacet webFacet = WebUtil.getWebFacet(myPsiClass);
      if (webFacet != null) {
        final FilterClassRole role = FilterClassRole.getClassRole(myPsiClass, webFacet.getRoot());
        if (role != null) {
          return new CachedValueProvider.Result<FilterClassRole>(role, JavaeeCachesUtil.getDependencyItems(webFacet.getWebXmlDescriptor()));
        }
      }
      return new CachedValueProvider.Result<FilterClassRole>(null, new Object[]{PsiModificationTracker.MODIFICATION_COUNT});
    }
  }
}
