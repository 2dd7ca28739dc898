/*
 * Writes an expression.xml holding three formulas before each test and deletes it afterwards. The
 * tests check that ExpressionXmlLoader finds formulas by id, by id prefix and by a list of ids,
 * and that the get methods answer from what has already been loaded.
 */
package cn.com.evnolor.common.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Writes expression.xml into the working directory (target/ under surefire). */
public class ExpressionXmlLoaderTest {

    private File file = new File("expression.xml");

    @Before
    public void writeFile() throws Exception {
        // UTF-8 matches the encoding declared in the XML header.
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<formulas>\n"
                + " <formula id=\"f1\"><script>SUM(#A,#B)</script></formula>\n"
                + " <formula id=\"f2\"><script>MINUS(#A,#B)</script></formula>\n"
                + " <formula id=\"g1\"><script>MULTIPLY(#A,2)</script></formula>\n</formulas>\n");
        w.close();
    }

    @After
    public void deleteFile() {
        file.delete();
    }

    /** The keys of the loaded formulas, each followed by a space. */
    static String keys(Expression[] exps) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < exps.length; i++) {
            sb.append(exps[i].getKey()).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void loadsByIdByPrefixAndByListThenFromTheCache() throws Exception {
        ExpressionXmlLoader loader = new ExpressionXmlLoader();
        assertEquals("((INNER.A+INNER.B))", loader.loadExpression("f1").getExpression());
        // The prefix "f" matches f1 and f2 but not g1.
        assertEquals("f1 f2 ", keys(loader.loadExpressions("f")));
        assertEquals("f1 g1 ", keys(loader.loadExpressions(new String[] { "f1", "g1" })));

        // This loader has fetched only f1 before it is asked for the prefix, yet it must still
        // return both f formulas, so a partly filled cache does not cut the answer short.
        ExpressionXmlLoader partly = new ExpressionXmlLoader();
        partly.getExpression("f1");
        assertEquals("f1 f2 ", keys(partly.getExpressions("f")));
        assertEquals("f1 g1 ", keys(partly.getExpressions(new String[] { "f1", "g1" })));

        assertEquals("f1 f2 ", keys(loader.getExpressions("f")));
        // Once the file is gone, the two formulas can only come from what this loader loaded
        // before.
        file.delete();
        assertEquals(2, loader.getExpressions("f").length);
    }

    @Test
    public void unknownIdEndsInEvalError() throws Exception {
        try {
            new ExpressionXmlLoader().loadExpression("no-such-id");
            fail();
        } catch (Exception e) {
            // An id that is not in the file ends in the plain message "eval error", not in a
            // message key.
            assertEquals("eval error", e.getMessage());
        }
    }
}
