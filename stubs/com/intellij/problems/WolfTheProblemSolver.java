// Stand-in for the host IDE (not rebuilt): com.intellij.problems.WolfTheProblemSolver.
package com.intellij.problems;

public interface WolfTheProblemSolver {
}
