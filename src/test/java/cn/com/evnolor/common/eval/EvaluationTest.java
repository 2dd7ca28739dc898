/*
 * Checks Evaluation.eval against tables of parameter values keyed "SOURCE.ITEM", with the formula
 * given either as text or as a prepared Expression. It also runs evaluations on several threads at
 * once, each with its own table, and checks that a value that cannot serve as a number ends in an
 * exception whose message is a key.
 */
package cn.com.evnolor.common.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

public class EvaluationTest {

    @Test
    public void evaluatesWithParameterValues() throws Exception {
        Hashtable values = new Hashtable();
        // In a formula "#A" reads the key "INNER.A", so inner values go in under that prefix,
        // while "ACC.BAL" is looked up by its full name.
        values.put("INNER.A", new Double(1.5));
        values.put("INNER.B", new Double(2));
        values.put("ACC.BAL", new Double(3));
        assertEquals(new Double(3.5), Evaluation.eval("SUM(#A,#B)", values));
        // ACC.BAL is 3, so 3>2 holds and the IF gives SUM(1.5,2) = 3.5; in the next case 3<2 fails
        // and the result is the Integer 0, not a Double.
        assertEquals(new Double(3.5), Evaluation.eval("IF(ACC.BAL>2,SUM(#A,#B),0)", values));
        assertEquals(new Integer(0), Evaluation.eval(new Expression("IF(ACC.BAL<2,1,0)", "r"), values));
    }

    @Test
    public void concurrentEvaluationsKeepTheirOwnValues() throws Exception {
        final int[] wrong = new int[1];
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            final Hashtable values = new Hashtable();
            // Thread t stores t as INNER.A, so SUM(#A,0) must give back that same Double; a value
            // taken from another thread's table would count as wrong.
            values.put("INNER.A", new Double(t));
            threads[t] = new Thread() {
                public void run() {
                    for (int i = 0; i < 300; i++) {
                        try {
                            if (!values.get("INNER.A").equals(Evaluation.eval("SUM(#A,0)", values))) {
                                wrong[0]++;
                            }
                        } catch (Exception e) {
                            wrong[0]++;
                        }
                    }
                }
            };
            threads[t].start();
        }
        for (int t = 0; t < threads.length; t++) {
            threads[t].join();
        }
        assertEquals(0, wrong[0]);
    }

    @Test
    public void failingEvaluationEndsInEvalEvalResult() throws Exception {
        Hashtable values = new Hashtable();
        // The text "abc" cannot be rounded, so eval must throw rather than return a result.
        values.put("INNER.A", "abc");
        try {
            Evaluation.eval("ROUND(#A)", values);
            fail();
        } catch (Exception e) {
            assertEquals("common/eval/EvalEvalResult", e.getMessage());
        }
    }
}
