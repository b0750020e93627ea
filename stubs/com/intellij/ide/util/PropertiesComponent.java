// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PropertiesComponent.
package com.intellij.ide.util;

public interface PropertiesComponent {
}
