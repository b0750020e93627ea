// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.DummyPersistentState.
package com.intellij.openapi.compiler.generic;

public class DummyPersistentState {
  public static final DummyPersistentState INSTANCE = new DummyPersistentState();
  /**
   * Null here, unlike IntelliJ.
   */
  public static final com.intellij.util.io.DataExternalizer<DummyPersistentState> EXTERNALIZER = null;

  private DummyPersistentState() {
  }
}
