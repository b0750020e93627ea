// Stand-in for the host IDE (not rebuilt): com.intellij.application.options.CodeStyleJ2EENamesConfigurable.
package com.intellij.application.options;

public class CodeStyleJ2EENamesConfigurable {
}
