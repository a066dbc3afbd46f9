/*
 * Plain holder of a table's name and its column list; columns starts empty and can be added to.
 */
package sdk.net.http.db;

import java.util.ArrayList;
import java.util.List;

/**
 * The expected shape of a database table: its name and its columns.
 */
public class TableSchema {
    public String tableName;
    public List<Column> columns = new ArrayList<Column>();

    public static class Column {
        public String name;
    }
}
