// Stand-in for the host IDE (not rebuilt): com.intellij.util.config.StorageAccessors.
package com.intellij.util.config;

public interface StorageAccessors {
}
