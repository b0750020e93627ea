package com.intellij.jpa.ql.psi;

public class QlTokenType {
}
