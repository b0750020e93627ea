// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.projectWizard.importSources.ProjectStructureDetector.
package com.intellij.ide.util.projectWizard.importSources;

public abstract class ProjectStructureDetector {
  public enum DirectoryProcessingResult { PROCESS_CHILDREN, SKIP_CHILDREN }

  public abstract DirectoryProcessingResult detectRoots(java.io.File dir, java.io.File[] children, java.io.File base, java.util.List<DetectedProjectRoot> result);

  public void setupProjectStructure(java.util.Collection<DetectedProjectRoot> roots, com.intellij.ide.util.importProject.ProjectDescriptor projectDescriptor,
                                    ProjectFromSourcesBuilder builder) {
  }
}
