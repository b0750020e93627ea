// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.importing.FacetImporter.
package org.jetbrains.idea.maven.importing;

public class FacetImporter<T, U, V> {
}
