// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.ScriptModel.
package com.intellij.persistence.run;

public interface ScriptModel {
}
