// Stand-in for the host IDE (not rebuilt): com.intellij.semantic.SemContributor.
package com.intellij.semantic;

public class SemContributor {
}
