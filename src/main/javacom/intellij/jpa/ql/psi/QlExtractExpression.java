package com.intellij.jpa.ql.psi;

public interface QlExtractExpression {
}
