// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.projectWizard.importSources.DetectedProjectRoot.
package com.intellij.ide.util.projectWizard.importSources;

public abstract class DetectedProjectRoot {
  private final java.io.File myDirectory;

  protected DetectedProjectRoot(java.io.File directory) { myDirectory = directory; }

  public java.io.File getDirectory() { return myDirectory; }

  public abstract String getRootTypeName();
}
