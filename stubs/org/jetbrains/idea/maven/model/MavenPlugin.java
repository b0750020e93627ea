// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.model.MavenPlugin.
package org.jetbrains.idea.maven.model;

/**
 * An interface here, whereas IntelliJ's MavenPlugin is a class.
 */
public interface MavenPlugin {
  interface Execution {
    java.util.List<String> getGoals();

    org.jdom.Element getConfigurationElement();
  }

  String getGroupId();

  String getArtifactId();

  java.util.List<Execution> getExecutions();

  java.util.List<MavenId> getDependencies();

  org.jdom.Element getConfigurationElement();
}
