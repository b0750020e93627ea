// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.ServiceManager.
package com.intellij.openapi.components;

public interface ServiceManager {
}
