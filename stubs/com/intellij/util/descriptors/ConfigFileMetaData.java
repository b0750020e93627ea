// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileMetaData.
package com.intellij.util.descriptors;

public interface ConfigFileMetaData {
}
