package com.intellij.persistence.run;

public class ScriptModelBase {
}
