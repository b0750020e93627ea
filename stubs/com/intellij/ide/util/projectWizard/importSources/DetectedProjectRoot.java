// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.projectWizard.importSources.DetectedProjectRoot.
package com.intellij.ide.util.projectWizard.importSources;

public class DetectedProjectRoot {
}
