/*
 * Runs each built-in function through Evaluation.eval against one shared table of inner values and
 * compares the result with an expected object of the exact type: Double, Integer, Long, String or
 * Boolean. The default locale and time zone are fixed for the whole class and restored after it,
 * so that date parsing, formatting and day counts give the same answers on any machine.
 */
package cn.com.evnolor.common.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FormulaFunctionsTest {

    private static Locale locale;
    private static TimeZone zone;
    private static Hashtable values = new Hashtable();

    @BeforeClass
    public static void setUp() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        // The original locale and zone saved above are put back in tearDown, so the other test
        // classes are not affected.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        values.put("INNER.N", new Double(-2.5));
        values.put("INNER.X", new Double(2));
        values.put("INNER.S", "  Hello World  ");
        // 2024 is a leap year, so one day after this 28 February 13:45:10 is 29 February.
        values.put("INNER.D", new GregorianCalendar(2024, Calendar.FEBRUARY, 28, 13, 45, 10).getTime());
        values.put("INNER.E", new GregorianCalendar(2024, Calendar.MAY, 15).getTime());
        values.put("INNER.T", "2024-02-28");
        // B is exactly 30 years before now and C one day later, so AGE gives 30 for B and 29 for
        // C, whose 30th birthday is still a day away.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        values.put("INNER.B", birth.getTime());
        birth.add(Calendar.DAY_OF_YEAR, 1);
        values.put("INNER.C", birth.getTime());
    }

    @AfterClass
    public static void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    private static void check(Object[][] cases) throws Exception {
        for (int i = 0; i < cases.length; i++) {
            // The formula is also the assertion's message, which names the failing case; equals on
            // the boxed values also compares types, so an Integer 11 would not match a Double 11.
            assertEquals((String) cases[i][0], cases[i][1], Evaluation.eval((String) cases[i][0], values));
        }
    }

    @Test
    public void numberFunctions() throws Exception {
        // With N = -2.5, ROUND gives -2 and CEILING gives -2 while FLOOR gives -3; LOG10 with no
        // argument is expected to give ln 10.
        check(new Object[][] { { "ABS(#N)", new Double(2.5) }, { "DEGREES(PI())", new Double(180) },
                { "ACOS(1)", new Double(0) }, { "EXPR(0)", new Double(1) }, { "ROUND(#N)", new Double(-2) },
                { "ASIN(1)", new Double(Math.PI / 2) }, { "FLOOR(#N)", new Double(-3) },
                { "SIGN(#N)", new Double(-1) }, { "ATAN(1)", new Double(Math.PI / 4) }, { "LOG(1)", new Double(0) },
                { "SIN(0)", new Double(0) }, { "ATN2(1,0)", new Double(0) },
                { "LOG10()", new Double(Math.log(10)) }, { "LOG10(100)", new Double(2) }, { "SQUARE(#X)", new Double(4) },
                { "CEILING(#N)", new Double(-2) }, { "SQRT(#X)", new Double(Math.sqrt(2)) }, { "COS(0)", new Double(1) },
                { "POWER(#X,3)", new Double(8) }, { "TAN(0)", new Double(0) }, { "COT(1)", new Double(1 / Math.tan(1)) },
                { "RADIANS(180)", new Double(Math.PI) } });
        // RAND has no fixed value, so only its range from 0 inclusive to 1 exclusive is checked.
        double random = ((Double) Evaluation.eval("RAND()", values)).doubleValue();
        assertTrue(random >= 0 && random < 1);
    }

    @Test
    public void stringFunctions() throws Exception {
        // S has two spaces on each side: LEFT(#S,4) keeps "  He", and SUBSTRING(#S,2,7) gives the
        // characters from index 2 up to index 7, i.e. "Hello". LEN gives 11, the length of "Hello
        // World" without the spaces and not the full 15. EQUAL ignores case, and trimming a text
        // of spaces alone gives "".
        check(new Object[][] { { "LEFT(#S,4)", "  He" }, { "RIGHT(#S,4)", "ld  " },
                { "SUBSTRING(#S,2,7)", "Hello" }, { "REPLACE(#S,\"o\",\"0\")", "  Hell0 W0rld  " },
                { "LEN(#S)", new Integer(11) }, { "LOWER(#S)", "  hello world  " }, { "UPPER(#S)", "  HELLO WORLD  " },
                { "LTRIM(#S)", "Hello World  " }, { "RTRIM(#S)", "  Hello World" }, { "LTRIM(\"   \")", "" },
                { "RTRIM(\"   \")", "" }, { "EQUAL(\"ab\",\"AB\")", Boolean.TRUE }, { "ECHO(#S)", "  Hello World  " } });
    }

    @Test
    public void logicAndComparisonFunctions() throws Exception {
        // AND2 to AND4 and OR2 to OR4 take that many Boolean arguments, and the comparisons give
        // Booleans for both numbers and quoted text.
        check(new Object[][] { { "AND2(EQ(1,1),EQ(1,2))", Boolean.FALSE },
                { "AND3(EQ(#X,2),GT(#X,1),LT(#X,3))", Boolean.TRUE },
                { "AND4(EQ(#X,2),GT(#X,1),LT(#X,3),UNEQ(#X,3))", Boolean.TRUE },
                { "OR2(EQ(1,2),EQ(1,1))", Boolean.TRUE }, { "OR3(EQ(1,2),EQ(1,3),EQ(1,1))", Boolean.TRUE },
                { "OR4(EQ(1,2),EQ(1,3),EQ(1,4),EQ(1,5))", Boolean.FALSE }, { "UNEQ(#X,2)", Boolean.FALSE },
                { "EQ(\"a\",\"a\")", Boolean.TRUE }, { "UNEQ(\"a\",\"b\")", Boolean.TRUE },
                { "LT(#X,2)", Boolean.FALSE }, { "GT(#X,1)", Boolean.TRUE }, { "EQ_LT(#X,2)", Boolean.TRUE },
                { "EQ_GT(#X,3)", Boolean.FALSE }, { "EQ_LT(\"3\",\"2\")", Boolean.FALSE } });
    }

    @Test
    public void dateFunctions() throws Exception {
        // DATEADD on the text "2024-02-28" adds two days across the leap day, and it returns
        // yyyy-MM-dd text for a Date too. From 28 February 13:45 to 15 May 00:00 there are 77
        // calendar days but only 76 whole days, and the expected count is 76. The months are
        // February to May, 3, and May falls in quarter 2.
        check(new Object[][] { { "DATEADD(#T,2)", "2024-03-01" }, { "DATEADD(#D,1)", "2024-02-29" },
                { "DATEDIFF(\"day\",#D,#E)", new Long(76) }, { "DATEDIFF(\"month\",#D,#E)", new Long(3) },
                { "DATEPART(\"hour\",#D)", new Integer(13) }, { "DATEPART(\"mi\",#D)", new Integer(45) },
                { "YEAR(#D)", new Integer(2024) }, { "MONTH(#D)", new Integer(2) }, { "DAY(#D)", new Integer(28) },
                { "QUARTER(#E)", new Integer(2) }, { "AGE(#B)", new Integer(30) },
                { "AGE(#C)", new Integer(29) },
                { "GETDATE()", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) } });
    }
}
