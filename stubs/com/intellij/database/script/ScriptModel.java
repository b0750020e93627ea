// Stand-in for the host IDE (not rebuilt): com.intellij.database.script.ScriptModel.
package com.intellij.database.script;

public interface ScriptModel<T> {
}
