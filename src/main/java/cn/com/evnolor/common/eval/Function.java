/*
 * Models one call in a parsed formula as a tree node and expands that tree into expression text. A
 * parser fills funcName, the raw parameter texts, any comparison operators and the nested calls as
 * children. shiftMacro then walks the tree depth-first: it replaces each nested-call parameter
 * with the expansion of the next child in order and collects every non-literal parameter into the
 * caller's list. The node's name picks a rewrite: arithmetic names join their arguments with an
 * operator, conditional names build ternary or boolean text from arguments and operators, and the
 * rest become calls on Cal.
 */
package cn.com.evnolor.common.eval;

import cn.com.evnolor.util.Errors;

import java.util.ArrayList;
import java.util.List;

public class Function 
{
	/**
	 * Holds the name with its opening parenthesis, such as "SUM(", because shiftMacro compares it
	 * exactly against entries like "SUM(" in the macros array.
	 */
	public String funcName ;
	public int begin;
	public int end ;
	public String content;
	/**
	 * Used only by toString, as the number of spaces placed before each child line.
	 */
	public int level;
	public int paraBegin;
	public Function parent;
	/**
	 * Stays null until the first addChild; null tells shiftMacro that no parameter needs a child
	 * expansion. Children must be added in the same order as the parameters that contain "(",
	 * because shiftMacro consumes them in that order.
	 */
	public ArrayList children = null;
	/**
	 * Raw parameter texts, in call order; each may be an identifier, a quoted string, a number or
	 * the text of a nested call.
	 */
	public ArrayList paraList = new ArrayList();
	/**
	 * Comparison operators, created on the first addOper; IF, AND, OR and CASE read them by
	 * position, so they must be added in the order they appear.
	 */
	public ArrayList operList = null ;
	
	public void addParameter(String parameter)
	{
		paraList.add(parameter);
	}
	
	public void addOper(String oper)
	{
		if(operList == null) operList = new ArrayList();
		operList.add(oper);
	}
	
	public void addChild(Function function)
	{
		if(children == null)
		{
			children = new ArrayList();			
		}
		children.add(function);			
	}
	
	public String[] getParameters()
	{
		return (String[])paraList.toArray(new String[paraList.size()]);
	}
	
	/**
	 * Starts paraBegin at the same position as begin.
	 */
	public Function(int begin)
	{
		this.begin = begin;
		this.paraBegin = begin;
	}
	
	public Function()
	{
		
	}
	
	/**
	 * Expands this function into an expression
	 * @param rtnParameters
	 * @return
	 * @throws Exception
	 */
	public String shiftMacro(List rtnParameters,String [] macros) throws Exception{
		String result = "";
		// Index of the last child consumed; it starts at -1 so the first nested call takes child
		// 0.
		int number = -1;
		ArrayList shiftedParaList = new ArrayList();
		if(children != null)
		{
			for(int i=0; i<paraList.size(); i++)
			{			
				String parameter = (String)paraList.get(i);
				// A parameter containing "(" is a nested call, so its text is replaced by the
				// expansion of the next child, which also adds that child's identifiers to
				// rtnParameters.
				if(parameter.indexOf("(") != -1)
				{
					number++;
					parameter = ((Function)children.get(number)).shiftMacro(rtnParameters,macros);
				}
				else if((parameter.startsWith("\"") && parameter.endsWith("\"")) || isNumeric(parameter))
				{
					// string and numeric literals are not parameters
				}
				else
				{
					// Identifiers are appended every time they occur, so a name used twice gives
					// two entries.
					rtnParameters.add(new Parameter(parameter));	
				}
				// Literals and identifiers keep their text; only nested calls are replaced.
				shiftedParaList.add(parameter);
			}	
		}
		else
		{
			for(int i=0; i<paraList.size(); i++)
			{			
				String parameter = (String)paraList.get(i);
				// Without children, nested-call text stays as written in the result and is not
				// recorded as a parameter.
				if( (parameter.indexOf("(") == -1) &&
					(!(parameter.startsWith("\"") && parameter.endsWith("\""))) && 
					(isNumeric(parameter)==false))
				{
					rtnParameters.add(new Parameter(parameter));					
				}
			}
			// Shares paraList itself rather than a copy, since nothing here changes it.
			shiftedParaList = paraList;
		}
		String[] cols = (String[])shiftedParaList.toArray(new String[shiftedParaList.size()]);
		
		// Records whether funcName matched any macro; it is checked after the loop.
		boolean hitted = false;
		//---------function parse
		for (int i = 0;i < macros.length;i++)
		{
			String macro = macros[i];
			// The match is exact and case-sensitive, so "sum(" does not match "SUM(".
			if(funcName.equals(macro))
			{
				hitted = true;
				// Joins all arguments left to right, for example a, b, c gives "(a-b-c)", which
				// subtracts left to right. At least one argument is needed, since cols[0] is read
				// unconditionally.
				if(macro.equals("MINUS("))
				{
					result = "(";
					result = result + cols[0];
					for(int j=1; j<cols.length; j++)
					{
						result = result + "-" + cols[j];	
					}
					result = result + ")";
					break;
				}
				else if(macro.equals("SUM("))
				{
					result = "(";
					result = result + cols[0];
					for(int j=1; j<cols.length; j++)
					{
						result = result + "+" + cols[j];	
					}
					result = result + ")";
					break;
				}
				else if(macro.equals("MULTIPLY("))
				{
					result = "(";
					result = result + cols[0];
					for(int j=1; j<cols.length; j++)
					{
						result = result + "*" + cols[j];	
					}
					result = result + ")";
					break;
				}
				else if(macro.equals("DIVIDE("))
				{
					result = "(";
					result = result + cols[0];
					for(int j=1; j<cols.length; j++)
					{
						result = result + "/" + cols[j];	
					}
					result = result + ")";
					break;
				}
				else if(macro.equals("IF("))
				{
					// With an operator the four arguments are left side, right side, then-value
					// and else-value: x, y, p, q with ">" gives "(x>y)?p:q". Without one, the
					// three arguments are condition, then-value and else-value: c, p, q gives
					// "(c)?p:q".
					if(operList != null)
					{
						String[] opers = (String[])operList.toArray(new String[operList.size()]);
						result = new StringBuffer("(").append(cols[0]).append(opers[0])
								.append(cols[1]).append(")?").append(cols[2]).append(":")
								.append(cols[3]).toString();
					}
					else
					{
						result = new StringBuffer("(").append(cols[0]).append(")?")
								.append(cols[1]).append(":").append(cols[2]).toString();
					}					
					
					break;
				}
				else if(macro.equals("AND("))
				{
					String[] opers = null ;
					if(operList != null)
					    opers = (String[])operList.toArray(new String[operList.size()]);
					StringBuffer sb = new StringBuffer("(") ;
					int count = -1 ;
					// An argument already holding && or || is taken whole. Otherwise it and the
					// next argument form one comparison with the next operator, and j skips the
					// second one. For example a, b, c, d with ">" and "<" gives "((a>b)&&(c<d))".
					for(int j=0 ; j <cols.length ; j++)
					{
						if(cols[j].indexOf("&&") != -1 || cols[j].indexOf("||") != -1)
							sb.append(cols[j]);
						else
							sb.append("(").append(cols[j]).append(opers[++count]).append(cols[++j]).append(")");
						// After the last consumed argument the outer parenthesis is closed instead
						// of adding another &&.
						if(j < cols.length-1)
						sb.append("&&");
						else
						sb.append(")");
					}
					result = sb.toString();

					break;
				}
				else if(macro.equals("OR("))
				{
				    String[] opers = null ;
				    if(operList != null)
				        opers = (String[])operList.toArray(new String[operList.size()]);
					StringBuffer sb = new StringBuffer("(") ;
					int count = -1 ;
					// Works like AND(, pairing plain arguments with the next operator and joining
					// each term with ||.
					for(int j=0 ; j <cols.length ; j++)
					{
						if(cols[j].indexOf("&&") != -1 || cols[j].indexOf("||") != -1)
							sb.append(cols[j]);
						else
							sb.append("(").append(cols[j]).append(opers[++count]).append(cols[++j]).append(")");
					    if(j < cols.length-1)
					    sb.append("||");
					    else
						sb.append(")");
					}
					result = sb.toString();
					break;
				}
				else if(macro.equals("CASE("))
				{
					// Needs three arguments per operator plus one final default. For example a, b,
					// x, c, d, y, z with "=" and "=" gives "(a=b)?x:((c=d)?y:z)": each step adds
					// "(left op right)?value:", later steps sit inside an opened "(", and the last
					// step adds the default and closes one parenthesis per opened level.
					String[] opers = (String[])operList.toArray(new String[operList.size()]);
					StringBuffer sb = new StringBuffer() ;
					int count = -1;
					for(int j=0 ; j <opers.length ; j++)
					{
						sb.append("(").append(cols[++count]).append(opers[j]).append(cols[++count]).append(")?")
							.append(cols[++count]).append(":");
				    // True only once fewer than two arguments remain after the current then-value,
				    // which marks the last condition.
				    if(count >= cols.length-2)
				    {
				    	sb.append(cols[++count]);
						for(int k=0 ; k < opers.length -1; k++)
						{
							sb.append(")");
						}
				    }
					else
						sb.append("(");
						
					}
					result = sb.toString();
					break;
				}
				else if(macro.equals("EXP("))
				{
					// Uses the stored content as it stands rather than the expanded arguments.
					result = new StringBuffer("(").append(content).append(")").toString();
					break;
				}
				else if(macro.equals("("))
				{
					result = new StringBuffer("(").append(cols[0]).append(")").toString();
					break;
				}			
				else if(macro.equals("ABS("))
				{
					// From here on each name becomes a call on Cal with its expanded arguments
					// passed in order and the call wrapped in parentheses, for example ABS( with x
					// gives "(Cal.abs(x))".
					result = new StringBuffer("(Cal.abs(").append(cols[0]).append("))").toString();
					break;
				}				
 
				else if(macro.equals("DEGREES("))
				{
					result = new StringBuffer("(Cal.degress(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("RAND("))
				{
					// Takes no arguments; any parameters are still recorded in rtnParameters but
					// left out of the text.
					result = "(Cal.rand())";
					break;
				}
				else if(macro.equals("ACOS("))
				{
					result = new StringBuffer("(Cal.acos(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("EXPR("))
				{
					result = new StringBuffer("(Cal.exp(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("ROUND("))
				{
					result = new StringBuffer("(Cal.round(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("ASIN("))
				{
					result = new StringBuffer("(Cal.asin(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("FLOOR("))
				{
					result = new StringBuffer("(Cal.floor(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("SIGN("))
				{
					result = new StringBuffer("(Cal.sign(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("ATAN("))
				{
					result = new StringBuffer("(Cal.atan(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("LOG("))
				{
					result = new StringBuffer("(Cal.log(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("SIN("))
				{
					result = new StringBuffer("(Cal.sin(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("ATN2("))
				{
					// Two-argument functions such as this one separate the arguments with a comma
					// in the order they were given.
					result = new StringBuffer("(Cal.atn2(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
				}
				else if(macro.equals("LOG10("))
				{
					result = new StringBuffer("(Cal.log10(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("SQUARE("))
				{
					result = new StringBuffer("(Cal.square(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("CEILING("))
				{
					result = new StringBuffer("(Cal.ceiling(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("PI("))
				{
					result = "(Cal.pi())";
					break;
				}
				else if(macro.equals("SQRT("))
				{
					result = new StringBuffer("(Cal.sqrt(").append(cols[0]).append("))").toString();
					break;
				}
				
				else if(macro.equals("COS("))
				{	
				  result = new StringBuffer("(Cal.cos(").append(cols[0]).append("))").toString();
				  break;
				}
				else if(macro.equals("POWER("))
				{
					result = new StringBuffer("(Cal.power(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
				}
				
				else if(macro.equals("TAN("))
				{	
					result = new StringBuffer("(Cal.tan(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("COT("))
				{	
					result = new StringBuffer("(Cal.cot(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("RADIANS("))
				{	
					result = new StringBuffer("(Cal.radians(").append(cols[0]).append("))").toString();
					break;
				}
				
				else if(macro.equals("LEFT("))
				{
					result = new StringBuffer("(Cal.left(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
				}
				else if(macro.equals("REPLACE("))
				{
					result = new StringBuffer("(Cal.replace(").append(cols[0]).append(",").append(cols[1]).append(",").append(cols[2]).append("))").toString();
					break;
				}
				else if(macro.equals("SUBSTRING("))
				{
					result = new StringBuffer("(Cal.substring(").append(cols[0]).append(",").append(cols[1]).append(",").append(cols[2]).append("))").toString();
					break;
				}
				else if(macro.equals("LEN("))
				{
					result = new StringBuffer("(Cal.len(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("LOWER("))
				{
					result = new StringBuffer("(Cal.lower(").append(cols[0]).append("))").toString();
					break;
				}
				else if(macro.equals("EQUAL("))
				{
					result = new StringBuffer("(Cal.equal(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
				}
				else if(macro.equals("RIGHT("))
				{
					result = new StringBuffer("(Cal.right(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
				}
				else if(macro.equals("UPPER("))
				{
					result = new StringBuffer("(Cal.upper(").append(cols[0]).append("))").toString();
					break;
				}
                else if(macro.equals("LTRIM("))
                {
                    result = new StringBuffer("(Cal.ltrim(").append(cols[0]).append("))").toString();
                    break;
                }
                else if(macro.equals("RTRIM("))
                {
                    result = new StringBuffer("(Cal.rtrim(").append(cols[0]).append("))").toString();
                    break;
                }
                else if(macro.equals("ECHO("))
                {
                    result = new StringBuffer("(Cal.Echo(").append(cols[0]).append("))").toString();
                    break;
                }
                else if(macro.equals("AND2("))
                {
                    result = new StringBuffer("(Cal.and2(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
                    break;
                }
                else if(macro.equals("AND3("))
                {
                  result = new StringBuffer("(Cal.and3(").append(cols[0]).append(",").append(cols[1]).append(",").append(cols[2]).append("))").toString();
                    break;
                }
                else if(macro.equals("AND4("))
                {
                  result = new StringBuffer("(Cal.and4(").append(cols[0]).append(",").append(cols[1]).append(",").append(cols[2]).append(",").append(cols[3]).append("))").toString();
                    break;
                }
                else if(macro.equals("OR2("))
                    {
                      result = new StringBuffer("(Cal.or2(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
                    break;
					}
				else if(macro.equals("OR3("))
					{
					  result = new StringBuffer("(Cal.or3(").append(cols[0]).append(",").append(cols[1]).append(",").append(cols[2]).append("))").toString();
					break;
					}
				else if(macro.equals("OR4("))
					{
					  result = new StringBuffer("(Cal.or4(").append(cols[0]).append(",").append(cols[1]).append(",").append(cols[2]).append(",").append(cols[3]).append("))").toString();
					break;
					}
				else if(macro.equals("DATEDIFF("))
					{
					  result = new StringBuffer("(Cal.datediff(").append(cols[0]).append(",").append(cols[1]).append(",").append(cols[2]).append("))").toString();
					break;
					}	
				else if(macro.equals("DATEADD("))
					{
					  result = new StringBuffer("(Cal.dateadd(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
					}
				else if(macro.equals("GETDATE("))
					{
					  result = "(Cal.getdate())";
					break;
					}
				else if(macro.equals("DAY("))
					{
						result = new StringBuffer("(Cal.day(").append(cols[0]).append("))").toString();
					break;
					}
				else if(macro.equals("YEAR("))
					{
						result = new StringBuffer("(Cal.year(").append(cols[0]).append("))").toString();
					break;
					}
				else if(macro.equals("MONTH("))
					{
						result = new StringBuffer("(Cal.month(").append(cols[0]).append("))").toString();
					break;
					}
				else if(macro.equals("QUARTER("))
					{
						result = new StringBuffer("(Cal.quarter(").append(cols[0]).append("))").toString();
					break;
					}
				else if(macro.equals("DATEPART("))
					{
						result = new StringBuffer("(Cal.datepart(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
					}
				else if(macro.equals("AGE("))
					{
						result = new StringBuffer("(Cal.age(").append(cols[0]).append("))").toString();
					break;
					}
				else if(macro.equals("UNEQ("))
					{
						result = new StringBuffer("(Cal.mathUNEQ(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
					}
				else if(macro.equals("EQ("))
					{
						result = new StringBuffer("(Cal.mathEQ(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
					}
				else if(macro.equals("EQ_LT("))
					{
						result = new StringBuffer("(Cal.mathEQ_LT(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
					}
				else if(macro.equals("EQ_GT("))
					{
						result = new StringBuffer("(Cal.mathEQ_GT(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
					}
				else if(macro.equals("LT("))
					{
						result = new StringBuffer("(Cal.mathLT(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
					}
				else if(macro.equals("GT("))
					{
						result = new StringBuffer("(Cal.mathGT(").append(cols[0]).append(",").append(cols[1]).append("))").toString();
					break;
					}

			}
		}
		// hitted is false only when funcName is not among the given macros; it is passed to
		// Errors.Assert with an error key.
		Errors.Assert(hitted, "common/eval/EvalErrorFunction");
		
		return result;
	}
	
	/**
	 * toString
	 */
	public String toString()
	{
		// Renders the node as its name, level and parameters on one line, then each child on the
		// lines after, indented by this node's level.
		String result = new StringBuffer("name:").append(funcName).append(" level:").append(level).append(" para:").toString();
		for(int i=0; i<paraList.size(); i++)
		{
			result = new StringBuffer(result).append(paraList.get(i)).append(" ").toString();			
		}		
		result = new StringBuffer(result).append("\n").toString();
		if(children != null)
		{
			for(int i=0; i<children.size(); i++)
			{
				for(int k=0;k<level;k++)
				{
					result = new StringBuffer(result).append(" ").toString();
				}
				result = new StringBuffer(result).append(((Function)children.get(i)).toString()).toString();
				// Adds a blank line after the last child, so nested blocks are set apart.
				if(i==children.size()-1) result = new StringBuffer(result).append("\n").toString();
			}
		}
		return result;
	}
	
	/**
	 * Accepts text made only of digits and dots, so "12.5" and also "1.2.3" count as numeric,
	 * while "-5" or "1e3" do not.
	 */
	private static boolean isNumeric( String text )
	{
	    if ( text == null )
	        return false;
	    
	    int sz = text.length();
	    for ( int i = 0; i < sz; i++ )
	    {
	        if ( !Character.isDigit( text.charAt( i ) ) )
	        {
	            if ( text.charAt( i ) == '.' )
	            {
	            	// a decimal point is allowed
	            }
	            else
	            {
	                return false;          
	            }
	        }
	    }
	    return true;
	}	
	
	/**
	 * for convenience to construct class in name type. avoid package name hard-code
	 * @param procname
	 * @return
	 */
	public String getTpl(String procname)
	{
		// For example, cn.com.evnolor.common.eval.Function with "X" gives
		// "jar:cn.com.evnolor.common.eval.procedure.X". A subclass uses its own package.
		StringBuffer className = new StringBuffer(this.getClass().getName());
		// Only class names containing "cn.com.evnolor." get the jar form; any other class takes
		// the else branch.
		int index = className.indexOf("cn.com.evnolor.");
		if(index != -1)
		{
			// Removes the simple class name, leaving the package so that ".procedure." can be
			// appended.
			className.delete(className.lastIndexOf("."), className.length());
			className.append(".procedure.");			
			return new StringBuffer("jar:").append(className).append(procname).toString();
		}
		else
		{	
			// No separator is inserted between "evnolor" and procname.
			return new StringBuffer("evnolor").append(procname).toString();
		}
	}
	
}
