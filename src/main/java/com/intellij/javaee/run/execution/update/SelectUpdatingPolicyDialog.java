package com.intellij.javaee.run.execution.update;

public class SelectUpdatingPolicyDialog {
}
