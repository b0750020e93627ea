// Stand-in for the host IDE (not rebuilt): com.intellij.psi.meta.MetaDataRegistrar.
package com.intellij.psi.meta;

public interface MetaDataRegistrar {
  <T extends PsiMetaData> void registerMetaData(com.intellij.psi.filters.ElementFilter filter, Class<T> metadataDescriptorClass);
}
