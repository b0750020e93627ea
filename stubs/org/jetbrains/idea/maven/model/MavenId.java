// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.model.MavenId.
package org.jetbrains.idea.maven.model;

public interface MavenId {
}
