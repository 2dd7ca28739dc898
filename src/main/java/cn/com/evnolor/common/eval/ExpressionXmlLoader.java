package cn.com.evnolor.common.eval;

import cn.com.evnolor.util.NamedException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * XML expression loader
 *
 */
public class ExpressionXmlLoader extends ExpressionLoader{
	
	/**
	 * The file is resolved against the process working directory; "/" works as the separator on
	 * every system.
	 */
	private static String prefix = "./";
	
	/**
	 * load expression based on expression id
	 * @param id
	 * @return
	 */
	public Expression loadExpression(String id) throws Exception {
		
		try
		{
			SAXBuilder sb = new SAXBuilder();
			// The file is read and parsed again on every call; nothing is cached between calls.
			Document doc = sb.build( prefix + "expression.xml" );
			Element root = doc.getRootElement();
			List formulas = root.getChildren( "formula" );
			Iterator iterator = formulas.iterator();
			Element formula = null;
			while( iterator.hasNext() )
			{
				formula = (Element) iterator.next();
				// The first formula whose id matches wins, and later formulas with the same id are
				// ignored. A formula without an id attribute fails the lookup, and so does an id that
				// no formula has; the failure surfaces as "eval error".
				if( formula.getAttributeValue( "id" ).equals( id ) )
					break;
				formula = null;
			}
			Element script = formula.getChild( "script" );
			String s_script = script.getTextTrim();
			Expression expression = new Expression( s_script , "result" );
			
			return expression;
		}
		catch(Exception e)
		{
			// A missing file, a parse error or a missing script child all end up as this same
			// NamedException.
			throw new NamedException("eval error");
		}
	}
	
	/**
	 * load expressions that id start with beginId
	 * @param beginId
	 * @return
	 */
	public Expression[] loadExpressions(String beginId) throws Exception {
		
		List expList = new ArrayList();
		try
		{
			SAXBuilder sb = new SAXBuilder();
			Document doc = sb.build( prefix + "expression.xml" );
			Element root = doc.getRootElement();
			List formulas = root.getChildren( "formula" );
			Iterator iterator = formulas.iterator();
			Element formula = null;
			String s_script = null;
			while( iterator.hasNext() )
			{
				formula = (Element) iterator.next();
				String id = formula.getAttributeValue( "id" );
				// This is a prefix match in document order. An empty beginId matches every formula
				// that has an id.
				if( id.startsWith( beginId ) ){
					Element script = formula.getChild( "script" );
					s_script = script.getTextTrim();
					Expression expression = new Expression( id , s_script , "result" );
					expList.add( expression );
				}
			}
		}
		catch(Exception e)
		{
			throw new NamedException("eval error");
		}
		return (Expression[])expList.toArray(new Expression[expList.size()]);
	}
	
	/**
	 * load expressions that id  in a String array
	 * @param ids
	 * @return
	 */
	public Expression[] loadExpressions(String []ids) throws Exception {
		
		List expList = new ArrayList();
		try
		{
			SAXBuilder sb = new SAXBuilder();
			Document doc = sb.build( prefix + "expression.xml" );
			Element root = doc.getRootElement();
			List formulas = root.getChildren( "formula" );
			Iterator iterator = formulas.iterator();
			Element formula = null;
			String s_script = null;
			while( iterator.hasNext() )
			{
				formula = (Element) iterator.next();
				String id = formula.getAttributeValue( "id" );
				// Results follow document order, not the order of ids. An id listed twice in ids
				// adds that formula twice.
				for(int i=0; i<ids.length; i++){
					String key = ids[i];
					if(id.equals(key))
					{
						Element script = formula.getChild( "script" );
						s_script = script.getTextTrim();
						Expression expression = new Expression( id , s_script , "result" );
						expList.add( expression );
					}
				}
			}
		}
		catch(Exception e)
		{
			throw new NamedException("eval error");
		}
		return (Expression[])expList.toArray(new Expression[expList.size()]);
	}
	
}
