// Stand-in for the host IDE (not rebuilt): com.intellij.pom.references.PomService.
package com.intellij.pom.references;

public interface PomService {
}
