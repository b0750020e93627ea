// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.ui.AttachRootButtonDescriptor.
package com.intellij.openapi.roots.libraries.ui;

public class AttachRootButtonDescriptor {
}
