// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileFactory.
package com.intellij.util.descriptors;

public interface ConfigFileFactory {
}
