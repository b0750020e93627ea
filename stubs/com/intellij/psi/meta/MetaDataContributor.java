// Stand-in for the host IDE (not rebuilt): com.intellij.psi.meta.MetaDataContributor.
package com.intellij.psi.meta;

public interface MetaDataContributor {
  void contributeMetaData(MetaDataRegistrar registrar);
}
