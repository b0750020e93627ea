// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.ReferenceProviderType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The reference providers that plug-ins register under a provider type. */
public class ReferenceProvidersRegistry {
  private static final ReferenceProvidersRegistry INSTANCE = new ReferenceProvidersRegistry();
  private final Map<ReferenceProviderType, PsiReferenceProvider> myProviders = new ConcurrentHashMap<ReferenceProviderType, PsiReferenceProvider>();

  public static ReferenceProvidersRegistry getInstance() {
    return INSTANCE;
  }

  public void registerTypeWithProvider(ReferenceProviderType type, PsiReferenceProvider provider) {
    myProviders.put(type, provider);
  }

  /** The provider registered under the type; null when none is. */
  public PsiReferenceProvider getProviderByType(ReferenceProviderType type) {
    return myProviders.get(type);
  }
}
