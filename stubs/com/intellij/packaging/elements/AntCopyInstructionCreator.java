// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.AntCopyInstructionCreator.
package com.intellij.packaging.elements;

public interface AntCopyInstructionCreator {
}
