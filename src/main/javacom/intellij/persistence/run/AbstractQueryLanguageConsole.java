package com.intellij.persistence.run;

public class AbstractQueryLanguageConsole<T> {
}
