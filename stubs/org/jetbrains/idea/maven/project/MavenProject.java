// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.project.MavenProject.
package org.jetbrains.idea.maven.project;

public interface MavenProject {
  org.jetbrains.idea.maven.model.MavenPlugin findPlugin(String groupId, String artifactId);

  java.util.List<org.jetbrains.idea.maven.model.MavenArtifact> findDependencies(String groupId, String artifactId);

  /**
   * Elements are typed Object here, whereas IntelliJ returns MavenRemoteRepository items.
   */
  java.util.List<Object> getRemoteRepositories();

  java.io.File getLocalRepository();
}
