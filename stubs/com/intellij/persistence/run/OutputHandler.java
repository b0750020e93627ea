// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.OutputHandler.
package com.intellij.persistence.run;

public interface OutputHandler {
}
