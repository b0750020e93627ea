package com.intellij.jpa.ql.parser;

public interface QlLexer {
}
