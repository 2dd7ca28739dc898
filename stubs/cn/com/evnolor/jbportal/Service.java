/*
 * Stand-in for the jbportal host's cn.com.evnolor.jbportal.Service (not available): formats
 * messages and runs named procedures on the JDBC connection that it is given.
 *
 * A procedure "jar:a.b.c.NAME" is the SQL file a/b/c/NAME.sql on the classpath. In it, ":name"
 * is bound to the parameter's value, "&name" is replaced by the value as written (the value is
 * itself SQL), and a block "{ ... }" is left out unless the call gives every parameter it names.
 */
package cn.com.evnolor.jbportal;

import cn.com.evnolor.util.DataList;
import cn.com.evnolor.util.UnikMap;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Service {

    private static final Pattern PARAMETER = Pattern.compile("([:&])(\\w+)");

    private Connection connection;

    public Service(Connection connection) {
        this.connection = connection;
    }

    public String formatMessage(String text) {
        return text;
    }

    public DataList executeProcedure(String name, UnikMap params) throws Exception {
        String sql = readProcedure(name);

        StringBuffer kept = new StringBuffer();
        int pos = 0;
        int begin;
        while ((begin = sql.indexOf('{', pos)) != -1) {
            int end = sql.indexOf('}', begin);
            kept.append(sql.substring(pos, begin));
            String block = sql.substring(begin + 1, end);
            Matcher m = PARAMETER.matcher(block);
            boolean given = true;
            while (m.find()) {
                given = given && params.containsKey(m.group(2));
            }
            if (given) {
                kept.append(block);
            }
            pos = end + 1;
        }
        kept.append(sql.substring(pos));

        List values = new ArrayList();
        StringBuffer statement = new StringBuffer();
        Matcher m = PARAMETER.matcher(kept);
        while (m.find()) {
            Object value = params.get(m.group(2));
            if (m.group(1).equals(":")) {
                values.add(value);
                m.appendReplacement(statement, "?");
            } else {
                m.appendReplacement(statement, Matcher.quoteReplacement(String.valueOf(value)));
            }
        }
        m.appendTail(statement);

        PreparedStatement ps = connection.prepareStatement(statement.toString());
        try {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            return new DataList(ps.executeQuery());
        } finally {
            ps.close();
        }
    }

    private String readProcedure(String name) throws Exception {
        InputStream in = null;
        if (name.startsWith("jar:")) {
            String path = name.substring("jar:".length()).replace('.', '/') + ".sql";
            in = Service.class.getClassLoader().getResourceAsStream(path);
        }
        if (in == null) {
            throw new SQLException("procedure not found: " + name);
        }
        Reader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[4096];
        int n;
        while ((n = reader.read(buf)) != -1) {
            sb.append(buf, 0, n);
        }
        reader.close();
        return sb.toString();
    }
}
