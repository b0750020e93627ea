// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.server.NativeMavenProjectHolder.
package org.jetbrains.idea.maven.server;

public interface NativeMavenProjectHolder {
}
