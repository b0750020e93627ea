// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.projectWizard.importSources.ProjectFromSourcesBuilder.
package com.intellij.ide.util.projectWizard.importSources;

public interface ProjectFromSourcesBuilder {
  default boolean hasRootsFromOtherDetectors(Object detector) { return false; }
}
