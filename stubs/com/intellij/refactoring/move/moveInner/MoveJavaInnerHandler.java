// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.move.moveInner.MoveJavaInnerHandler.
package com.intellij.refactoring.move.moveInner;

public class MoveJavaInnerHandler {
}
