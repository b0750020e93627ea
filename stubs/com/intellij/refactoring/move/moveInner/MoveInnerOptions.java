// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.move.moveInner.MoveInnerOptions.
package com.intellij.refactoring.move.moveInner;

public interface MoveInnerOptions {
}
