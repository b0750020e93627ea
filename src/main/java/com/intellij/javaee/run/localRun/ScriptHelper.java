package com.intellij.javaee.run.localRun;

public class ScriptHelper {
}
