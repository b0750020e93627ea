// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileInfoSet.
package com.intellij.util.descriptors;

public interface ConfigFileInfoSet {
}
