// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.TabularDataHandler.
package com.intellij.persistence.run;

public interface TabularDataHandler {
}
