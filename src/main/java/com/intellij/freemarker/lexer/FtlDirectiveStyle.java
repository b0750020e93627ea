package com.intellij.freemarker.lexer;

/**
 * How a template writes its directives: {@code <#if ...>} or {@code [#if ...]}.
 */
public enum FtlDirectiveStyle {
    ANGLE,
    SQUARE
}
