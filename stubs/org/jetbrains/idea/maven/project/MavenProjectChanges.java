// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.project.MavenProjectChanges.
package org.jetbrains.idea.maven.project;

public interface MavenProjectChanges {
}
