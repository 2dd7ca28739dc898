/*
 * Declares the keywords of an expression language as string constants, each being the upper-case
 * name directly followed by an opening parenthesis, grouped into general, math, string, debug,
 * logic and date macros. Interface fields are implicitly public static final, so every one is a
 * compile-time constant.
 */
package cn.com.evnolor.common.eval;

public interface Macro {

	/**
	 * Is only the opening parenthesis, which is also the last character of every other constant
	 * here.
	 */
	public final static String MACRO_DEFAULT = "(";

	public final static String MACRO_AGE = "AGE(";

	public final static String MACRO_IF = "IF(";

	public final static String MACRO_CASE = "CASE(";

	public final static String MACRO_AND = "AND(";

	public final static String MACRO_OR = "OR(";

	/**
	 * Holds "EXP(" while MACRO_MATH_EXP holds "EXPR(", so go by the value, not the constant name,
	 * when choosing between them.
	 */
	public final static String MACRO_EXPR = "EXP(";

	public final static String MACRO_MINUS = "MINUS(";

	public final static String MACRO_SUM = "SUM(";

	public final static String MACRO_MULTIPLY = "MULTIPLY(";

	public final static String MACRO_DIVIDE = "DIVIDE(";

	// 数学表达式
	public final static String MACRO_MATH_ABS = "ABS(";
	public final static String MACRO_MATH_DEGREES = "DEGREES(";
	public final static String MACRO_MATH_RAND = "RAND(";
	/**
	 * Even with the parenthesis, "COS(" occurs inside "ACOS(" at index 1, as "SIN(" does in
	 * "ASIN(" and "TAN(" in "ATAN(", so a plain substring search finds both.
	 */
	public final static String MACRO_MATH_ACOS = "ACOS(";
	public final static String MACRO_MATH_EXP = "EXPR(";
	public final static String MACRO_MATH_ROUND = "ROUND(";
	public final static String MACRO_MATH_ASIN = "ASIN(";
	public final static String MACRO_MATH_FLOOR = "FLOOR(";
	public final static String MACRO_MATH_SIGN = "SIGN(";
	public final static String MACRO_MATH_ATAN = "ATAN(";
	public final static String MACRO_MATH_LOG = "LOG(";
	public final static String MACRO_MATH_SIN = "SIN(";
	public final static String MACRO_MATH_ATN2 = "ATN2(";
	public final static String MACRO_MATH_LOG10 = "LOG10(";
	public final static String MACRO_MATH_SQUARE = "SQUARE(";
	public final static String MACRO_MATH_CEILING = "CEILING(";
	public final static String MACRO_MATH_PI = "PI(";
	public final static String MACRO_MATH_SQRT = "SQRT(";
	public final static String MACRO_MATH_COS = "COS(";
	public final static String MACRO_MATH_POWER = "POWER(";
	public final static String MACRO_MATH_TAN = "TAN(";
	public final static String MACRO_MATH_COT = "COT(";
	public final static String MACRO_MATH_RADIANS = "RADIANS(";
	/**
	 * "UNEQ(" contains "EQ(" at index 2, but "EQ_LT(", "EQ_GT(" and "EQUAL(" do not start with
	 * "EQ(" because their third character is not '('.
	 */
	public final static String MACRO_MATH_UNEQ = "UNEQ(";
	public final static String MACRO_MATH_EQ = "EQ(";
	public final static String MACRO_MATH_EQ_LT = "EQ_LT(";
	public final static String MACRO_MATH_EQ_GT = "EQ_GT(";
	public final static String MACRO_MATH_LT = "LT(";
	public final static String MACRO_MATH_GT = "GT(";

	// 字符串表达式
	public final static String MACRO_STRING_REPLACE = "REPLACE(";
	public final static String MACRO_STRING_LEFT = "LEFT(";
	public final static String MACRO_STRING_SUBSTRING = "SUBSTRING(";
	public final static String MACRO_STRING_LEN = "LEN(";
	public final static String MACRO_STRING_LOWER = "LOWER(";
	public final static String MACRO_STRING_EQUAL = "EQUAL(";
	public final static String MACRO_STRING_RIGHT = "RIGHT(";
	public final static String MACRO_STRING_UPPER = "UPPER(";
	public final static String MACRO_STRING_LTRIM = "LTRIM(";
	public final static String MACRO_STRING_RTRIM = "RTRIM(";

	// 调试用表达式
	public final static String MACRO_ECHO = "ECHO(";

	// 逻辑表达式
	public final static String MACRO_AND2 = "AND2(";
	/**
	 * The digit before the parenthesis keeps "AND(" from being a prefix of "AND2(", and "OR(" from
	 * being a prefix of "OR2(".
	 */
	public final static String MACRO_AND3 = "AND3(";
	public final static String MACRO_AND4 = "AND4(";
	public final static String MACRO_OR2 = "OR2(";
	public final static String MACRO_OR3 = "OR3(";
	public final static String MACRO_OR4 = "OR4(";

	// 日期表达式
	public final static String MACRO_DATE_DATEADD = "DATEADD(";
	public final static String MACRO_DATE_DATEDIFF = "DATEDIFF(";
	public final static String MACRO_DATE_DATEPART = "DATEPART(";
	public final static String MACRO_DATE_GETDATE = "GETDATE(";
	public final static String MACRO_DATE_YEAR = "YEAR(";
	public final static String MACRO_DATE_MONTH = "MONTH(";
	public final static String MACRO_DATE_DAY = "DAY(";
	public final static String MACRO_DATE_QUARTER = "QUARTER(";

}
