// Stand-in for the host IDE (not rebuilt): com.intellij.database.model.ObjectKind.
package com.intellij.database.model;

public interface ObjectKind {
}
