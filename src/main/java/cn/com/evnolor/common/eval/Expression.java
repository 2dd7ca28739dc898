/*
 * Parses a formula into a tree of bracketed Function nodes and keeps the rewritten text together
 * with the Parameters found in it. The text is wrapped in an extra pair of brackets and each '#'
 * becomes "INNER.". One pass over the characters pushes a Function at each '(' and, at each ')',
 * pops it, names it from the text before its bracket and links it to the enclosing Function. The
 * outermost Function then runs shiftMacro with the macros list and this instance's parameters.
 * Parsed instances go into a static map shared by all instances, so constructing again with the
 * same key reuses the first parse.
 */
package cn.com.evnolor.common.eval;

import cn.com.evnolor.util.Errors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class Expression implements Macro {

    /**
     * Names are matched together with their opening bracket; the bare "(" entry matches a grouping
     * bracket, whose derived name is just "(".
     */
    private static String[] macros = {"MINUS(", "SUM(", "IF(", "CASE(", "AND(", "OR(", "AGE(", "MULTIPLY(",
            "DIVIDE(", "EXP(", "(", "ABS(", "DEGREES(", "RAND(", "ACOS(", "EXPR(", "ROUND(", "ASIN(", "FLOOR(",
            "SIGN(", "ATAN(", "LOG(", "SIN(", "ATN2(", "LOG10(", "SQUARE(", "CEILING(", "PI(", "SQRT(", "COS(",
            "POWER(", "TAN(", "COT(", "RADIANS(", "REPLACE(", "LEFT(", "SUBSTRING(", "LEN(", "LOWER(", "EQUAL(",
            "ECHO(", "AND2(", "AND3(", "AND4(", "OR2(", "OR3(", "OR4(", "RIGHT(", "UPPER(", "LTRIM(", "RTRIM(", "DATEADD(", "DATEDIFF(",
            "DATEPART(", "DAY(", "GETDATE(", "MONTH(", "YEAR(", "QUARTER(", "UNEQ(", "EQ(", "EQ_LT(", "EQ_GT(",
            "LT(", "GT(" };

    /**
     * Substituted for every '#', so "#X" becomes "INNER.X".
     */
    public static final String INNER_DATASOURCE = "INNER.";

    /**
     * EvalDataUtil.findDataSource skips this source name (compared case-insensitively) when it
     * collects sources to query.
     */
    public static final String INNER = "INNER";

    /**
    * Hold all expressions,
    * exp.key -> expression
    */
    private static HashMap expressions = new HashMap();

    /**
    * Key of the expression, the pid in the eval rule table
    */
    private String key = null;

    /**
    * Parsed expression text
    */
    private String expression = null;

    /**
    * The object name of the result of the expression
    */
    private String resultName = null;

    /**
     * The parameters of expression
    */
    private List parameters = new ArrayList();

    /**
     * Get expression key
    */
    public String getKey() {
        return key;
    }

    public String getExpression() {
        return expression;
    }

    public String getResultName() {
        return resultName;
    }

    public HashMap getParameters() {
        // Builds a new map on each call; within one source, Parameters keep their parse order and
        // duplicates are kept.
        HashMap parametersMap = new HashMap();
        for (int i = 0; i < parameters.size(); i++) {
            Parameter parameter = (Parameter) parameters.get(i);
            String datasource = parameter.datasource;
            List parametersInSameDataSource = (List) parametersMap.get(datasource);
            if (parametersInSameDataSource == null) {
                parametersInSameDataSource = new ArrayList();
                parametersInSameDataSource.add(parameter);
                parametersMap.put(datasource, parametersInSameDataSource);
            } else {
                parametersInSameDataSource.add(parameter);
            }
        }
        return parametersMap;
    }

    public Expression() {
    }

    /**
     * Cached by the expression text itself.
     */
    public Expression(String expression, String resultName) throws Exception {
        // On a cache hit the resultName argument is ignored and the parameters list object is
        // shared with the cached instance.
        Expression instance = (Expression) expressions.get(expression);
        if (instance != null) {
            this.expression = instance.expression;
            this.resultName = instance.resultName;
            this.key = instance.key;
            this.parameters = instance.parameters;
        } else {
            // parse fills this.parameters before the instance is put in the cache.
            this.expression = parse(expression);
            this.resultName = resultName;
            this.key = expression;
            expressions.put(expression, this);
        }
    }

    /**
     * Cached by the given key.
     */
    public Expression(String key, String expression, String resultName) throws Exception {
        // Keyed by key, not text: a later call with the same key but different text gets the first
        // parse.
        Expression instance = (Expression) expressions.get(key);
        if (instance != null) {
            this.expression = instance.expression;
            this.resultName = instance.resultName;
            this.key = instance.key;
            this.parameters = instance.parameters;
        } else {
            this.expression = parse(expression);
            this.resultName = resultName;
            this.key = key;
            expressions.put(key, this);
        }
    }

    public void validate(String exp) throws Exception {
        // Parses only so that errors surface, and discards the text; parse still hands this
        // instance's parameters list to shiftMacro.
        this.parse(exp);
    }

    /**
     * Parses the formula into nested functions by its brackets and
     * shifts the macros of the top level function.
    */
    public String parse(String expression) throws Exception {
        // The wrapping guarantees an outermost bracket, so "#X+1" becomes "(INNER.X+1)" with a
        // level-1 Function.
        expression = new StringBuffer().append("(").append(expression).append(")").toString();
        expression = expression.replaceAll("#", Expression.INNER_DATASOURCE);
        Stack stackLeftBracket = new Stack();
        Stack stackRightBracket = new Stack();
        int level = 0;
        for (int i = 0; i < expression.length(); i++) {
            char character = expression.charAt(i);
            // At each operator or comma, the text since the current Function's last boundary
            // becomes a parameter; in "(A<=B)" the '<' adds "A", records "<=" and steps over '='.
            if (character == '+' || character == '-' || character == '*' || character == '/' || character == '<'
                    || character == '>' || character == '=' || character == ',') {
                Function function = (Function) stackLeftBracket.peek();
                function.addParameter(expression.substring(function.paraBegin + 1, i));
                if (character == '<' || character == '>' || character == '=') {
                    // Always in range, because the wrapped text ends with ')'.
                    character = expression.charAt(i + 1);
                    if (character == '=') {
                        function.addOper(expression.substring(i, i + 2));
                        i++;
                    } else {
                        function.addOper(expression.substring(i, i + 1));
                    }
                }
                function.paraBegin = i;

            } else if (character == '(') {
                // Depth count, so the wrapping bracket gets level 1.
                level++;
                Function function = new Function(i);
                function.level = level;
                stackLeftBracket.push(function);

            } else if (character == ')') {
                level--;
                Function function = (Function) stackLeftBracket.pop();
                function.end = i;
                String funcName = null;
                // Scans left from the '(' to the nearest operator, comma or bracket and takes the
                // name through the '(', e.g. "SUM(" in "(1+SUM(A,B))"; for the wrapper, charAt(-1)
                // throws and the name becomes "(".
                for (int j = function.begin - 1;; j--) {
                    try {
                        char character2 = expression.charAt(j);
                        if (character2 == '(' || character2 == ',' || character2 == '>' || character2 == '<'
                                || character2 == '=' || character2 == '+' || character2 == '-' || character2 == '*'
                                || character2 == '/') {
                            funcName = expression.substring(j + 1, function.begin + 1);
                            break;
                        }
                    } catch (IndexOutOfBoundsException e) {
                        funcName = expression.substring(0, function.begin + 1);
                        break;
                    }
                }
                function.funcName = funcName;
                function.content = expression.substring(function.begin + 1, i);
                // Adds the last argument, the text after the final comma or operator.
                function.addParameter(expression.substring(function.paraBegin + 1, i));

                // Only a Function with nothing left open around it gets no parent.
                if (stackLeftBracket.size() > 0) {
                    Function parent = (Function) stackLeftBracket.peek();
                    function.parent = parent;
                    parent.addChild(function);
                }
                // Functions are pushed in closing order, innermost first.
                stackRightBracket.push(function);
            }
        }

        Function top = null;
        // With balanced brackets the wrapper is the single level-1 entry; if none has level 1, top
        // is left at the last Function closed.
        for (int i = 0; i < stackRightBracket.size(); i++) {
            top = (Function) stackRightBracket.get(i);
            if (top.level == 1) {
                break;
            }
        }

        // Fails only when no bracket closed at all.
        Errors.Assert(top != null, "common/eval/EvalNoFunction");

        return top.shiftMacro(parameters, macros);
    }

    /**
    * 返回公式的字符串形式
    */
    public String toString() {
        // Gives the parsed text, not the text passed in.
        return expression;
    }

    /**
     * 返回公式参数的字符串形式,以便检测
    */
    public String paraToString() {
        // Entries are space-separated with a trailing space; the order of data sources follows
        // HashMap iteration.
        StringBuffer sb = new StringBuffer();
        HashMap parameters = getParameters();
        Iterator it = parameters.keySet().iterator();
        while (it.hasNext()) {
            String datasource = (String) it.next();
            List tmp = (List) parameters.get(datasource);
            for (int i = 0; i < tmp.size(); i++) {
                Parameter parameter = (Parameter) tmp.get(i);
                sb.append(parameter.toString()).append(' ');
            }
        }
        return sb.toString();
    }

}
