// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.command.WriteCommandAction.
package com.intellij.openapi.command;

public class WriteCommandAction<T> {
}
