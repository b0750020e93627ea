// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.move.moveMembers.MoveJavaMemberHandler.
package com.intellij.refactoring.move.moveMembers;

public class MoveJavaMemberHandler {
}
