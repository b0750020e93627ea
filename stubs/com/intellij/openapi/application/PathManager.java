// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.PathManager.
package com.intellij.openapi.application;

public interface PathManager {
}
