// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.ex.FakeFileType.
package com.intellij.openapi.fileTypes.ex;

public abstract class FakeFileType implements com.intellij.openapi.fileTypes.FileType {
}
