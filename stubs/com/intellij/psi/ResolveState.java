// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ResolveState.
package com.intellij.psi;

public class ResolveState {
  private static final ResolveState INITIAL = new ResolveState();

  public static ResolveState initial() { return INITIAL; }

  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myValues = new java.util.HashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T get(com.intellij.openapi.util.Key<T> key) { return (T)myValues.get(key); }

  /** A new state with the value added; states are immutable. */
  public <T> ResolveState put(com.intellij.openapi.util.Key<T> key, T value) {
    ResolveState state = new ResolveState();
    state.myValues.putAll(myValues);
    state.myValues.put(key, value);
    return state;
  }
}
