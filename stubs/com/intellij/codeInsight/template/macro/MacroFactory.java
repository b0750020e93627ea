// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.macro.MacroFactory.
package com.intellij.codeInsight.template.macro;

public interface MacroFactory {
  /** The template macro of that name; the stand-in host has no macros. */
  static Object createMacro(String name) {
    return null;
  }
}
