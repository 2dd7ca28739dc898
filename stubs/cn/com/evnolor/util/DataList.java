/*
 * Stand-in for the maker's framework class cn.com.evnolor.util.DataList (not available):
 * the rows of a query result, read with next() and getString(column).
 */
package cn.com.evnolor.util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataList {

    private List rows = new ArrayList();

    private int current = -1;

    /**
     * Reads all rows of the result set; column names are matched ignoring case.
     */
    public DataList(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        while (rs.next()) {
            HashMap row = new HashMap();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                row.put(md.getColumnLabel(i).toUpperCase(), rs.getString(i));
            }
            rows.add(row);
        }
    }

    public boolean next() {
        if (current + 1 >= rows.size()) {
            return false;
        }
        current++;
        return true;
    }

    /**
     * The column's value in the current row, null for SQL NULL.
     */
    public String getString(String column) {
        return (String) ((HashMap) rows.get(current)).get(column.toUpperCase());
    }
}
