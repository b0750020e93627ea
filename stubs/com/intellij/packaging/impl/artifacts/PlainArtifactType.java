// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.PlainArtifactType.
package com.intellij.packaging.impl.artifacts;

public interface PlainArtifactType {
  /**
   * A blank 16 by 16 image here; the host uses its artifact icon.
   */
  javax.swing.Icon ARTIFACT_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
}
