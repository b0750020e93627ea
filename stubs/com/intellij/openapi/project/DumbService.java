// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.DumbService.
package com.intellij.openapi.project;

public interface DumbService {
}
