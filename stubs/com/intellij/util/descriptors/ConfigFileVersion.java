// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileVersion.
package com.intellij.util.descriptors;

public interface ConfigFileVersion {
}
