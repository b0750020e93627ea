// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.TableTabularDataHandler.
package com.intellij.persistence.run;

public interface TableTabularDataHandler {
}
