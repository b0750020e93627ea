// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.move.moveMembers.MoveMembersOptions.
package com.intellij.refactoring.move.moveMembers;

public abstract class MoveMembersOptions {
}
