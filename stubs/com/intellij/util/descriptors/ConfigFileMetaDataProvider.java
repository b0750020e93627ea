// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileMetaDataProvider.
package com.intellij.util.descriptors;

public interface ConfigFileMetaDataProvider {
}
