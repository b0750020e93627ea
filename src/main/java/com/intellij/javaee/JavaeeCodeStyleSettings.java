package com.intellij.javaee;

public interface JavaeeCodeStyleSettings {
}
