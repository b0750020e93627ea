// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.RunContentManagerImpl.
package com.intellij.execution.ui;

public class RunContentManagerImpl {
  public static final com.intellij.openapi.util.Key<Boolean> ALWAYS_USE_DEFAULT_STOPPING_BEHAVIOUR_KEY = com.intellij.openapi.util.Key.create("ALWAYS_USE_DEFAULT_STOPPING_BEHAVIOUR_KEY");
}
