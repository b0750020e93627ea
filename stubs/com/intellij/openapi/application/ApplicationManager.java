// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.ApplicationManager.
package com.intellij.openapi.application;

public interface ApplicationManager {
}
