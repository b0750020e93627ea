// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.TabularDataAccessor.
package com.intellij.persistence.run;

public interface TabularDataAccessor {
}
