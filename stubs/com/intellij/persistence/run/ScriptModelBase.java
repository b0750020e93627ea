// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.ScriptModelBase.
package com.intellij.persistence.run;

public class ScriptModelBase {
}
