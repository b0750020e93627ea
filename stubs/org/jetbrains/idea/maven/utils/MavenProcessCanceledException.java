// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.utils.MavenProcessCanceledException.
package org.jetbrains.idea.maven.utils;

public class MavenProcessCanceledException extends Exception {
}
