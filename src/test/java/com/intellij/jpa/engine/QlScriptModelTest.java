/*
 * Parses JPQL text into a QlFile through PsiFileFactory. It checks what QlScriptModel reads from
 * the file: the statement count, the expected column names and the parameter text ranges. The JPQL
 * parser definition has to be registered before any file is created, so it is added once in a
 * BeforeAll hook.
 */
package com.intellij.jpa.engine;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.QlParserDefinition;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** How the console reads a query: one statement, its parameters and the column names it expects. */
class QlScriptModelTest {
  /**
   * Runs once before all tests; without it, PsiFileFactory has no parser for JpqlLanguage.JPQL.
   */
  @BeforeAll
  static void registerParser() {
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(JpqlLanguage.JPQL, new QlParserDefinition());
  }

  static QlFile file(String text) {
    return (QlFile)PsiFileFactory.getInstance(null).createFileFromText("a.ql", JpqlLanguage.JPQL, text);
  }

  @Test
  void columnsAreNamedByAliasReferenceOrText() {
    // Column names come from the alias ("n"), then from a bare reference ("e"), then from the
    // expression text ("COUNT(e)").
    QlScriptModel model = new QlScriptModel(file("SELECT e.name AS n, e, COUNT(e) FROM Employee e"));
    assertEquals(1, model.getStatementsCount());
    // A single SELECT gives one statement.
    assertEquals(List.of("n", "e", "COUNT(e)"), model.getExpectedColumnNames());
  }

  @Test
  void parametersAreFoundInOrderAndAnEmptyFileHasNoStatement() {
    QlFile file = file("SELECT e FROM Employee e WHERE e.name = :name AND e.salary > ?1 OR e.name = :name");
    // Parameters are returned in text order, and the repeated :name counts again, so there are 3
    // ranges.
    TextRange[] ranges = QlScriptModel.reparseParameters(file);
    assertEquals(3, ranges.length);
    // Each range covers the parameter's whole text, including its ":" or "?" prefix.
    assertEquals(":name", ranges[0].substring(file.getText()));
    assertEquals("?1", ranges[1].substring(file.getText()));
    // Empty text yields no statements and an empty column list, not null.
    QlScriptModel empty = new QlScriptModel(file(""));
    assertEquals(0, empty.getStatementsCount());
    assertEquals(List.of(), empty.getExpectedColumnNames());
  }
}
