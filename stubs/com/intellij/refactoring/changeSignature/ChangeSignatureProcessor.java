// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ChangeSignatureProcessor.
package com.intellij.refactoring.changeSignature;

public class ChangeSignatureProcessor {
}
