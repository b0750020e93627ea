/*
 * Checks how foreign keys are guessed from column names. A compiled rule is a regex paired with a
 * replacement, and buildLookup applies it to a column name to get a table pattern and a column
 * pattern. matchesTable and matchesColumn then test those patterns against schema names. The last
 * test looks the provider up by ID among the registered extensions and feeds it fake tables.
 */
package com.intellij.database.model;

import com.intellij.database.model.NameBasedRelationProvider.FkSearchQuery;
import com.intellij.database.model.NameBasedRelationProvider.NameBasedRelationSettings;
import com.intellij.database.model.NameBasedRelationProvider.Rule;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.JBIterable;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Guessing foreign keys from column names: a rule turns "user_id" into a table pattern and a
 * column pattern, which are then matched against the tables and columns of the schema.
 */
class NameBasedRelationProviderTest {

  @Test
  void defaultRuleSplitsColumnIntoTableAndColumnLookup() {
    // A fresh settings object compiles exactly one rule, the default one.
    final List<Pair<Pattern, String>> rules = new NameBasedRelationSettings().getCompiledRules();
    assertEquals(1, rules.size());
    final Pair<Pattern, String> rule = rules.get(0);

    // Worked case: "user_ID" gives the table pattern "user" and the column pattern "(?i)id". The
    // uppercase ID still matches the rule.
    final Pair<String, String> lookup = FkSearchQuery.buildLookup(rule.first, rule.second, "user_ID");
    assertEquals("user", lookup.first);
    assertEquals("(?i)id", lookup.second);
    // a name the rule does not match fully gives no lookup
    assertNull(FkSearchQuery.buildLookup(rule.first, rule.second, "username"));

    // the table lookup also matches the plural table name; the column lookup ignores case
    assertTrue(FkSearchQuery.matchesTable(Pattern.compile(lookup.first), "users"));
    // "orders" fails the "user" pattern, while "users" above passes it.
    assertFalse(FkSearchQuery.matchesTable(Pattern.compile(lookup.first), "orders"));
    assertTrue(FkSearchQuery.matchesColumn(Pattern.compile(lookup.second), "Id"));
  }

  @Test
  void replacementWithoutSeparatorIsRejected() {
    // The replacement "$1" has no separator between a table part and a column part, so the lookup
    // can't be split into two patterns and an exception is thrown.
    assertThrows(IllegalArgumentException.class, () -> FkSearchQuery.buildLookup(Pattern.compile("(.*)_id"), "$1", "user_id"));
  }

  @Test
  void emptyOrInvalidRulesAreLeftOut() {
    // A rule with an empty pattern or an empty replacement compiles to null.
    assertNull(NameBasedRelationSettings.compile(new Rule("", "x\\\\.y")));
    assertNull(NameBasedRelationSettings.compile(new Rule("(.*)_id", "")));

    final NameBasedRelationSettings settings = new NameBasedRelationSettings();
    final Set<Rule> rules = new TreeSet<Rule>();
    // "([" is not a valid regex, so compiling this rule must fail and the rule is dropped from the
    // compiled list.
    rules.add(new Rule("([", "$1\\\\.id"));
    rules.add(new Rule("(.*)_ref", "$1\\\\.(?i)id"));
    settings.setFkRules(rules);
    final List<Pair<Pattern, String>> compiled = settings.getCompiledRules();
    // Only the valid "(.*)_ref" rule remains after the invalid one is skipped.
    assertEquals(1, compiled.size());
    assertEquals("(.*)_ref", compiled.get(0).first.pattern());
  }

  /** A table of the given columns; getDasChildren gives them (and no foreign keys). */
  private static DasTable table(String name, String... columns) {
    // The list is filled after the table is built because each column's getTable must point back
    // to that table. The getDasChildren lambda reads the list on every call, so columns added
    // later are still seen.
    final List<DasColumn> children = new ArrayList<DasColumn>();
    final DasTable table = Dom.of(DasTable.class, Map.of("getName", name, "getDasChildren",
                                                         (java.util.function.Function<Object[], Object>)args -> JBIterable.from(children)));
    for (String column : columns) children.add(Dom.of(DasColumn.class, Map.of("getName", column, "getTable", table)));
    return table;
  }

  @Test
  void theRegisteredProviderGuessesAForeignKeyFromAColumnName() {
    // The provider stays null if no registered extension has the matching ID, and the call below
    // would then fail.
    ModelRelationManager.ModelRelationProvider provider = null;
    for (ModelRelationManager.ModelRelationProvider p : ExtensionPointName.<ModelRelationManager.ModelRelationProvider>create(
      "com.intellij.database.modelRelationProvider").getExtensions()) {
      if (NameBasedRelationProvider.ID.equals(p.getId())) provider = p;
    }
    final DasTable orders = table("orders", "id", "user_id", "note");
    final DasTable users = table("users", "ID", "name");
    // Worked case: "user_id" in orders gives the table pattern "user", which matches "users", and
    // "(?i)id" matches "ID". "id" and "note" give no key, so exactly one key is expected.
    final List<DasForeignKey> keys = provider.getForeignKeys(null, orders, users).toList();
    assertEquals(1, keys.size());
    assertSame(users, keys.get(0).getRefTable());
    assertEquals("user_id", JBIterable.from(keys.get(0).getColumnsRef().resolveObjects()).single().getName());
    assertEquals("ID", JBIterable.from(keys.get(0).getRefColumns().resolveObjects()).single().getName());
  }
}
