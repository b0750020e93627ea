// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.GenerateMembersHandlerBase.
package com.intellij.codeInsight.generation;

public class GenerateMembersHandlerBase {
}
