/*
 * Loads the expressions for the id r01 through the database loader built on the given service,
 * then runs Evaluation.eval for each one, in array order, over the same beans with the input
 * column and "itemamt".
 */
package cn.com.evnolor.common.eval;

import cn.com.evnolor.afx.AppRequest;
import cn.com.evnolor.jbportal.Service;

public class FinaEvlation {
	
	public static final  String prefix = "item";
	
	public static final  String pId="r01" ;
	 
	
	public static void evalDbBeanByExpression(Service service, AppRequest[] s000005DbBeans , String inputCol) throws Exception
	{
		ExpressionDbLoader ldr = new ExpressionDbLoader(service);
		Expression [] rexps = ldr.loadExpressions(pId);
		
		for(int i=0; i<rexps.length; i++){
			 Evaluation.eval(rexps[i], s000005DbBeans , inputCol , "itemamt");
			}
		
	}

}
