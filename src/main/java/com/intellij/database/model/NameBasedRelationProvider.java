/*
 * Infers foreign keys between tables from column names using regex rules that are kept in
 * application settings. Each rule's pattern is matched against every column of the source table.
 * The rule's replacement, split at a literal backslash-dot, gives a table-name pattern and a
 * column-name pattern, which together form one search query. For each candidate table whose name
 * fits a query, each of its columns takes the first fitting query that is not already a declared
 * key, and that query yields a synthetic relation. Rules are compiled lazily and cached, and any
 * rule that is blank or fails to compile is silently dropped.
 */
package com.intellij.database.model;

import com.intellij.database.util.DasUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.intellij.util.xmlb.annotations.XCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NameBasedRelationProvider implements ModelRelationManager.ModelRelationProvider {

  public static final String ID = "ByName";

  @Override
  public String getId() {
    return ID;
  }

  @Override
  public @NotNull JBIterable<DasForeignKey> getForeignKeys(@Nullable Project project,
                                                           final @NotNull DasTable table,
                                                           final @Nullable DasTable target) {
    // With the default rule, a column "user_id" turns into the lookup "user\.(?i)id". This gives
    // the table pattern "user" and the column pattern "(?i)id". The collect() materializes the
    // lazy queries once, so they are not rebuilt for every candidate table.
    JBIterable<Pair<Pattern, String>> matches = JBIterable.from(NameBasedRelationSettings.getInstance().getCompiledRules());
    final JBIterable<FkSearchQuery> queries = DasUtil.getColumns(table).flatten(col -> {
      return matches.filterMap(e -> FkSearchQuery.create(table, col, e.first, e.second));
    }).collect();

    JBIterable<DasTable> tables;
    // Without an explicit target, every table under the same parent is a candidate, including the
    // source table itself. If the table has no parent, only the table itself is searched.
    if (target == null) {
      DasObject parent = table.getDasParent();
      tables = parent == null ? JBIterable.of(table) : parent.getDasChildren(null).filter(DasTable.class);
    }
    else {
      tables = JBIterable.of(target);
    }
    return tables.flatten(tgt -> {
      // Tables that no query accepts are skipped before their columns are scanned.
      JBIterable<FkSearchQuery> acceptable = queries.filter(q -> q.matches(tgt)).collect();
      if (acceptable.isEmpty()) return JBIterable.empty();
      // For each target column only the first matching query counts, so a column yields at most
      // one relation. Columns with no match are dropped by filterMap.
      return DasUtil.getColumns(tgt).filterMap(col -> acceptable.filterMap(q -> q.matches(col) ? q.createFk(tgt, col) : null).first());
    });
  }

  /**
   * Ordering by match and then by replace lets the TreeSet in the settings treat two rules with
   * equal strings as one.
   */
  public static class Rule implements Comparable<Rule> {
    @Attribute("MATCH")
    public @NotNull String match;
    @Attribute("REPLACE")
    public @NotNull String replace;

    /**
     * Empty strings make compile() return null, so a default-constructed rule is ignored until
     * both fields are filled.
     */
    public Rule() {
      this("", "");
    }

    public Rule(@NotNull String match, @NotNull String replace) {
      this.match = match;
      this.replace = replace;
    }

    @Override
    public int compareTo(@NotNull Rule o) {
      int res = Comparing.compare(match, o.match);
      if (res != 0) return res;
      return Comparing.compare(replace, o.replace);
    }
  }

  @State(name = "NameBasedRelationSettings", storages = @Storage("editor.xml"))
  @Service
  public final static class NameBasedRelationSettings implements PersistentStateComponent<NameBasedRelationSettings> {
    @Tag("FK_RULES")
    @XCollection(elementName = "fk-rules")
    private Set<Rule> myFkRules = new TreeSet<>(Collections.singleton(new Rule("(.*)_(?i)id", "$1\\\\.(?i)id")));

    @Transient
    private List<Pair<Pattern, String>> myCompiledRules = null;

    public static NameBasedRelationSettings getInstance() {
      return ApplicationManager.getApplication().getService(NameBasedRelationSettings.class);
    }

    @Override
    public NameBasedRelationSettings getState() {
      return this;
    }

    @Override
    public void loadState(@NotNull NameBasedRelationSettings state) {
      // Copies the deserialized bean's persisted fields onto this service instance, because
      // getState() returns this same object.
      XmlSerializerUtil.copyBean(state, this);
    }

    public void setFkRules(Set<Rule> rules) {
      // If the new rules equal the current ones, the compiled cache is kept. Otherwise the cache
      // is cleared, so the next getCompiledRules() recompiles from the new set.
      if (rules.equals(myFkRules)) return;
      myFkRules = rules;
      myCompiledRules = null;
    }

    public Set<Rule> getFkRules() {
      return myFkRules;
    }

    /**
     * The compiled list follows the TreeSet's order, which decides which query wins when several
     * match the same target column.
     */
    public List<Pair<Pattern, String>> getCompiledRules() {
      if (myCompiledRules == null) {
        myCompiledRules = new ArrayList<>(myFkRules.size());
        for (Rule rule : myFkRules) {
          try {
            //noinspection ConstantConditions
            ContainerUtil.addIfNotNull(myCompiledRules, compile(rule));
          }
          catch (PatternSyntaxException ignored) {
          }
        }
      }
      return myCompiledRules;
    }

    public @Nullable static Pair<Pattern, String> compile(Rule rule) {
      if (StringUtil.isEmpty(rule.match)) return null;
      if (StringUtil.isEmpty(rule.replace)) return null;

      Pattern pattern = Pattern.compile(rule.match);
      return Pair.create(pattern, rule.replace);
    }
  }

  public static class FkSearchQuery {
    private final DasTable myTable;
    private final DasColumn myCol;
    private final Pattern myTableLookup;
    private final Pattern myColLookup;

    private FkSearchQuery(DasTable table,
                          DasColumn col,
                          Pattern tableLookup,
                          Pattern colLookup) {
      myTable = table;
      myCol = col;
      myTableLookup = tableLookup;
      myColLookup = colLookup;
    }

    private boolean matches(@NotNull DasTable refTable) {
      String tab = refTable.getName();
      return matchesTable(myTableLookup, tab);
    }

    private boolean matches(@NotNull DasColumn refCol) {
      String col = refCol.getName();
      // Returns true only when the column name fits and the source table has no existing key that
      // already links exactly myCol to this column of refTable. This avoids proposing a relation
      // that is already declared.
      if (!matchesColumn(myColLookup, col)) return false;
      DasTable refTable = refCol.getTable();
      String tab = DasUtil.getName(refTable);
      return DasUtil.getForeignKeys(myTable).filter(
        f -> f.getRefTableName().equals(tab) &&
             JBIterable.from(f.getColumnsRef().resolveObjects()).single() == myCol &&
             f.getRefTable() == refTable &&
             JBIterable.from(f.getRefColumns().resolveObjects()).single() == refCol).isEmpty();
    }

    public static boolean matchesTable(Pattern lookup, String tab) {
      if (lookup.matcher(tab).matches()) return true;
      String single = StringUtil.unpluralize(tab);
      // A second attempt on the unpluralized name lets a lookup built from a singular column
      // prefix also find a table with a plural name.
      if (single != null && !single.equals(tab) && lookup.matcher(single).matches()) return true;
      return false;
    }

    public static boolean matchesColumn(Pattern lookup, String col) {
      return lookup.matcher(col).matches();
    }

    /**
     * Returns null when the rule does not match the column, when the replacement lacks the
     * separator, or when either half fails to compile as a regex.
     */
    private static @Nullable FkSearchQuery create(DasTable table, DasColumn col, Pattern pat, String repl) {
      String name = col.getName();
      try {
        Pair<String, String> lookup = buildLookup(pat, repl, name);
        return lookup == null ? null : new FkSearchQuery(table, col, Pattern.compile(lookup.first), Pattern.compile(lookup.second));
      }
      catch (PatternSyntaxException ignored) {
        return null;
      }
      catch (IllegalArgumentException e) {
        return null;
      }
    }

    public static Pair<String, String> buildLookup(Pattern pat, String repl, String name) {
      Matcher matcher = pat.matcher(name);
      if (!matcher.matches()) return null;
      StringBuffer buf = new StringBuffer();
      // matches() has already consumed the whole name, so appendTail would add nothing. The buffer
      // then holds only the expanded replacement.
      matcher.appendReplacement(buf, repl);
      int i = buf.indexOf("\\.");
      if (i == -1) {
        throw new IllegalArgumentException("Lookup should contain \\.");
      }
      // Splits at the first backslash-dot: the text before it is the table pattern, and the text
      // after it, skipping both characters, is the column pattern.
      return Pair.create(buf.substring(0, i), buf.substring(i + 2));
    }

    private @NotNull DasForeignKey createFk(@NotNull DasTable refTable, final @NotNull DasColumn refColumn) {
      // The relation always links exactly one source column to one referenced column. It is tagged
      // with this provider's ID so it can be told apart from real keys.
      return new ModelRelationManager.ExtraRelation(myTable, refTable) {
        @Override
        public String getProviderId() {
          return ID;
        }

        @Override
        public @NotNull MultiRef<? extends DasTypedObject> getRefColumns() {
          return DasUtil.asRef(Collections.singleton(refColumn));
        }

        @Override
        public @NotNull MultiRef<? extends DasTypedObject> getColumnsRef() {
          return DasUtil.asRef(Collections.singleton(FkSearchQuery.this.myCol));
        }
      };
    }
  }
}
