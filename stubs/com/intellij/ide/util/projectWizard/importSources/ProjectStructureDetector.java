// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.projectWizard.importSources.ProjectStructureDetector.
package com.intellij.ide.util.projectWizard.importSources;

public class ProjectStructureDetector {
}
