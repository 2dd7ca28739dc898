/*
 * Caches Expressions by key for each loader instance and leaves fetching to the subclass's three
 * load methods. Single keys are loaded on a miss. Prefix lookups query once per prefix and
 * afterwards answer from the cache. Key-list lookups query the whole list whenever any key is
 * missing.
 */
package cn.com.evnolor.common.eval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class ExpressionLoader  {

	private HashMap expressions = new HashMap();

	/** the prefixes whose expressions have all been loaded by getExpressions */
	private HashSet prefixes = new HashSet();

	public abstract Expression loadExpression(String pid) throws Exception;

	public abstract Expression[] loadExpressions(String pid) throws Exception;

	public abstract Expression[] loadExpressions(String[] pids) throws Exception;

	public Expression getExpression(String key) throws Exception {

		Expression expression = (Expression) expressions.get(key);

		if (expression == null) {
			expression = loadExpression(key);
			// A null result is stored but still reads as a miss, so that key is loaded again on
			// the next call.
			expressions.put(key, expression);
		} 
        return expression;
	}

	public Expression[] getExpressions(String key) throws Exception {

		Expression[] expArrs = null;
		List explist = new ArrayList();

		Iterator iter = expressions.keySet().iterator();
		while (iter.hasNext()) {
			String element = (String) iter.next();
			// Plain string prefix, so "A1" also matches "A10"; entries cached by single or list
			// loads count as well.
			if (element.startsWith(key)) {
				explist.add(expressions.get(element));
			}
		}
		expArrs = (Expression[]) explist.toArray(new Expression[explist.size()]);

		// The first call for a prefix always queries and returns only the loaded array; later
		// calls return cached matches and never see rows added since.
		if (expArrs.length == 0 || !prefixes.contains(key)) {
			expArrs = loadExpressions(key);
			for (int i = 0; i < expArrs.length; i++) {
				Expression expression = expArrs[i];
				expressions.put(expression.getKey(), expression);
			}
			prefixes.add(key);
			return expArrs;
		} 
        return expArrs;
	}

	public Expression[] getExpressions(String[] keys) throws Exception {

		Expression[] expArrs = null;
		List explist = new ArrayList();

		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			Expression expression = (Expression) expressions.get(key);
			if (expression != null) {
				explist.add(expression);
			}
		}
		expArrs = (Expression[]) explist.toArray(new Expression[explist.size()]);

		// Any missing key reloads all keys; if the source lacks rows for some keys, the list stays
		// short and is reloaded on every call.
		if (expArrs.length < keys.length) {
			expArrs = loadExpressions(keys);
			for (int i = 0; i < expArrs.length; i++) {
				Expression expression = expArrs[i];
				expressions.put(expression.getKey(), expression);
			}
			return expArrs;
		} 
        return expArrs;
	}	
}
