// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFile.
package com.intellij.util.descriptors;

public interface ConfigFile {
}
