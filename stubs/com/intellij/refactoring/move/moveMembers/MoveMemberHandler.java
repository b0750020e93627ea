// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.move.moveMembers.MoveMemberHandler.
package com.intellij.refactoring.move.moveMembers;

public interface MoveMemberHandler {
}
