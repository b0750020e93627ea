// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DataKeys.
package com.intellij.openapi.actionSystem;

public interface DataKeys {
}
