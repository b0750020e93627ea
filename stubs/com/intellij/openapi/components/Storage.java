// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.Storage.
package com.intellij.openapi.components;

public @interface Storage {
}
