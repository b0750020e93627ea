// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.WriteAction.
package com.intellij.openapi.application;

public abstract class WriteAction {
}
