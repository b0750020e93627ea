// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ManifestFileUtil.
package com.intellij.packaging.impl.elements;

public class ManifestFileUtil {
}
