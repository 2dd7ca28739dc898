package cn.com.evnolor.common.eval;

import cn.com.evnolor.afx.AppRequest;
import cn.com.evnolor.jbportal.ServiceContext;
import cn.com.evnolor.util.NamedException;
import cn.com.evnolor.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EvalDataUtil {

    private EvalDataUtil() {

    }

    public static Hashtable prepare(Connection conn, ServiceContext serviceContext, String[] expressions) throws Exception {

        // find out all data sources
        String[] datasources = findDataSource(expressions);

        // locate query templates by data sources and replace their parameters
        AppRequest request = serviceContext.getRequest();
        String[] sqls = findSQL(serviceContext, request, datasources);

        Hashtable data = executeSQL(conn, datasources, sqls);

        return data;
    }

    public static Hashtable prepare(Connection conn, ServiceContext serviceContext, Expression[] expressions) throws Exception {

        // find out all data sources
        String[] datasources = findDataSource(expressions);

        // locate query templates by data sources and replace their parameters
        AppRequest request = serviceContext.getRequest();
        String[] sqls = findSQL(serviceContext, request, datasources);

        Hashtable data = executeSQL(conn, datasources, sqls);

        return data;
    }

    public static String[] findDataSource(String[] expressions) throws Exception {

        HashMap datasources = new HashMap();
        String expression = null;
        for (int i = 0; i < expressions.length; i++) {
            expression = expressions[i];
            Expression exp = new Expression(expression, "result");
            HashMap parameters = exp.getParameters();
            Iterator it = parameters.keySet().iterator();
            while (it.hasNext()) {
                String datasource = (String) it.next();
                if (!datasource.equalsIgnoreCase(Expression.INNER)) {
                    datasources.put(datasource, datasource);
                }
            }
        }
        Set set = datasources.keySet();
        return (String[]) set.toArray(new String[set.size()]);
    }

    public static String[] findDataSource(Expression[] expressions) throws Exception {

        HashMap datasources = new HashMap();
        Expression exp = null;
        for (int i = 0; i < expressions.length; i++) {
            exp = expressions[i];
            HashMap parameters = exp.getParameters();
            Iterator it = parameters.keySet().iterator();
            while (it.hasNext()) {
                String datasource = (String) it.next();
                if (!datasource.equalsIgnoreCase(Expression.INNER)) {
                    datasources.put(datasource, datasource);
                }
            }
        }
        Set set = datasources.keySet();
        return (String[]) set.toArray(new String[set.size()]);
    }

    private static String[] findSQL(ServiceContext serviceContext, AppRequest request, String[] datasources) throws Exception {

        List list = new ArrayList();
        String ds = null;
        String sql = null;
        for (int i = 0; i < datasources.length; i++) {
            ds = datasources[i];
            sql = findSQL(serviceContext, request, ds);
            list.add(sql);
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    private static Hashtable executeSQL(Connection conn, String[] datasources, String[] sqls) throws Exception {

        Hashtable data = new Hashtable();
        for (int i = 0; i < sqls.length; i++) {
            String sql = sqls[i];
            try {
                Statement state = conn.createStatement();
                state.execute(sql);

                ResultSet rs = state.getResultSet();
                ResultSetMetaData rsmd = rs.getMetaData();
                int columnCount = rsmd.getColumnCount();
                if (rs.next()) {
                    for (int j = 1; j <= columnCount; j++) {
                        String colunmName = rsmd.getColumnName(j).toUpperCase();
                        int fieldType = rsmd.getColumnType(j);
                        Object fieldValue = getFieldValue(rs, j, fieldType);
                        data.put(new StringBuffer().append(datasources[i]).append(".").append(colunmName)
                                .toString(), fieldValue);
                    }
                }
            } catch (SQLException e) {
                throw new NamedException(e.getMessage());
            }
        }
        return data;
    }

    private static Object getFieldValue(ResultSet rs, int index, int type) throws SQLException {

        Object value = null;
        switch (type) {
        case java.sql.Types.CHAR:
        case java.sql.Types.VARCHAR:
        case java.sql.Types.DATE:
        case java.sql.Types.TIME:
        case java.sql.Types.TIMESTAMP:
            value = rs.getString(index);
            break;
        default:
            value = new Double(rs.getDouble(index));
        }
        return value;
    }

    private static String findSQL(ServiceContext serviceContext, AppRequest request, String datasource)
            throws Exception {

        StringBuffer sb = new StringBuffer();

        sb.append(serviceContext.getApplication().getConfig("")).append("/")
                .append("eval").append("/").append(new StringBuffer(String.valueOf(datasource.toUpperCase()))
                        .append(".TPL").toString());

        String fullpath = sb.toString();

        File file = new File(fullpath);

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = null;

            sb = new StringBuffer();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException ioe) {
            throw new NamedException("common/eval/QueryTemplateNotFound");
        }
        String sql = sb.toString();
        return replace(sql, request);
    }

    private static String replace(String sql, AppRequest request) throws Exception {

        Iterator it = request.keySet().iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            String value = null;
            try {
                value = request.getField(name);
            } catch (Exception ex) {
                value = "";
            }

            if (value.length() == 0) {
                continue;
            }
            value = StringUtil.replace(value, "&", "&&");
            value = StringUtil.replace(value, "'", "''");
            sql = replace(sql, name, value);
        }

        // 处理无用替代变量,包含在{ }中，整个去除
        int index = 0;
        while (index < sql.length()) {
            index = sql.indexOf("&", index);
            if (index == -1) {
                break;
            }
            if (sql.startsWith("&", index + 1)) {
                index += 2;
                continue;
            }
            int begin = sql.lastIndexOf(" {", index);
            int end = sql.indexOf("} ", index);
            if (begin > 0 && end > 0) {
                // SQL语句中没有相应替代变量值,使得变量包含在{ }中
                sql = new StringBuffer(String.valueOf(sql.substring(0, begin))).append(sql.substring(end + 1))
                        .toString();
                index = begin + 1;
            } else {
                // 没有使用{ }的残余替代变量值检测,一旦检测到替代变量值则必须抛出异常
                // 要么就删除其&以去处替代性质,永远成为常量
                sql = new StringBuffer(String.valueOf(sql.substring(0, index))).append(sql.substring(index + 1))
                        .toString();
                for (int pos = index + 1; pos != sql.length(); pos++) {
                    if (sql.charAt(pos) == ' ' || sql.charAt(pos) == '\'') {
                        throw new NamedException("common/eval/NeedFieldValue");
                    }
                }
            }
        }

        sql = StringUtil.replace(sql, " {", " ");
        sql = StringUtil.replace(sql, "} ", " ");
        sql = StringUtil.replace(sql, "&&", "&");

        return sql;
    }

    private static String replace(String sql, String name, String val) {

        StringBuffer buf = new StringBuffer(sql);
        int posB = sql.length();
        String macro = new StringBuffer().append("&").append(name).toString();

        posB = sql.lastIndexOf(macro, posB);
        while (posB > 0) {
            char c = sql.charAt(posB + macro.length());
            if ((c != '-') && ((c <= '@') || (c >= '[')) && ((c <= '`') || (c >= 123))) {
                buf.delete(posB, posB + macro.length());
                buf.insert(posB, val);
            }
            posB = sql.lastIndexOf(macro, posB - 1);
        }
        return buf.toString();
    }
}
