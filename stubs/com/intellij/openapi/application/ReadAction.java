// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.ReadAction.
package com.intellij.openapi.application;

public abstract class ReadAction {
}
