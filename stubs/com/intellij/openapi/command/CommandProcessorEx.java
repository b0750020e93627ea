// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.command.CommandProcessorEx.
package com.intellij.openapi.command;

public interface CommandProcessorEx {
}
