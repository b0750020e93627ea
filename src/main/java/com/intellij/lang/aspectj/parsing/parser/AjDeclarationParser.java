package com.intellij.lang.aspectj.parsing.parser;

public class AjDeclarationParser {
}
