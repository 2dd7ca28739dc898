/*
 * Checks how Expression translates macro formulas into infix text, how it groups the parameters it
 * finds by data source, how Function prints its parse tree, and which message keys validate throws
 * for bad formulas.
 */
package cn.com.evnolor.common.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class ExpressionTest {

    @Test
    public void translatesNestedMacrosAndCollectsParameters() throws Exception {
        Expression exp = new Expression("MULTIPLY(SUM(#A,#B),DIVIDE(C.X,2))", "item001");
        // SUM becomes "+", MULTIPLY "*" and DIVIDE "/", each in its own parentheses, "#A" expands
        // to "INNER.A", and one more pair wraps the whole result.
        assertEquals("(((INNER.A+INNER.B)*(C.X/2)))", exp.getExpression());
        HashMap parameters = exp.getParameters();
        // Parameters are kept in lists under their data-source name: INNER holds A and B, and C
        // holds only C.X.
        assertEquals(2, ((List) parameters.get("INNER")).size());
        assertEquals("C.X", ((Parameter) ((List) parameters.get("C")).get(0)).fullname);
        assertEquals("datasource:C dataitem:X ", new Expression("ROUND(C.X)", "r").paraToString());
        // The names given in lower case come out upper-cased in the select, and the third argument
        // becomes its where clause.
        assertEquals("select C.X from C where ID=1", new Parameter("c", "x", "ID=1").generateSql());
    }

    @Test
    public void translatesConditionsWithTheirOperators() throws Exception {
        assertEquals("((A.X>2)?1:0)", new Expression("IF(A.X>2,1,0)", "r").getExpression());
        // A bare parameter used as the condition is kept as written inside the ternary.
        assertEquals("((A.B)?1:0)", new Expression("IF(A.B,1,0)", "r").getExpression());
        // CASE nests its pairs: each later condition goes into the false branch of the one before
        // it, and the last argument is the default.
        assertEquals("((A.X>=1)?10:((A.X<2)?20:30))", new Expression("CASE(A.X>=1,10,A.X<2,20,30)", "r").getExpression());
        assertEquals("(((A.X>1)&&(A.Y<2)))", new Expression("AND(A.X>1,A.Y<2)", "r").getExpression());
        assertEquals("(((A.X>1)||(A.Y<=2)))", new Expression("OR(A.X>1,A.Y<=2)", "r").getExpression());
        assertEquals("((((A.X>1)&&(A.Y<2))||((A.X<0)&&(A.Y>5))))", new Expression("OR(AND(A.X>1,A.Y<2),AND(A.X<0,A.Y>5))", "r").getExpression());
        // EXP copies its argument as written and only expands the # macros.
        assertEquals("((INNER.A*2+INNER.B))", new Expression("EXP(#A*2+#B)", "r").getExpression());
    }

    @Test
    public void showsTheParseTree() throws Exception {
        Function sum = new Function(3);
        sum.funcName = "SUM(";
        sum.level = 1;
        sum.addParameter("A.X");
        Function round = new Function(8);
        round.funcName = "ROUND(";
        round.level = 2;
        round.addParameter("A.Y");
        sum.addChild(round);
        // The child's line follows the parent's, and the text ends with two line breaks.
        assertEquals("name:SUM( level:1 para:A.X \n name:ROUND( level:2 para:A.Y \n\n", sum.toString());
    }

    @Test
    public void rejectsUnknownFunctionsAndParametersWithoutDataSource() throws Exception {
        assertFails("FOO(#A)", "common/eval/EvalErrorFunction");
        // A name without "SOURCE." is rejected, because every parameter needs a data source.
        assertFails("SUM(A,1)", "common/eval/EvalNotFullDataItem");
    }

    /**
     * fail throws an AssertionError, which is an Error and not an Exception, so it escapes the
     * catch and the test fails when validate does not throw.
     */
    static void assertFails(String formula, String key) {
        try {
            new Expression().validate(formula);
            fail(formula);
        } catch (Exception e) {
            assertEquals(key, e.getMessage());
        }
    }
}
