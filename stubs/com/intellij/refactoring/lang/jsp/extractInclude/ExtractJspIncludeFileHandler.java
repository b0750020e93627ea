// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.lang.jsp.extractInclude.ExtractJspIncludeFileHandler.
package com.intellij.refactoring.lang.jsp.extractInclude;

public interface ExtractJspIncludeFileHandler {
}
