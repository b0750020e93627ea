// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.ScriptModelBase.
package com.intellij.persistence.run;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;

/**
 * A script model over a document: each change re-reads the statement and parameter ranges.
 */
public abstract class ScriptModelBase implements ScriptModel {
  private String myText = "";
  private TextRange[] myStatements = new TextRange[0];

  protected abstract TextRange[] reparseStatements(Document document);

  protected abstract TextRange[] reparseParameters();

  public void documentChanged(Document document) {
    myText = document == null ? "" : document.getText();
    myStatements = reparseStatements(document);
    reparseParameters();
  }

  public int getStatementsCount() {
    return myStatements.length;
  }

  public String getStatementText(int index) {
    return myStatements[index].substring(myText);
  }
}
