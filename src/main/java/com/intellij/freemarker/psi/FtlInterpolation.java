package com.intellij.freemarker.psi;

public interface FtlInterpolation {
}
