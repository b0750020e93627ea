// Stand-in for the host IDE (not rebuilt): com.intellij.find.findUsages.FindUsagesHandler.
package com.intellij.find.findUsages;

public class FindUsagesHandler {
}
