// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileMetaDataRegistry.
package com.intellij.util.descriptors;

public interface ConfigFileMetaDataRegistry {
}
