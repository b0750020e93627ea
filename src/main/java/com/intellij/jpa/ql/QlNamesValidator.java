/*
 * Checks names against a dialect's keyword table. The base class uses the JPA table, and the
 * nested subclasses override isKeyword with the HQL or EJBQL table, which isIdentifier then picks
 * up.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

public class QlNamesValidator implements NamesValidator {

  public boolean isIdentifier(String s, Project project) {
    // For example, "a$b" fails and a reserved keyword fails, but an optional keyword still passes.
    return StringUtil.isJavaIdentifier(s) && s.indexOf('$') == -1 && (!isKeyword(s, project) || QlLexer.isOptionalKeyword(s));
  }

  public boolean isKeyword(String s, Project project) {
    return QlLexer.JPA_KEYWORDS.containsKey(s);
  }

  public static class Hql extends QlNamesValidator {
    public boolean isKeyword(String s, Project project) {
      return QlLexer.HQL_KEYWORDS.containsKey(s);
    }
  }

  public static class Ejbql extends QlNamesValidator {
    public boolean isKeyword(String s, Project project) {
      return QlLexer.EJB_KEYWORDS.containsKey(s);
    }
  }  

}
