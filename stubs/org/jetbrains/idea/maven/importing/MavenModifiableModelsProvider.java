// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.importing.MavenModifiableModelsProvider.
package org.jetbrains.idea.maven.importing;

public interface MavenModifiableModelsProvider {
}
