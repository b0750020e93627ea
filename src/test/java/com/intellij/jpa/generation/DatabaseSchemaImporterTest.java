/*
 * Tests DatabaseSchemaImporter's naming helpers and how it derives relationships from foreign
 * keys, then checks the import dialog's names, column types and relationship views for one data
 * source. Table, Column and ForeignKey are small in-memory implementations of the database element
 * interfaces: a Table owns its columns and keys, and each key links one column pair. Each
 * relationship test links two tables by one key and checks the direction, containers, attribute
 * names and join columns of the relationship derived.
 */
package com.intellij.jpa.generation;

import com.intellij.jpa.generation.ui.DatabaseRelationshipData;
import com.intellij.jpa.generation.ui.DatabaseSchemaImportDialog;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.database.psi.DbColumnElement;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbTableElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseForeignKeyInfo;
import com.intellij.persistence.database.DatabaseTableInfo;
import com.intellij.persistence.database.DatabaseTableLongInfo;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.psi.PsiNameHelper;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The schema importer's naming and the relationships it derives from foreign keys.
 */
class DatabaseSchemaImporterTest {
  private final PsiNameHelper myNameHelper = new PsiNameHelper();

  @Test
  void prettyNamesAreCamelCaseWithoutUnderscores() {
    // Underscores split words and are dropped, and the flag picks an upper- or lower-case first
    // letter. A hyphen also splits words, the keyword class becomes clazz, and a name with no
    // letters falls back to Value.
    assertEquals("OrderItems", DatabaseSchemaImporter.getPrettyName("ORDER_ITEMS", true, myNameHelper));
    assertEquals("orderItems", DatabaseSchemaImporter.getPrettyName("ORDER_ITEMS", false, myNameHelper));
    assertEquals("myProp", DatabaseSchemaImporter.getPrettyName("my-prop", false, myNameHelper));
    assertEquals("clazz", DatabaseSchemaImporter.getPrettyName("class", false, myNameHelper));
    assertEquals("Value", DatabaseSchemaImporter.getPrettyName("___", true, myNameHelper));
  }

  @Test
  void uniqueNamesGetNumberedSuffixes() {
    // Mutable because makeNameUnique adds each name it returns to the set.
    final Set<String> names = new HashSet<>(Arrays.asList("items", "items_0"));
    // items and items_0 are taken, so the first free suffix is 1; order is free and comes back
    // unchanged but is still recorded.
    assertEquals("items_1", DatabaseSchemaImporter.makeNameUnique("items", names));
    assertEquals("order", DatabaseSchemaImporter.makeNameUnique("order", names));
    assertTrue(names.contains("items_1") && names.contains("order"));
  }

  @Test
  void foreignKeyToPrimaryKeyGivesBidirectionalManyToOne() {
    // CUSTOMER.ID is a primary key, and ORDERS.CUSTOMER_ID refers to it.
    final Table customer = new Table("CUSTOMER");
    final Column customerId = customer.column("ID", true);
    final Table orders = new Table("ORDERS");
    orders.column("ID", true);
    final Column fk = orders.column("CUSTOMER_ID", false);
    orders.keys.add(new ForeignKey("FK_CUSTOMER", customer, fk, customerId));

    final List<DatabaseRelationshipData> result =
      DatabaseSchemaImporter.calculateDefaultRelationships(Arrays.asList(customer, orders), new HashMap<>(), myNameHelper);

    assertEquals(1, result.size());
    final DatabaseRelationshipData relation = result.get(0);
    // A key to a primary key makes the referencing table the source: ORDERS holds one customer and
    // has no container, while CUSTOMER gets a collection of orders.
    assertSame(orders, relation.getSource().getTable());
    assertSame(customer, relation.getTarget().getTable());
    assertNull(relation.getSource().getContainerType());
    assertEquals(JavaContainerType.COLLECTION, relation.getTarget().getContainerType());
    // Names join the other side's pretty name, By and the column: customer + By + CustomerId, and
    // orderses (ORDERS pluralised) + By + Id.
    assertEquals("customerByCustomerId", relation.getSource().getAttribute());
    assertEquals("ordersesById", relation.getTarget().getAttribute());
    assertSame(fk, relation.getJoins().get(0).getSource());
  }

  @Test
  void foreignKeyToNonKeyColumnSwapsOwnerAndStaysUnidirectional() {
    final Table customer = new Table("CUSTOMER");
    customer.column("ID", true);
    final Column code = customer.column("CODE", false);
    final Table orders = new Table("ORDERS");
    final Column fk = orders.column("CUSTOMER_CODE", false);
    orders.keys.add(new ForeignKey(null, customer, fk, code));

    final DatabaseRelationshipData relation =
      DatabaseSchemaImporter.calculateDefaultRelationships(Arrays.asList(customer, orders), new HashMap<>(), myNameHelper).get(0);

    // CODE is no primary key, so the roles swap: CUSTOMER is the source holding ordersByCode, the
    // ORDERS side has no attribute, and the join starts at CODE.
    assertSame(customer, relation.getSource().getTable());
    assertSame(orders, relation.getTarget().getTable());
    assertEquals(JavaContainerType.COLLECTION, relation.getTarget().getContainerType());
    assertEquals("ordersByCode", relation.getSource().getAttribute());
    assertNull(relation.getTarget().getAttribute());
    assertSame(code, relation.getJoins().get(0).getSource());
  }

  @Test
  void foreignKeyWithoutReferencedTableIsSkipped() {
    final Table orders = new Table("ORDERS");
    final Column fk = orders.column("CUSTOMER_ID", false);
    // With a null referenced table there is nothing to relate to, so this key yields no
    // relationship.
    orders.keys.add(new ForeignKey("FK", null, fk, null));
    assertTrue(DatabaseSchemaImporter.calculateDefaultRelationships(Arrays.asList(orders), new HashMap<>(), myNameHelper).isEmpty());
  }

  @Test
  void importDialogNamesEntitiesShowsTableUsagesAndDerivesTheDataSourcesRelationships() throws InterruptedException {
    final Table customer = new Table("CUSTOMER");
    final Column id = customer.column("ID", true);
    // These SQL types set the Java types asserted below: INTEGER, the Column default, gives
    // Integer, character types give String and binary types give byte[].
    customer.column("NAME", false).sqlType = "CHARACTER VARYING(40)";
    customer.column("CODE", false).sqlType = "CHARACTER(3)";
    customer.column("NOTE", false).sqlType = "CHARACTER LARGE OBJECT";
    customer.column("PHOTO", false).sqlType = "BINARY LARGE OBJECT";
    customer.column("HASH", false).sqlType = "BINARY VARYING(32)";
    final Table order = new Table("PURCHASE_ORDER");
    order.column("ID", true);
    final Column fk = order.column("CUSTOMER_ID", false);
    order.keys.add(new ForeignKey("FK_CUSTOMER", customer, fk, id));
    // The data source answers getTables with both tables, and any other List-returning method with
    // an empty list.
    final DbDataSourceElement dataSource = proxy(DbDataSourceElement.class, "getTables", List.of(customer, order));
    final PersistenceFacet facet = proxy(PersistenceFacet.class, "getModule", proxy(Module.class, "getName", "app"));
    // Overriding getDatasource hands the dialog the data source built above.
    final DatabaseSchemaImportDialog dialog = new DatabaseSchemaImportDialog(facet, null) {
      public DbDataSourceElement getDatasource() { return dataSource; }
    };

    // The table text ends with (searching) until the usage lookup is done; polling up to 500 times
    // with a 10 ms sleep waits at most about five seconds.
    for (int i = 0; i < 500 && dialog.getTableText(order).endsWith("(searching)"); i++) Thread.sleep(10);
    assertEquals("PURCHASE_ORDER (not used)", dialog.getTableText(order));
    assertEquals("PurchaseOrder", dialog.getInfo(order).name);
    assertEquals("PurchaseOrder", dialog.getEntityName(order));
    assertEquals(List.of("java.lang.Integer", "java.lang.String", "java.lang.String", "java.lang.String", "byte[]", "byte[]"), customer.columns.stream().map(c -> dialog.getInfo(c).type).toList());
    final List<DatabaseRelationshipData.Role> roles = dialog.getRelationships(order);
    assertEquals(1, roles.size());
    assertSame(customer, roles.get(0).getOppositeRole().getTable());
    assertEquals(List.of(roles.get(0).getOppositeRole()), dialog.getRelationships(customer));
    assertEquals("customerByCustomerId", dialog.getInfo(roles.get(0)).name);
    // The collection side is the plural of purchaseOrder plus By and the referenced column ID.
    assertEquals("purchaseOrdersById", dialog.getInfo(roles.get(0).getOppositeRole()).name);
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, String method, Object answer) {
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) ->
      m.getName().equals(method) ? answer : m.getReturnType() == List.class ? List.of() : m.getReturnType() == boolean.class ? false : null);
  }

  /**
   * Database table whose columns and foreign keys are the lists each test fills; renaming is
   * unsupported.
   */
  private static class Table extends FakePsiElement implements DbTableElement {
    final String name;
    final List<Column> columns = new ArrayList<>();
    final List<ForeignKey> keys = new ArrayList<>();

    Table(String name) {
      this.name = name;
    }

    Column column(String columnName, boolean primary) {
      final Column column = new Column(this, columnName, primary);
      columns.add(column);
      return column;
    }

    public String getName() { return name; }
    public com.intellij.psi.PsiElement setName(String name) { throw new UnsupportedOperationException(); }
    public String getSchema() { return null; }
    public String getCatalog() { return null; }
    public List<Column> getColumns() { return columns; }
    public DatabaseForeignKeyInfo[] getForeignKeys() { return keys.toArray(new DatabaseForeignKeyInfo[0]); }
  }

  private static class Column extends FakePsiElement implements DbColumnElement {
    final Table table;
    final String name;
    final boolean primary;
    String sqlType = "INTEGER";

    Column(Table table, String name, boolean primary) {
      this.table = table;
      this.name = name;
      this.primary = primary;
    }

    public String getName() { return name; }
    public com.intellij.psi.PsiElement setName(String name) { throw new UnsupportedOperationException(); }
    public boolean isPrimary() { return primary; }
    public String getSqlType() { return sqlType; }
    public DatabaseTableInfo getTable() { return table; }
    public boolean isNullable() { return true; }
    public boolean isInsertable() { return true; }
    public boolean isUpdatable() { return true; }
    public int getLength() { return 0; }
    public int getPrecision() { return 0; }
  }

  /**
   * A one-column key: any index gives the same column pair, and the referenced table name is
   * CUSTOMER whatever refTable holds.
   */
  private record ForeignKey(String name, Table refTable, Column column, Column refColumn) implements DatabaseForeignKeyInfo {
    public String getName() { return name; }
    public String getRefTableName() { return "CUSTOMER"; }
    public DatabaseTableLongInfo getRefTable() { return refTable; }
    public int getColumnCount() { return 1; }
    public DatabaseColumnInfo getColumn(int i) { return column; }
    public DatabaseColumnInfo getRefColumn(int i) { return refColumn; }
  }
}
