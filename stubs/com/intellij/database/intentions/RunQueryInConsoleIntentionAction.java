// Stand-in for the host IDE (not rebuilt): com.intellij.database.intentions.RunQueryInConsoleIntentionAction.
package com.intellij.database.intentions;

public interface RunQueryInConsoleIntentionAction {
}
