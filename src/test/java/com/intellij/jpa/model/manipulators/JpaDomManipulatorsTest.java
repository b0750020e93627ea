/*
 * Tests the orm.xml manipulators that write relationship, column and attribute settings into DOM
 * elements. The element helper gives the named getters a value that keeps what was last set, so a
 * test can run a manipulator and read back what it wrote. A getter or adder that calls fail proves
 * the manipulator leaves that part alone. DbTable and DbColumn are records holding the database
 * facts the manipulators copy.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.xml.persistence.mapping.Attributes;
import com.intellij.javaee.model.xml.persistence.mapping.Column;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.JoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.JoinTable;
import com.intellij.javaee.model.xml.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.xml.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.xml.persistence.mapping.OneToMany;
import com.intellij.javaee.model.xml.persistence.mapping.Transient;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableInfo;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.javaee.module.Dom;
import com.intellij.util.xml.GenericAttributeValue;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The orm.xml manipulators writing relationship and column settings into the DOM model.
 */
class JpaDomManipulatorsTest {

  /** An element of the type whose named getters give values holding what was set last; the rest answer as in Dom.of. */
  private static <T> T element(Class<T> type, Map<String, Object> answers, String... values) {
    // A copy, so the caller's map stays unchanged and a getter named in both gets the fresh value.
    final Map<String, Object> all = new HashMap<>(answers);
    for (String getter : values) all.put(getter, Dom.value(GenericAttributeValue.class, null));
    return Dom.of(type, all);
  }

  /**
   * The column getters that can store values on a Column or JoinColumn built here.
   */
  private static final String[] COLUMN_VALUES = {"getName", "getTable", "getNullable", "getInsertable", "getUpdatable",
    "getReferencedColumnName", "getLength", "getPrecision"};

  @Test
  void mappedByIsWrittenOnTheInverseSideAndClearedOnTheOwningSide() {
    final OneToMany oneToMany = element(OneToMany.class, Map.of(), "getMappedBy");
    final JpaDomRelationshipAttributeManipulator manipulator = new JpaDomRelationshipAttributeManipulator(oneToMany);
    // true writes mapped-by as the inverse side; false clears it again, leaving null.
    manipulator.setMappedByAndInverse("customer", true);
    assertEquals("customer", oneToMany.getMappedBy().getStringValue());
    manipulator.setMappedByAndInverse("customer", false);
    assertNull(oneToMany.getMappedBy().getStringValue());

    // the owning side of a many-to-one has no mapped-by: nothing is asked of it
    final ManyToOne manyToOne = Dom.of(ManyToOne.class, Map.of());
    new JpaDomRelationshipAttributeManipulator(manyToOne).setMappedByAndInverse("customer", true);
  }

  @Test
  void joinTableIsWrittenOnlyForTheOwningSide() {
    final DbTable joinTable = new DbTable("ORDER_ITEM", "SHOP", null);
    final DbTable orders = new DbTable("ORDERS", "SHOP", null);
    final Map<DatabaseColumnInfo, DatabaseColumnInfo> source = new LinkedHashMap<>();
    source.put(new DbColumn(joinTable, "ORDER_ID", false), new DbColumn(orders, "ID", true));

    // Any call to getJoinTable fails the test, so the inverse side must never reach its join
    // table.
    final ManyToMany inverse = Dom.of(ManyToMany.class, Map.of("getJoinTable", (Function<Object[], Object>)args -> fail("join table of the inverse side")));
    new JpaDomRelationshipAttributeManipulator(inverse).setJoinTable(true, joinTable, source, Map.of());

    final List<JoinColumn> added = new ArrayList<>();
    // Each added join column is a fresh element with the column getters, kept in added for the
    // checks.
    final JoinTable jt = element(JoinTable.class, Map.of("addJoinColumn", (Function<Object[], Object>)args -> {
      final JoinColumn column = element(JoinColumn.class, Map.of(), COLUMN_VALUES);
      added.add(column);
      return column;
    }), "getTableName", "getSchema", "getCatalog");
    final ManyToMany owner = Dom.of(ManyToMany.class, Map.of("getJoinTable", jt));
    new JpaDomRelationshipAttributeManipulator(owner).setJoinTable(false, joinTable, source, Map.of());
    // Name and schema come from the DbTable for ORDER_ITEM.
    assertEquals("ORDER_ITEM", jt.getTableName().getValue());
    assertEquals("SHOP", jt.getSchema().getValue());
    assertEquals(1, added.size());
    final JoinColumn column = added.get(0);
    assertEquals("ORDER_ID", column.getName().getValue());
    // ORDER_ID refers to ORDERS.ID, the only source entry; the empty map passed last adds no
    // further columns.
    assertEquals("ID", column.getReferencedColumnName().getValue());
    // a column of the join table itself names no table; only the non-default insertable=false is written
    assertNull(column.getTable().getValue());
    assertNull(column.getNullable().getValue());
    assertEquals(false, column.getInsertable().getValue());
  }

  @Test
  void columnSettingsKeepOnlyValuesThatDifferFromTheDefaults() {
    final DbTable other = new DbTable("AUDIT", null, null);
    final Column column = element(Column.class, Map.of(), COLUMN_VALUES);
    // CREATED belongs to AUDIT while the entity table is ORDERS, so the table is written; with the
    // last flag false, nullable stays unwritten although the primary column is not nullable.
    JpaDomObjectManipulator.setColumnInfo(column, new DbColumn(other, "CREATED", true), "ORDERS", false);
    assertEquals("CREATED", column.getName().getValue());
    assertEquals("AUDIT", column.getTable().getValue());
    assertNull(column.getNullable().getValue());

    final Column generated = element(Column.class, Map.of(), COLUMN_VALUES);
    // The table now matches AUDIT and is dropped; with the flag true the non-default
    // nullable=false is written, while insertable is true, the default, and stays null.
    JpaDomObjectManipulator.setColumnInfo(generated, new DbColumn(other, "CREATED", true), "AUDIT", true);
    assertNull(generated.getTable().getValue());
    assertEquals(false, generated.getNullable().getValue());
    assertNull(generated.getInsertable().getValue());
  }

  @Test
  void embeddablesOfferOnlyBasicAndTransientAttributes() {
    // An embeddable gets two create actions and an entity eleven; the embeddable's second action
    // creates a transient attribute.
    assertEquals(2, new JpaDomObjectManipulator(Dom.of(Embeddable.class, Map.of())).getCreateActions().size());
    assertEquals(11, new JpaDomObjectManipulator(Dom.of(Entity.class, Map.of())).getCreateActions().size());
  }

  @Test
  void createdAttributesAreOfTheRequestedKindAndARequiredRelationSaysSo() {
    // "Create Transient Attribute" on an orm.xml embeddable adds a transient element, not a basic one
    final Transient note = element(Transient.class, Map.of(), "getName");
    final Attributes attributes = Dom.of(Attributes.class, Map.of("addTransient", note,
      "addBasic", (Function<Object[], Object>)args -> fail("basic added")));
    final Embeddable embeddable = element(Embeddable.class, Map.of("getAttributes", attributes), "getClazz");
    final PersistenceAction createTransient = new JpaDomObjectManipulator(embeddable).getCreateActions().get(1);
    // preInvoke returns true to go on with the name note; invokeAction then writes that name into
    // the element addTransient returned.
    assertTrue(createTransient.preInvoke(Dom.of(UserResponse.class, Map.of("getAttributeName", new UserResponse.AttributeInfo("note", null, true, false)))));
    createTransient.invokeAction(new ArrayList<>());
    assertEquals("note", note.getName().getValue());

    // a many-to-one that must not be null gets optional="false"
    final ManyToOne customer = element(ManyToOne.class, Map.of(), "getName", "getOptional");
    final Entity order = element(Entity.class, Map.of("getAttributes", Dom.of(Attributes.class,
      Map.of("addManyToOne", customer))), "getClazz");
    // The new element is the one addManyToOne returns, which is read back below.
    new JpaDomObjectManipulator(order).addRelationshipAttribute(Dom.of(Entity.class, Map.of()), RelationshipType.MANY_TO_ONE, null, "customer",
                                                                null, false, false, null, List.of(), PropertyMemberType.FIELD);
    assertEquals(false, customer.getOptional().getValue());
  }

  /**
   * Table facts only; the catalog may be null, as it is for every table here.
   */
  private record DbTable(String name, String schema, String catalog) implements DatabaseTableInfo {
    public String getName() { return name; }
    public String getSchema() { return schema; }
    public String getCatalog() { return catalog; }
  }

  /** Not nullable when primary; never insertable unless primary, always updatable. */
  private record DbColumn(DbTable table, String name, boolean primary) implements DatabaseColumnInfo {
    public String getName() { return name; }
    public boolean isPrimary() { return primary; }
    public String getSqlType() { return "VARCHAR"; }
    public DatabaseTableInfo getTable() { return table; }
    public boolean isNullable() { return !primary; }
    public boolean isInsertable() { return primary; }
    public boolean isUpdatable() { return true; }
    public int getLength() { return 255; }
    public int getPrecision() { return 0; }
  }
}
