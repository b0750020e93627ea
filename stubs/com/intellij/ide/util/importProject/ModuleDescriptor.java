// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.importProject.ModuleDescriptor.
package com.intellij.ide.util.importProject;

public class ModuleDescriptor {
}
