// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileAdapter.
package com.intellij.util.descriptors;

public abstract class ConfigFileAdapter {
}
