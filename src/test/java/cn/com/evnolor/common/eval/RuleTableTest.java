/*
 * Runs against an in-memory H2 database: before each test the rule table schema is read from the
 * classpath, four rules and an account table are inserted, and the connection is closed
 * afterwards. The tests check that ExpressionDbLoader loads by pid, by pid prefix and by a list of
 * pids and then serves from its cache, that Evaluation and FinaEvlation fill item rows from rules,
 * and that EvalDataUtil gathers parameter values through query templates written into a temporary
 * configuration folder.
 */
package cn.com.evnolor.common.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cn.com.evnolor.afx.AppRequest;
import cn.com.evnolor.jbportal.Application;
import cn.com.evnolor.jbportal.Service;
import cn.com.evnolor.jbportal.ServiceContext;

/** The rule table, made from the shipped schema, and the query templates, on an in-memory H2. */
public class RuleTableTest {

    @Rule
    public TemporaryFolder config = new TemporaryFolder();

    private Connection conn;

    @Before
    public void createTables() throws Exception {
        // H2 drops a named in-memory database when its last connection closes, so the close in
        // close() gives each test an empty database.
        conn = DriverManager.getConnection("jdbc:h2:mem:rules");
        Statement st = conn.createStatement();
        st.execute("runscript from 'classpath:/cn/com/evnolor/common/eval/cm_const_index.sql'");
        // r01003 has 0 in its last column; the r01 prefix below does not return it, and item005 is
        // never computed.
        st.execute("insert into cm_const_index values ('r01001', 'item003', 'SUM(#ITEM001,#ITEM002)', 1),"
                + " ('r01002', 'item004', 'MULTIPLY(#ITEM003,2)', 1), ('r01003', 'item005', 'SUM(#ITEM001,1)', 0),"
                + " ('r02001', 'item009', 'MINUS(#ITEM001,#ITEM002)', 1)");
        st.execute("create table acc (accno varchar(10), kind varchar(10), bal decimal(10,2))");
        st.execute("insert into acc values ('A1', 'K', 100.5), ('A2', 'K', 7)");
    }

    @After
    public void close() throws Exception {
        conn.close();
    }

    @Test
    public void loadsByPidByPrefixAndByListThenFromTheCache() throws Exception {
        ExpressionDbLoader loader = new ExpressionDbLoader(new Service(conn));
        Expression exp = loader.loadExpression("r02001");
        assertEquals("((INNER.ITEM001-INNER.ITEM002))", exp.getExpression());
        assertEquals("item009", exp.getResultName());
        assertEquals("r01001 r01002 ", ExpressionXmlLoaderTest.keys(loader.loadExpressions("r01")));
        // The result is r01002 then r01002's follower r02001, not the order of the arguments, and
        // the id holding quotes matches no row.
        assertEquals("r01002 r02001 ", ExpressionXmlLoaderTest.keys(loader.loadExpressions(new String[] { "r02001", "r01002", "x' or 'a'='a" })));

        assertEquals("r01001 r01002 ", ExpressionXmlLoaderTest.keys(loader.getExpressions("r01")));
        conn.createStatement().execute("delete from cm_const_index");
        // The rows are gone from the table, so the two rules can only come from the loader's
        // cache.
        assertEquals(2, loader.getExpressions("r01").length);
    }

    private static AppRequest row(String valuecol, String itemno, String value) {
        AppRequest row = new AppRequest();
        row.setField("itemno", itemno);
        row.setField(valuecol, value);
        return row;
    }

    @Test
    public void computesTheItemRowsOfRuleSetR01() throws Exception {
        // "#ITEM001" reads the row whose itemno is "001", and the result is written into item003's
        // empty amount: 1.5 * 2 = 3.
        AppRequest[] amounts = { row("amount", "001", "1.5"), row("amount", "002", "2"), row("amount", "003", "") };
        Evaluation.eval(new Expression("MULTIPLY(#ITEM001,#ITEM002)", "item003"), amounts, "itemno", "amount");
        assertEquals(3.0, amounts[2].getDouble("amount"), 0);

        AppRequest[] rows = { row("itemamt", "001", "100.5"), row("itemamt", "002", "200"), row("itemamt", "003", ""),
                row("itemamt", "004", ""), row("itemamt", "005", "") };
        // r01001 sets item003 to 100.5 + 200 = 300.5, and r01002 then doubles that computed value
        // to 601, so the rules run in pid order and see earlier results; item005 stays empty.
        FinaEvlation.evalDbBeanByExpression(new Service(conn), rows, "itemno");
        assertEquals(300.5, rows[2].getDouble("itemamt"), 0);
        assertEquals(601.0, rows[3].getDouble("itemamt"), 0);
        assertEquals("", rows[4].getField("itemamt"));
    }

    private ServiceContext context(String accno) throws Exception {
        // The request has no "kind" field, so the block in braces is left out, and &accno is
        // pasted into the text as it stands.
        return context("select BAL, KIND from ACC where ACCNO='&accno' { and KIND='&kind' } order by ACCNO", accno);
    }

    private ServiceContext context(String template, String accno) throws Exception {
        File dir = new File(config.getRoot(), "eval");
        dir.mkdir();
        // The template's file name is the data source, ACC, under eval/ in the configuration
        // folder; a source without such a file fails as the last case shows.
        FileWriter w = new FileWriter(new File(dir, "ACC.TPL"));
        w.write(template);
        w.close();
        AppRequest request = new AppRequest();
        request.setField("accno", accno);
        return new ServiceContext(request, new Application(config.getRoot().getPath()));
    }

    @Test
    public void gathersValuesByQueryTemplatesAndEvaluates() throws Exception {
        // Every column the template selects is stored under the data source's name, so KIND comes
        // back as "ACC.KIND" even though the formula uses only BAL.
        Hashtable data = EvalDataUtil.prepare(conn, context("A1"), new String[] { "SUM(ACC.BAL,#X)" });
        assertEquals("K", data.get("ACC.KIND"));
        data.put("INNER.X", new Double(1));
        // BAL is 100.5, and adding X = 1 gives the Double 101.5.
        assertEquals(new Double(101.5), Evaluation.eval("SUM(ACC.BAL,#X)", data));
        // lines joined by a space, the value bound as a parameter, the macro at the end of the text
        data = EvalDataUtil.prepare(conn, context("select BAL from ACC\nwhere ACCNO=&accno", "A2"), new String[] { "ACC.BAL" });
        // The column's text "7" comes back as the Double 7.
        assertEquals(new Double(7), data.get("ACC.BAL"));
        try {
            // There is no NOPE.TPL in the folder, so gathering the values for NOPE.X fails with
            // that key.
            EvalDataUtil.prepare(conn, context("A1"), new String[] { "SUM(NOPE.X,1)" });
            fail();
        } catch (Exception e) {
            assertEquals("common/eval/QueryTemplateNotFound", e.getMessage());
        }
    }
}
