// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.ConsoleContextProvider.
package com.intellij.persistence.run;

public interface ConsoleContextProvider {
}
