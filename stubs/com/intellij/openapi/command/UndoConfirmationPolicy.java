// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.command.UndoConfirmationPolicy.
package com.intellij.openapi.command;

public interface UndoConfirmationPolicy {
}
