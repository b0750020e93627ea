// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.importing.MavenRootModelAdapter.
package org.jetbrains.idea.maven.importing;

public interface MavenRootModelAdapter {
}
