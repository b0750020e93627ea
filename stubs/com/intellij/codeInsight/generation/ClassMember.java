// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.ClassMember.
package com.intellij.codeInsight.generation;

public interface ClassMember {
}
