// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.command.CommandProcessor.
package com.intellij.openapi.command;

public interface CommandProcessor {
  static com.intellij.openapi.command.CommandProcessorEx getInstance() { return new CommandProcessorEx() {}; }
}
