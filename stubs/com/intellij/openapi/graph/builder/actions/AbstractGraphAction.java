// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.actions.AbstractGraphAction.
package com.intellij.openapi.graph.builder.actions;

public class AbstractGraphAction<T> {
}
