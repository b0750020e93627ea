package com.intellij.persistence.run;

public interface OutputHandler {
}
