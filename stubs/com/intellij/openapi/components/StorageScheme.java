// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.StorageScheme.
package com.intellij.openapi.components;

public enum StorageScheme {
  DEFAULT, DIRECTORY_BASED
}
