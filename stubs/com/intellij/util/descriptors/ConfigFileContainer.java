// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileContainer.
package com.intellij.util.descriptors;

public interface ConfigFileContainer {
}
