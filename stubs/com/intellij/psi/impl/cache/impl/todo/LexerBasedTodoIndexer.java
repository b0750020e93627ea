// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.cache.impl.todo.LexerBasedTodoIndexer.
package com.intellij.psi.impl.cache.impl.todo;

public class LexerBasedTodoIndexer {
}
