package com.intellij.freemarker.psi.directives;

public interface FtlVisitDirective {
}
