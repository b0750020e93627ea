package com.intellij.freemarker.lexer;

public interface FtlDirectiveStyle {
}
