/*
 * Builds Expressions from rows that the Service returns for the
 * ExpressionDbLoader_getAllCmConstIndex template, with islastflag always set to 1. The three
 * lookups differ only in the filter they pass: an exact pid, a pid list turned into an OR
 * condition, or likepid. Each row's indexrule is parsed with indexname as the result name. The
 * multi-row lookups key each Expression by the row's pid, which places it in Expression's shared
 * cache under that pid. A service must be given through a constructor before any load, because the
 * no-argument constructor leaves it null.
 */
package cn.com.evnolor.common.eval;

import cn.com.evnolor.jbportal.Service;
import cn.com.evnolor.jbportal.ServiceContext;
import cn.com.evnolor.util.DataList;
import cn.com.evnolor.util.NamedException;
import cn.com.evnolor.util.UnikMap;

import java.util.ArrayList;
import java.util.List;

public class ExpressionDbLoader extends ExpressionLoader {

	private Service service = null;
    public ServiceContext context;

	public ExpressionDbLoader() {
	}

	public ExpressionDbLoader(Service service) {
		this.service = service;
    }

	public ExpressionDbLoader(Service service, ServiceContext context) {
		this.service = service;
        this.context = context;
	}	

	/**
	 * Only the last row's Expression is returned, keyed by its rule text; when there are no rows
	 * the result is null.
	 */
	public Expression loadExpression(String pid) throws Exception {

        String rule = null;
        String item = null;
        Expression exp = null;

        UnikMap dp = new UnikMap();
        dp.setField("pid", pid);
		dp.setInt("islastflag", 1);

        DataList dl = service.executeProcedure(
			(new Function()).getTpl("ExpressionDbLoader_getAllCmConstIndex"),
			dp
		);

		try {
	        while (dl.next()) {
	    		rule = dl.getString("indexrule");
                item = dl.getString("indexname");
    			exp = new Expression(rule, item);
        	}
		} catch (Exception e) {
			throw new NamedException("common/eval/loadExpressionError");
        }
		return exp;		
	}

	public Expression[] loadExpressions(String[] pids) throws Exception {

        List explist = new ArrayList();
        String key = null;
		String rule = null;
		String item = null;
        Expression exp = null;

        StringBuffer buf = new StringBuffer();
        String pid = null;
        // An empty list returns at once and runs no query.
        if (pids.length == 0) {
            return new Expression[0];
        }
        
        // single quotes are doubled so a pid cannot leave its SQL literal
        buf.append(" (pid='").append(String.valueOf(pids[0]).replace("'", "''")).append("'");
        // For {"A","B'1"} the condition built is " (pid='A' or pid='B''1') ".
        for (int i=1; i<pids.length; i++) {
            pid = pids[i];
            buf.append(" or pid='").append(String.valueOf(pid).replace("'", "''")).append("'");
        }
        buf.append(") ");

		UnikMap dp = new UnikMap();
        // Passed as the pids field; where this text goes in the query is decided by the template.
        dp.setField("pids", buf.toString());
		dp.setInt("islastflag", 1);

		DataList dl = service.executeProcedure(
			(new Function()).getTpl("ExpressionDbLoader_getAllCmConstIndex"),
			dp
		);

		try {
	        while (dl.next()) {            	
            	key = dl.getString("pid");
	    		rule = dl.getString("indexrule");

	    		// Rows with a null rule are skipped, so fewer Expressions than pids can come back.
	    		if (rule != null) {
		    		// Writes each rule and its parsed form to standard output.
		    		System.out.println(new StringBuffer("EXPRESSION:").append(rule).toString());
                    item = dl.getString("indexname");
	        		exp = new Expression(key, rule, item);
	    			System.out.println(new StringBuffer("PARSED:    ").append(exp.toString()).toString());
	    			System.out.println();
	                explist.add(exp);	    		
	    		}	
        	}
		} catch (Exception e) {
			throw new NamedException("common/eval/loadExpressionError");
        }
		return (Expression[]) explist.toArray(new Expression[explist.size()]);
	}

	public Expression[] loadExpressions(String pid) throws Exception {

        List explist = new ArrayList();
        String key = null;
		String rule = null;
		String item = null;
        Expression exp = null;

		UnikMap dp = new UnikMap();
        // The template decides how likepid is matched.
        dp.setField("likepid", pid);
		dp.setInt("islastflag", 1);

		DataList dl = service.executeProcedure(
			(new Function()).getTpl("ExpressionDbLoader_getAllCmConstIndex"),
				dp
		);

		try {
	        while (dl.next()) {            	
            	key = dl.getString("pid");
	    		rule = dl.getString("indexrule");
	    		if (rule != null) {
		    		System.out.println(new StringBuffer("EXPRESSION:").append(rule).toString());
                    item = dl.getString("indexname");
	        		exp = new Expression(key, rule, item);
	    			System.out.println(new StringBuffer("PARSED:    ").append(exp.toString()).toString());
	    			// Also writes the parsed parameters, grouped by data source.
	    			System.out.println(new StringBuffer("PARAMETER: ").append(exp.paraToString()).toString());
	    			System.out.println();
	                explist.add(exp);	    		
	    		}	
        	}
		} catch (Exception e) {
			throw new NamedException("common/eval/loadExpressionError");
        }
		return (Expression[]) explist.toArray(new Expression[explist.size()]);
	}
}
