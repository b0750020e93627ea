// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.project.MavenProjectsProcessorTask.
package org.jetbrains.idea.maven.project;

public interface MavenProjectsProcessorTask {
}
