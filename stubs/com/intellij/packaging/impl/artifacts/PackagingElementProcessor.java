// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.PackagingElementProcessor.
package com.intellij.packaging.impl.artifacts;

public class PackagingElementProcessor<T> {
}
