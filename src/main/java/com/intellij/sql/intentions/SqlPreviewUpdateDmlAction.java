/*
 * Turns the UPDATE under the caret into a SELECT that previews its effect, and runs it in a
 * database console. getStatement lists the target's columns, puts after each one the value
 * assigned to it under an alias "new <column>", reads from the target table and any FROM-clause
 * expression, and reuses the UPDATE's WHERE clause. invoke runs that text in the console already
 * valid for the file, or else offers runners for the file's data sources and attaches a console to
 * the chosen session first. perform parses the text in the console's dialect and hands it to the
 * console's data producer.
 */
package com.intellij.sql.intentions;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.database.console.DatabaseRunners;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import gnu.trove.TIntArrayList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPreviewUpdateDmlAction extends PsiElementBaseIntentionAction
{
  @NotNull
  @Override
  public String getText()
  {
    return "Preview update";
  }

  @NotNull
  @Override
  public String getFamilyName()
  {
    return getText();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException
  {
    // Each early return leaves the action doing nothing: no DML instruction, no buildable
    // statement, or a file that is not SQL.
    SqlDmlInstruction upd = getInstruction(element);
    if (upd == null) return;

    String statement = getStatement(upd);
    if (statement == null) return;

    SqlFile file = ObjectUtils.tryCast(element.getContainingFile(), SqlFile.class);
    if (file == null) return;

    // The console already bound to this file's virtual file is preferred; only without one is the
    // user asked to pick a data source.
    JdbcConsole console = JdbcConsoleProvider.getValidConsole(project, file.getViewProvider().getVirtualFile());
    if (console != null) {
      perform(editor, statement, console);
    }
    else {
      chooseAndPerform(project, editor, element, statement);
    }
  }

  @Nullable
  private static SqlDmlInstruction getInstruction(@NotNull PsiElement element) {
    // Takes the first DML instruction child of the enclosing UPDATE statement.
    return PsiTreeUtil.getChildOfType(PsiTreeUtil.getParentOfType(element, SqlUpdateStatement.class), SqlDmlInstruction.class);
  }

  @Nullable
  public static String getStatement(@NotNull PsiElement element) {
    SqlDmlInstruction instruction = getInstruction(element);
    return instruction == null ? null : getStatement(instruction);
  }

  protected void chooseAndPerform(@NotNull Project project, Editor editor, @NotNull PsiElement element, @NotNull String statement)
  {
    PsiFile file = element.getContainingFile();
    // Each runner's callback attaches a console for the chosen session to this file and runs the
    // preview there; if there is no data source to run on, the list is empty and nothing is shown.
    List<PersistenceConsoleProvider.Runner> runners = DatabaseRunners.getRunners(DbImplUtil.getDataSourcesForExec(file, false, true), project, null, getFamilyName(),
                                                      (session) -> {
                                                          JdbcConsole console = JdbcConsoleProvider.attachConsole(
                                                            project, session, file.getViewProvider().getVirtualFile());
                                                          if (console == null) return;

                                                          perform(editor, statement, console);
                                                      });
    if (runners.isEmpty()) return;
    RunQueryInConsoleIntentionAction.chooseAndRunRunners(runners, editor, null);
  }

  protected void perform(Editor editor, @NotNull String statement, @NotNull JdbcConsole console)
  {
    SqlPsiFacade psiFacade = SqlPsiFacade.getInstance(console.getProject());
    // The preview is parsed with the console's own dialect into a separate read-only file, not the
    // editor's file.
    SqlFile stmt = psiFacade.createROFile((SqlLanguageDialect)console.getLanguage(), statement);
    ScriptModel<?> model = psiFacade.createScriptModel(stmt);
    ConsoleDataRequest request = ConsoleDataRequest.newConsoleRequest(console, editor, model, null, false);
    console.getMessageBus().getDataProducer().processRequest(request);
  }

  @Nullable
  protected static String getStatement(@NotNull SqlDmlInstruction upd)
  {
    SqlExpression expression = upd.getTargetExpression();
    if (expression == null) return null;

    StringBuilder res = new StringBuilder();
    SqlTableType type = upd.getTargetType();

    SqlFromClause from = PsiTreeUtil.getChildOfType(upd, SqlFromClause.class);
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(upd);
    NamingService namingService = NamingServices.getNamingService(SqlImplUtil.getDbms(upd));
    SqlExpression extra = from == null ? null : from.getFromExpression();
    List<String> names = getColumnNames(upd.getProject(), type, dialect, extra);
    SqlSetClause set = PsiTreeUtil.getChildOfType(upd, SqlSetClause.class);
    List<SqlSetAssignment> assignments = PsiTreeUtil.getChildrenOfTypeAsList(set, SqlSetAssignment.class);

    // indices[k] holds the index of the target column set by assignment k, or -1 when its left
    // side matches none, so the list stays parallel to assignments.
    TIntArrayList indices = new TIntArrayList();
    for (SqlSetAssignment assignment : assignments) {
      indices.add(findIdx(assignment.getLValue(), type));
    }

    res.append("select ");
    int listStart = res.length();
    // Each column is followed at once by the values assigned to it. Example: UPDATE t SET b = b +
    // 1 WHERE a > 0 on columns a, b gives select a, b, b + 1 with the quoted alias new b, from t,
    // where a > 0.
    for (int i = 0; i < names.size(); i++) {
      leadingComma(res, listStart);

      res.append(names.get(i));
      appendNewValue(res, listStart, assignments, indices, i, namingService);
    }
    // Assignments matched to no column (index -1) are appended after all columns, so their new
    // values still show.
    appendNewValue(res, listStart, assignments, indices, -1, namingService);
    // With no known column names the list falls back to *, placed after any unmatched new values.
    if (names.isEmpty()) {
      leadingComma(res, listStart);
      res.append("*");
    }
    res.append(" from ");
    // The FROM list gets its own start mark, so its first entry has no leading comma.
    listStart = res.length();
    // A target that resolves into the UPDATE's own FROM clause is already covered by the FROM
    // expression; appending it again would name the table twice.
    if (!isInFrom(expression, from)) {
      res.append(expression.getText());
    }
    if (extra != null) {
      leadingComma(res, listStart);
      res.append(extra.getText());
    }

    SqlWhereClause where = PsiTreeUtil.getChildOfType(upd, SqlWhereClause.class);
    if (where != null) {
      // The WHERE element's text is reused as it stands, keyword included, so the preview filters
      // with the same condition as the UPDATE.
      res.append(" ").append(where.getText());
    }
    return res.toString();
  }

  private static boolean isInFrom(SqlExpression expression, SqlFromClause from)
  {
    // Only a reference with a single resolve result is checked; anything else counts as not being
    // in FROM.
    ResolveResult rr = expression instanceof SqlReferenceExpression ? ((SqlReferenceExpression)expression).resolveSingle() : null;
    PsiElement resolved = rr == null ? null : rr.getElement();
    if (resolved == null) return false;
    // The resolved element, or for a SqlResolveResult its immediate target, must lie strictly
    // inside the FROM clause.
    if (PsiTreeUtil.isAncestor(from, resolved, true)) return true;
    if (rr instanceof SqlResolveResult) {
      PsiElement immediate = ((SqlResolveResult)rr).getImmediateTarget();
      if (immediate != null && PsiTreeUtil.isAncestor(from, immediate, true)) return true;
    }
    return false;
  }

  @NotNull
  private static List<String> getColumnNames(@NotNull Project project, SqlTableType type, SqlLanguageDialectEx dialect, SqlExpression extra)
  {
    // When the FROM expression has a table type, names are made unambiguous against the target
    // joined with it, so a column present on both sides can be told apart; otherwise only the
    // target's own columns are considered.
    SqlTableType extraType = extra == null ? null : ObjectUtils.tryCast(extra.getSqlType(), SqlTableType.class);
    SqlTableType all = extraType == null ? null : type.join(extraType);
    DatabaseDialectEx dbDialect = dialect.getDatabaseDialect();
    List<String> list =
        all == null
        ? DbSqlUtil.getUnambiguousColumnNames(project, dbDialect, type, (tableType, index) -> false)
        : DbSqlUtil.getUnambiguousColumnNames(project, dbDialect, type, all, (tableType, index) -> false);
    return list;
  }

  private static void appendNewValue(StringBuilder res,
                                     int listStart,
                                     List<SqlSetAssignment> assignments,
                                     TIntArrayList indices,
                                     int idx,
                                     NamingService ns)
  {
    // Every assignment whose index equals idx is appended, so several assignments to one column
    // all appear in SET order; an assignment with no right-hand value is skipped.
    for (int k = 0; k < indices.size(); k++) {
      if (indices.get(k) == idx) {
        SqlElement value = assignments.get(k).getRValue();
        if (value != null) {
          leadingComma(res, listStart);
          // The alias is "new " plus the assignment's left-side text, quoted by the DBMS naming
          // service because it contains a space.
          res.append(value.getText()).append(" ").append(ns.enquoteName("new " + assignments.get(k).getLValue().getText()));
        }
      }
    }
  }

  private static void leadingComma(StringBuilder res, int listStart)
  {
    // A comma goes in only once something follows listStart, so the first item of each list has
    // none.
    if (res.length() != listStart) {
      res.append(", ");
    }
  }

  private static int findIdx(SqlElement value, SqlTableType type)
  {
    SqlReferenceExpression ref = ObjectUtils.tryCast(value, SqlReferenceExpression.class);
    // Anything other than a reference has no resolve results and so yields -1.
    ResolveResult[] resolved = ref == null ? ResolveResult.EMPTY_ARRAY : ref.multiResolve(false);

    for (ResolveResult result : resolved) {
      int e = type.getColumnCount();
      for (int i = 0; i < e; i++) {
        // Columns match by identity with the resolved element; results are tried in order and the
        // first match returns its column index.
        if (result.getElement() == type.getColumnElement(i)) {
          return i;
        }
      }
    }
    return -1;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element)
  {
    // Offered anywhere inside an UPDATE statement, even where getStatement later returns null.
    return PsiTreeUtil.getParentOfType(element, SqlUpdateStatement.class) != null;
  }

  @Override
  public boolean checkFile(@Nullable PsiFile file)
  {
    return file instanceof SqlFile;
  }
}
