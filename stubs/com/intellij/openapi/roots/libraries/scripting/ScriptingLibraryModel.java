// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.scripting.ScriptingLibraryModel.
package com.intellij.openapi.roots.libraries.scripting;

public interface ScriptingLibraryModel {
}
