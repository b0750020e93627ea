package com.intellij.freemarker.psi;

public class FtlTokenType {
}
