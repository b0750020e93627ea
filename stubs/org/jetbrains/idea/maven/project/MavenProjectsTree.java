// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.project.MavenProjectsTree.
package org.jetbrains.idea.maven.project;

public interface MavenProjectsTree {
}
