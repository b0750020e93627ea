// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DataKey.
package com.intellij.openapi.actionSystem;

public interface DataKey<T> {
}
