/*
 * Caches computed values on a PSI element or other user-data holder, one cached value per provider
 * factory, in a map stored under a private key in the holder's user data. The facet-checked
 * overload first confirms that the element's Java EE facet has the expected type, then delegates
 * to the general overload, which looks up or creates the cached value. getDependencyItems builds a
 * dependency array from a deployment descriptor and its XML file.
 */
package com.intellij.j2ee;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.HashMap;
import com.intellij.util.descriptors.ConfigFile;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeCachesUtil {
  /**
   * The registry map is keyed by the factory using its equals and hashCode, so a factory without
   * its own equals only hits the cache when the same instance is passed again.
   */
  private static final Key<Map<CachedValueProviderProvider<?, ?>, CachedValue<?>>> JAVAEE_CACHED_VALUES_REGISTRY = Key.create("JAVAEE_CACHED_VALUES_REGISTRY");

  private JavaeeCachesUtil() {
  }

  @Nullable
  public static <T> T getJavaeeValue(PsiElement element, CachedValueProviderProvider<T, PsiElement> providerProvider,
                                     FacetTypeId<? extends JavaeeFacet> expectedFacetType) {
    // Returns null both for a null element and when the facet check fails, so a null result
    // doesn't by itself mean the provider computed null.
    if (element != null && isEnabled(element, expectedFacetType)) {
      return getJavaeeValue(element, element.getManager(), providerProvider);
    }
    return null;
  }

  @Nullable
  public static <T, V extends UserDataHolder> T getJavaeeValue(V element, PsiManager psiManager, CachedValueProviderProvider<T, V> providerProvider) {
    if (element == null) {
      return null;
    }
    Map<CachedValueProviderProvider<?, ?>, CachedValue<?>> registry = element.getUserData(JAVAEE_CACHED_VALUES_REGISTRY);
    if (registry != null) {
      CachedValue<T> value = (CachedValue<T>)registry.get(providerProvider);
      if (value != null) return value.getValue();
    }
    else {
      registry = new HashMap<CachedValueProviderProvider<?, ?>, CachedValue<?>>();
      element.putUserData(JAVAEE_CACHED_VALUES_REGISTRY, registry);
    }


    // Reached on a cache miss: the cached value is built from the factory's provider for this
    // element and registered before its first computation, so later calls with the same factory
    // reuse it.
    final CachedValue<T> role = CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(providerProvider.createProvider(element), false);
    registry.put(providerProvider, role);

    return role.getValue();
  }

  private static boolean isEnabled(@NotNull PsiElement element, FacetTypeId<? extends JavaeeFacet> expectedFacetType) {
    JavaeeFacetUtil facetUtil = JavaeeFacetUtil.getInstance();
    if (facetUtil == null) {
      return false;
    }
    final JavaeeFacet facet = facetUtil.getJavaeeFacet(element);
    // Requires an exact type-id match; a missing facet or a null JavaeeFacetUtil instance yields
    // false.
    return facet != null && facet.getTypeId().equals(expectedFacetType);
  }

  public static Object[] getDependencyItems(final ConfigFile deploymentDescriptor) {
    // The modification-count key as the third item makes any cache using this array also depend on
    // PSI changes outside code blocks.
    return new Object[]{deploymentDescriptor, deploymentDescriptor.getXmlFile(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT};
  }

  public interface CachedValueProviderProvider<T, V extends UserDataHolder> {
    CachedValueProvider<T> createProvider(V owner);
  }
}
