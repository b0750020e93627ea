package com.intellij.persistence.run;

public interface ScriptModel {
}
