// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.CachedValuesManager.
package com.intellij.psi.util;

public interface CachedValuesManager {
  /** The stand-in tracks no dependencies, so a value is computed afresh on each request. */
  static CachedValuesManager getManager(com.intellij.openapi.project.Project project) {
    return new CachedValuesManager() {};
  }

  default <T> CachedValue<T> createCachedValue(CachedValueProvider<T> provider) {
    return createCachedValue(provider, true);
  }
  default <T> CachedValue<T> createCachedValue(final CachedValueProvider<T> provider, boolean trackValue) {
    return new CachedValue<T>() {
      public T getValue() {
        CachedValueProvider.Result<T> result = provider.compute();
        return result == null ? null : result.getValue();
      }

      public CachedValueProvider<T> getValueProvider() {
        return provider;
      }
    };
  }

  /**
   * The holder is ignored here, whereas the real manager keeps the value in the holder's user data
   * and reuses it until a dependency changes.
   */
  default <T> T getCachedValue(com.intellij.openapi.util.UserDataHolder dataHolder, CachedValueProvider<T> provider) {
    CachedValueProvider.Result<T> result = provider.compute();
    return result == null ? null : result.getValue();
  }
  /**
   * The holder, key and trackValue are ignored here, whereas the real manager stores the value in
   * the holder under the key.
   */
  default <T> T getCachedValue(com.intellij.openapi.util.UserDataHolder dataHolder, com.intellij.openapi.util.Key<CachedValue<T>> key, CachedValueProvider<T> provider, boolean trackValue) {
    CachedValueProvider.Result<T> result = provider.compute();
    return result == null ? null : result.getValue();
  }
}
