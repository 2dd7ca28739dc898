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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EvalDataUtil {

    /** 有值的替代变量先换成 BIND 名称 BIND, 最后按出现顺序换成绑定参数 */
    private static final char BIND = '\u0000';

    private EvalDataUtil() {

    }

    public static Hashtable prepare(Connection conn, ServiceContext serviceContext, String[] expressions) throws Exception {

        // find out all data sources
        String[] datasources = findDataSource(expressions);

        // locate query templates by data sources and replace their parameters
        AppRequest request = serviceContext.getRequest();
        List params = new ArrayList();
        String[] sqls = findSQL(serviceContext, request, datasources, params);

        return executeSQL(conn, datasources, sqls, params);
    }

    public static Hashtable prepare(Connection conn, ServiceContext serviceContext, Expression[] expressions) throws Exception {

        // find out all data sources
        String[] datasources = findDataSource(expressions);

        // locate query templates by data sources and replace their parameters
        AppRequest request = serviceContext.getRequest();
        List params = new ArrayList();
        String[] sqls = findSQL(serviceContext, request, datasources, params);

        return executeSQL(conn, datasources, sqls, params);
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

    private static String[] findSQL(ServiceContext serviceContext, AppRequest request, String[] datasources, List params)
            throws Exception {

        List list = new ArrayList();
        String ds = null;
        String sql = null;
        for (int i = 0; i < datasources.length; i++) {
            ds = datasources[i];
            List values = new ArrayList();
            sql = findSQL(serviceContext, request, ds, values);
            list.add(sql);
            params.add(values);
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    private static Hashtable executeSQL(Connection conn, String[] datasources, String[] sqls, List params)
            throws Exception {

        Hashtable data = new Hashtable();
        for (int i = 0; i < sqls.length; i++) {
            String sql = sqls[i];
            PreparedStatement state = null;
            try {
                state = conn.prepareStatement(sql);
                List values = (List) params.get(i);
                for (int j = 0; j < values.size(); j++) {
                    state.setString(j + 1, (String) values.get(j));
                }
                state.execute();

                ResultSet rs = state.getResultSet();
                ResultSetMetaData rsmd = rs.getMetaData();
                int columnCount = rsmd.getColumnCount();
                if (rs.next()) {
                    for (int j = 1; j <= columnCount; j++) {
                        String columnName = rsmd.getColumnName(j).toUpperCase();
                        int fieldType = rsmd.getColumnType(j);
                        Object fieldValue = getFieldValue(rs, j, fieldType);
                        data.put(new StringBuffer().append(datasources[i]).append(".").append(columnName)
                                .toString(), fieldValue);
                    }
                }
            } catch (SQLException e) {
                throw new NamedException(e.getMessage());
            } finally {
                if (state != null) {
                    state.close();
                }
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

    private static String findSQL(ServiceContext serviceContext, AppRequest request, String datasource, List values)
            throws Exception {

        StringBuffer sb = new StringBuffer();

        sb.append(serviceContext.getApplication().getConfig("")).append("/")
                .append("eval").append("/").append(datasource.toUpperCase()).append(".TPL");

        String fullpath = sb.toString();

        File file = new File(fullpath);

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = null;

            sb = new StringBuffer();
            while ((line = br.readLine()) != null) {
                // 多行模板以空格连接
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(line);
            }
        } catch (IOException ioe) {
            throw new NamedException("common/eval/QueryTemplateNotFound");
        } finally {
            if (br != null) {
                br.close();
            }
        }
        String sql = sb.toString();
        return replace(sql, request, values);
    }

    private static String replace(String sql, AppRequest request, List values) throws Exception {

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
            sql = replace(sql, name, new StringBuffer().append(BIND).append(name).append(BIND).toString());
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
                sql = new StringBuffer(sql.substring(0, begin)).append(sql.substring(end + 1))
                        .toString();
                index = begin + 1;
            } else {
                // 没有使用{ }的残余替代变量值检测,一旦检测到替代变量值则必须抛出异常
                // 要么就删除其&以去处替代性质,永远成为常量
                sql = new StringBuffer(sql.substring(0, index)).append(sql.substring(index + 1))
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

        // 字符串常量之外的值和 '&name' 整个换成 ? 并按顺序放入 values; 较长字符串常量之内的值只能写入, 单引号加倍
        StringBuffer buf = new StringBuffer();
        int end = 0;
        int begin = 0;
        while ((begin = sql.indexOf(BIND, end)) != -1) {
            buf.append(sql.substring(end, begin));
            end = sql.indexOf(BIND, begin + 1) + 1;
            String value = request.getField(sql.substring(begin + 1, end - 1));
            boolean literal = sql.substring(0, begin).split("'", -1).length % 2 == 0;
            if (literal && sql.charAt(begin - 1) == '\'' && sql.startsWith("'", end)) {
                buf.setLength(buf.length() - 1);
                end++;
                literal = false;
            }
            if (literal) {
                buf.append(StringUtil.replace(value, "'", "''"));
            } else {
                buf.append('?');
                values.add(value);
            }
        }
        return buf.append(sql.substring(end)).toString();
    }

    private static String replace(String sql, String name, String val) {

        StringBuffer buf = new StringBuffer(sql);
        int posB = sql.length();
        String macro = new StringBuffer().append("&").append(name).toString();

        posB = sql.lastIndexOf(macro, posB);
        while (posB > 0) {
            char c = posB + macro.length() < sql.length() ? sql.charAt(posB + macro.length()) : ' ';
            if ((c != '-') && ((c <= '@') || (c >= '[')) && ((c <= '`') || (c >= 123))) {
                buf.delete(posB, posB + macro.length());
                buf.insert(posB, val);
            }
            posB = sql.lastIndexOf(macro, posB - 1);
        }
        return buf.toString();
    }
}
