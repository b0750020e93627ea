// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.DumbAwareAction.
package com.intellij.openapi.project;

public class DumbAwareAction {
}
