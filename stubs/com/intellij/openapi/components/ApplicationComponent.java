// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.ApplicationComponent.
package com.intellij.openapi.components;

public interface ApplicationComponent {
}
