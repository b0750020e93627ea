// Stand-in for the host IDE (not rebuilt): com.intellij.ide.impl.TypeSafeDataProviderAdapter.
package com.intellij.ide.impl;

public class TypeSafeDataProviderAdapter {
}
