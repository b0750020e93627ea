// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.ConsoleRunConfiguration.
package com.intellij.persistence.run;

public interface ConsoleRunConfiguration {
}
