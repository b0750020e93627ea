// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.impl.http.LocalFileFinder.
package com.intellij.openapi.fileEditor.impl.http;

public class LocalFileFinder {
}
