// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.ArtifactUtil.
package com.intellij.packaging.impl.artifacts;

public class ArtifactUtil {
}
