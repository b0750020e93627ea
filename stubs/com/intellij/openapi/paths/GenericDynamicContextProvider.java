// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.paths.GenericDynamicContextProvider.
package com.intellij.openapi.paths;

public class GenericDynamicContextProvider {
}
