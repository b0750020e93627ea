// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.Application.
package com.intellij.openapi.application;

public interface Application {
}
