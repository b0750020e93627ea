package com.intellij.freemarker.inspections;

/**
 * How a missing macro or function gets declared: as a real directive, or implicitly in a comment.
 */
public enum FtlDeclarationType {
    EXPLICIT,
    IMPLICIT
}
