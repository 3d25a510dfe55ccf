// Stand-in for Room's table layout. (Details in the class comment.)
package androidx.room.util;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Stand-in for Room's table layout: columns, foreign keys and indices of one table, either as an
 * entity declares them or as read from the database, so the two can be compared.
 */
public final class TableInfo {
    public static final int CREATED_FROM_ENTITY = 1;
    public static final int CREATED_FROM_DATABASE = 2;

    public final String name;
    public final Map<String, Column> columns;
    public final Set<ForeignKey> foreignKeys;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /** Reads the table's layout from the database's pragmas; an absent table has no columns. */
    public static TableInfo read(SupportSQLiteDatabase db, String tableName) {
        Map<String, Column> columns = new HashMap<>();
        try (Cursor c = db.query("SELECT name, type, \"notnull\", pk, dflt_value FROM pragma_table_info(?)", tableName)) {
            while (c.moveToNext()) {
                columns.put(c.getString(0), new Column(c.getString(0), c.getString(1), c.getInt(2) != 0,
                        c.getInt(3), c.getString(4), CREATED_FROM_DATABASE));
            }
        }
        Map<Integer, ForeignKey> keys = new HashMap<>();
        try (Cursor c = db.query("SELECT id, \"table\", \"from\", \"to\", on_update, on_delete FROM pragma_foreign_key_list(?) ORDER BY id, seq", tableName)) {
            while (c.moveToNext()) {
                ForeignKey key = keys.get(c.getInt(0));
                if (key == null) {
                    key = new ForeignKey(c.getString(1), c.getString(5), c.getString(4), new ArrayList<>(), new ArrayList<>());
                    keys.put(c.getInt(0), key);
                }
                key.columnNames.add(c.getString(2));
                key.referenceColumnNames.add(c.getString(3));
            }
        }
        Set<Index> indices = new HashSet<>();
        List<String[]> listed = new ArrayList<>();
        try (Cursor c = db.query("SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = ?", tableName, "c")) {
            while (c.moveToNext()) {
                listed.add(new String[] {c.getString(0), c.getString(1)});
            }
        }
        for (String[] index : listed) {
            List<String> indexColumns = new ArrayList<>();
            try (Cursor c = db.query("SELECT name FROM pragma_index_info(?) ORDER BY seqno", index[0])) {
                while (c.moveToNext()) {
                    indexColumns.add(c.getString(0));
                }
            }
            indices.add(new Index(index[0], "1".equals(index[1]), indexColumns));
        }
        return new TableInfo(tableName, columns, new HashSet<>(keys.values()), indices);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableInfo)) {
            return false;
        }
        TableInfo other = (TableInfo) o;
        // Room counts indices as equal when either side's are null; here both sets are compared
        // and must be present.
        return name.equals(other.name) && columns.equals(other.columns)
                && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys
                + ", indices=" + indices + '}';
    }

    public static final class Column {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String defaultValue;

        /**
         * createdFrom is dropped here; Room keeps it, along with an affinity derived from the
         * type.
         */
        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type == null ? "" : type.toUpperCase(Locale.US);
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) {
                return false;
            }
            Column other = (Column) o;
            // Room compares affinity, not type text, and checks defaults only for some createdFrom
            // pairs; here type text and default must match exactly, so INT and INTEGER differ.
            return name.equals(other.name) && type.equals(other.type) && notNull == other.notNull
                    && primaryKeyPosition == other.primaryKeyPosition && Objects.equals(defaultValue, other.defaultValue);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, type, notNull, primaryKeyPosition);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }

    public static final class ForeignKey {
        public final String referenceTable;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> columnNames;
        public final List<String> referenceColumnNames;

        public ForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = columnNames;
            this.referenceColumnNames = referenceColumnNames;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ForeignKey)) {
                return false;
            }
            ForeignKey other = (ForeignKey) o;
            return referenceTable.equals(other.referenceTable) && onDelete.equals(other.onDelete)
                    && onUpdate.equals(other.onUpdate) && columnNames.equals(other.columnNames)
                    && referenceColumnNames.equals(other.referenceColumnNames);
        }

        @Override
        public int hashCode() {
            return Objects.hash(referenceTable, columnNames);
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete + "', onUpdate='"
                    + onUpdate + "', columnNames=" + columnNames + ", referenceColumnNames=" + referenceColumnNames + '}';
        }
    }

    public static final class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;

        public Index(String name, boolean unique, List<String> columns) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Index)) {
                return false;
            }
            Index other = (Index) o;
            // Room treats any two names starting with index_ as equal; here the names must match
            // exactly.
            return name.equals(other.name) && unique == other.unique && columns.equals(other.columns);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, unique, columns);
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + '}';
        }
    }
}
