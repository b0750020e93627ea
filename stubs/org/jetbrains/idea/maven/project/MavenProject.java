// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.project.MavenProject.
package org.jetbrains.idea.maven.project;

public interface MavenProject {
}
