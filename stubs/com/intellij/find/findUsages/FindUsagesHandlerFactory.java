// Stand-in for the host IDE (not rebuilt): com.intellij.find.findUsages.FindUsagesHandlerFactory.
package com.intellij.find.findUsages;

public class FindUsagesHandlerFactory {
}
