// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.IndexNotReadyException.
package com.intellij.openapi.project;

public class IndexNotReadyException extends RuntimeException {
}
