// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.IncrementalCompilerInstructionCreator.
package com.intellij.packaging.elements;

public interface IncrementalCompilerInstructionCreator {
}
