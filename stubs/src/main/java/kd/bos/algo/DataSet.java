// Stand-in for the host platform's data sets: each data set is a table of an in-memory H2 database, and every
// operation makes a new table, so closing one never breaks a data set derived from it.
package kd.bos.algo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DecimalProp;

public class DataSet implements AutoCloseable, Iterator<Row> {

    private static Connection connection;
    private static int tables;

    private final String table;
    private Iterator<Row> rows;

    private DataSet(String table) {
        this.table = table;
    }

    /**
     * A data set of the given rows; column types follow the entity's fields.
     */
    public static DataSet create(DynamicObjectType type, String[] fields, List<Object[]> rows) {
        String table = "t" + (++tables);
        StringBuilder ddl = new StringBuilder();
        for (String field : fields) {
            ddl.append(ddl.length() == 0 ? "" : ",").append('"').append(field).append("\" ").append(sqlType(type, field));
        }
        execute("CREATE TABLE " + table + " (" + ddl + ")");
        String marks = String.join(",", Collections.nCopies(fields.length, "?"));
        try (PreparedStatement insert = connection().prepareStatement("INSERT INTO " + table + " VALUES (" + marks + ")")) {
            for (Object[] row : rows) {
                for (int i = 0; i < row.length; i++) {
                    insert.setObject(i + 1, row[i] instanceof Date ? new Timestamp(((Date) row[i]).getTime()) : row[i]);
                }
                insert.executeUpdate();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return new DataSet(table);
    }

    private static String sqlType(DynamicObjectType type, String path) {
        DynamicProperty prop = null;
        for (String seg : path.split("\\.")) {
            prop = type == null ? null : type.getProperty(seg);
            type = prop instanceof BasedataProp ? ((BasedataProp) prop).getDynamicComplexPropertyType() : null;
        }
        if (prop instanceof BigIntProp || prop instanceof BasedataProp) {
            return "BIGINT";
        }
        return prop instanceof DecimalProp ? "DECIMAL(38,10)" : prop instanceof DateProp ? "TIMESTAMP" : "VARCHAR";
    }

    static DataSet derive(String select) {
        String table = "t" + (++tables);
        execute("CREATE TABLE " + table + " AS " + select);
        return new DataSet(table);
    }

    String getTable() {
        return table;
    }

    /**
     * Selects expressions in the host's spelling, e.g. "Cast(x as Long) x" or "(a-b) as c".
     */
    public DataSet select(String... expressions) {
        String list = String.join(",", expressions)
                .replaceAll("(?<![\\w\".])([A-Za-z_]\\w*(?:\\.\\w+)+)(?![\\w\"(])", "\"$1\"");
        return derive("SELECT " + list + " FROM " + table);
    }

    public GroupbyDataSet groupBy(String[] keys) {
        return new GroupbyDataSet(this, keys);
    }

    public JoinDataSet join(DataSet other, JoinType type) {
        return new JoinDataSet(this, other, type);
    }

    public RowMeta getRowMeta() {
        try (Statement st = connection().createStatement();
                ResultSet rs = st.executeQuery("SELECT * FROM " + table + " WHERE 1=0")) {
            ResultSetMetaData meta = rs.getMetaData();
            Field[] fields = new Field[meta.getColumnCount()];
            for (int i = 0; i < fields.length; i++) {
                int sqlType = meta.getColumnType(i + 1);
                fields[i] = new Field(meta.getColumnLabel(i + 1), Arrays.asList(Types.BIGINT, Types.INTEGER,
                        Types.DECIMAL, Types.NUMERIC, Types.DOUBLE, Types.SMALLINT).contains(sqlType));
            }
            return new RowMeta(fields);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean hasNext() {
        if (rows == null) {
            List<Row> all = new ArrayList<>();
            try (Statement st = connection().createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + table)) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> values = new LinkedHashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        values.put(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
                    }
                    all.add(new Row(values));
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
            rows = all.iterator();
        }
        return rows.hasNext();
    }

    @Override
    public Row next() {
        hasNext();
        return rows.next();
    }

    @Override
    public void close() {
        execute("DROP TABLE IF EXISTS " + table);
    }

    static void execute(String sql) {
        try (Statement st = connection().createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    private static Connection connection() throws SQLException {
        if (connection == null) {
            connection = DriverManager.getConnection("jdbc:h2:mem:algo;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1");
        }
        return connection;
    }
}
