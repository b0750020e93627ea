// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.AbstractProjectComponent.
package com.intellij.openapi.components;

public class AbstractProjectComponent {
}
