// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.dataFlow.DfaUtil.
package com.intellij.codeInspection.dataFlow;

public class DfaUtil {
}
