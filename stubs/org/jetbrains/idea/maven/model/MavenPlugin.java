// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.model.MavenPlugin.
package org.jetbrains.idea.maven.model;

public interface MavenPlugin {
}
