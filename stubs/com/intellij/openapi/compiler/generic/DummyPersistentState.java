// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.DummyPersistentState.
package com.intellij.openapi.compiler.generic;

public interface DummyPersistentState {
}
