package com.intellij.jpa.ql.psi.impl;

public class QlSetAssignmentImpl {
}
