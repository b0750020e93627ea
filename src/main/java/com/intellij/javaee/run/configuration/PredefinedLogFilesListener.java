package com.intellij.javaee.run.configuration;

public abstract class PredefinedLogFilesListener {
}
