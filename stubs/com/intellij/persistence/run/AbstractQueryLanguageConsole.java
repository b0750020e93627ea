// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.AbstractQueryLanguageConsole.
package com.intellij.persistence.run;

public class AbstractQueryLanguageConsole<T> {
}
