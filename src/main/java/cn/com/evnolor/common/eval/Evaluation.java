/*
 * Evaluates parsed formulas in one shared BeanShell interpreter. Each Parameter's value is first
 * bound as an interpreter variable named by its fullname, and then the parsed expression text is
 * evaluated. Values come either from a table keyed by fullname, or from rows of AppRequests that
 * hold item-name and value pairs; in the row case the result is written back into the matching
 * row. Bindings persist in the static interpreter between calls, so every path that binds and
 * evaluates runs inside a synchronized method.
 */
package cn.com.evnolor.common.eval;

import bsh.EvalError;
import bsh.Interpreter;

import cn.com.evnolor.afx.AppRequest;
import cn.com.evnolor.util.NamedException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class Evaluation {
    /**
     * Shared by every call, so a variable set by one evaluation stays defined for later ones
     * unless it is set again.
     */
    private static Interpreter bsh = new Interpreter();

    static {
        try {
            // Makes Cal available to the formula text once, when the class loads; a failure is
            // only printed and class loading goes on.
            bsh.eval("import cn.com.evnolor.common.eval.Cal;");
        } catch (EvalError e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses Expression's text-keyed cache, so the same formula text is parsed only once; "result"
     * is the result name for a new parse.
     */
    public static Object eval(String expression, Hashtable paraValueTable) throws Exception {
        Expression instance = new Expression(expression, "result");
        return eval(instance, paraValueTable);
    }

    public static synchronized Object eval(Expression expression, Hashtable paraValueTable) throws Exception {
        HashMap parameters = expression.getParameters();
        Iterator it = parameters.keySet().iterator();
        while (it.hasNext()) {
            String datasource = (String) it.next();
            List tmp = (List) parameters.get(datasource);
            for (int i = 0; i < tmp.size(); i++) {
                Parameter parameter = (Parameter) tmp.get(i);
                // A fullname missing from the table yields null, which is still passed to set as
                // it is.
                Object obj = paraValueTable.get(parameter.fullname);
                set(parameter.fullname, obj);
            }
        }

        return eval(expression.getExpression());
    }

    public static synchronized void eval(Expression expression, AppRequest[] requests, String itemcolname, String valuecolname)
            throws Exception {

        HashMap parameters = expression.getParameters();
        AppRequest request = null;
        Iterator it = parameters.keySet().iterator();
        while (it.hasNext()) {
            String datasource = (String) it.next();
            List tmp = (List) parameters.get(datasource);
            for (int i = 0; i < tmp.size(); i++) {
                Parameter parameter = (Parameter) tmp.get(i);
                // The first four characters of the data item are skipped, and the rest is compared
                // with each row's item column.
                String itemname = parameter.dataitem.substring(4);

                // Every matching row binds its value in turn, so if item names repeat, the last
                // matching row's value is the one evaluated.
                for (int j = 0; j < requests.length; j++) {
                    request = requests[j];
                    String name = request.getString(itemcolname);
                    Object obj = new Double(request.getDouble(valuecolname));
                    if (name.equals(itemname)) {
                        set(parameter.fullname, obj);
                    }
                }
            }
        }

        for (int i = 0; i < requests.length; i++) {
            request = requests[i];
            String name = request.getString(itemcolname);
            // The result name also loses its first four characters; each row with that item name
            // triggers a fresh evaluation and receives the result, which must be a Double or the
            // cast fails.
            String resultName = expression.getResultName().substring(4);
            if (name.equals(resultName)) {
                Object obj = eval(expression.getExpression());
                request.setDouble(valuecolname, ((Double) obj).doubleValue());
            }
        }
    }

    private static Object eval(String expression) throws Exception {
        try {
            return bsh.eval(expression);
        } catch (EvalError e) {
            // The EvalError detail is dropped; callers only see the named key.
            throw new NamedException("common/eval/EvalEvalResult");
        }
    }

    private static void set(String parameter, Object value) throws Exception {
        try {
            bsh.set(parameter, value);
        } catch (EvalError e) {
            throw new NamedException("common/eval/EvalSetParameter");
        }
    }

    /**
     * Only digits and dots pass, so "" and "1.2.3" count as numeric while "-1" and "1e3" do not.
     */
    protected static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        int sz = str.length();
        for (int i = 0; i < sz; i++) {
            if ((Character.isDigit(str.charAt(i)) == false) && (str.charAt(i) != '.')) {
                return false;
            }
        }
        return true;
    }

}
