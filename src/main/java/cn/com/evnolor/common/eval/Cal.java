package cn.com.evnolor.common.eval;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static helper functions over numbers, strings, booleans and dates. The String overloads parse
 * their input and let parse exceptions propagate. Most comparison and logic helpers return false
 * for a null argument instead of failing.
 */
public class Cal {
    /**
     * 加法运算
     * 
     * @param x 数值一
     * @param y 数值二
     * @return x+y
     */
    public static double add(double x, double y) {
        return x + y;
    }

    /**
     * 加法运算(字符串参数)
     * 
     * @param x
     *            String类型数据
     * @param y
     *            String类型数据
     * @return x+y
     */
    public static double add(String x, String y) {
        // Double.parseDouble ignores surrounding whitespace, throws NullPointerException for null
        // and throws NumberFormatException for text that is not a number. The same applies to
        // every String overload below.
        return Double.parseDouble(x) + Double.parseDouble(y);
    }

    /**
     * 减法运算
     * 
     * @param x 被减数
     * @param y 减数
     * @return x-y
     */
    public static double minus(double x, double y) {
        return x - y;
    }

    /**
     * 减法运算(字符串参数)
     * 
     * @param x
     *            被减数
     * @param y
     *            减数
     * @return x-y
     */
    public static double minus(String x, String y) {
        return Double.parseDouble(x) - Double.parseDouble(y);
    }

    /**
     * 乘法运算
     * 
     * @param x 数值一
     * @param y 数值二
     * @return x*y
     */
    public static double mutiply(double x, double y) {
        return x * y;
    }

    /**
     * 乘法运算(字符串参数)
     * 
     * @param x
     *            String数据一
     * @param y
     *            String数据二
     * @return x*y
     */
    public static double mutiply(String x, String y) {
        return Double.parseDouble(x) * Double.parseDouble(y);
    }

    /**
     * 除法运算
     * 
     * @param x 被除数
     * @param y 除数
     * @return x/y
     */
    public static double divide(double x, double y) {
        return x / y;
    }

    /**
     * 除法运算(字符串参数)
     * 
     * @param x
     *            被除数
     * @param y
     *            除数
     * @return x/y
     */
    public static double divide(String x, String y) {
        // With double division, a divisor of 0 gives Infinity, -Infinity or NaN instead of
        // throwing an exception.
        return Double.parseDouble(x) / Double.parseDouble(y);
    }

    /**
     * 求绝对值
     * 
     * @param x 数值
     * @return x的绝对值
     */
    public static double abs(double x) {
        return Math.abs(x);
    }

    /**
     * 求绝对值(字符串参数)
     * 
     * @param x
     *            String数据
     * @return x的绝对值
     */
    public static double abs(String x) {
        return Math.abs(Double.valueOf(x).doubleValue());
    }

    /**
     * 求绝对值
     * 
     * @param x 数值
     * @return x的绝对值
     */
    public static int abs(int x) {
        // Math.abs(Integer.MIN_VALUE) stays negative, because its positive value does not fit in
        // an int.
        return Math.abs(x);
    }

    /**
     * 弧度换算到角度
     * 
     * @param x 弧度值
     * @return x换算到角度后的值
     */
    public static double degress(double x) {
        return Math.toDegrees(x);
    }

    /**
     * 返回[0.0,1.0)的数
     * 
     * @return 返回[0.0,1.0)的数
     */
    public static double rand() {
        return Math.random();
    }

    /**
     * 返回x的反余弦。结果的范围在 0.0到 pi之间(包括两端)
     * 
     * @param x 数值
     * @return x的反余弦
     */
    public static double acos(double x) {
        return Math.acos(x);
    }

    /**
     * 返回x的指数(e的x次幂)
     * 
     * @param x 数值
     * @return x的指数(e的x次幂)
     */
    public static double exp(double x) {
        return Math.exp(x);
    }

    /**
     * 返回x（参数a+0.5）的四舍五入值
     * 
     * @param x 数值
     * @return x（参数a+0.5）的四舍五入值
     */
    public static double round(double x) {
        // Math.round returns a long, which is widened to double here. Halves round upward, so 2.5
        // gives 3 and -2.5 gives -2.
        return Math.round(x);
    }

    /**
     * 返回x的反正弦。结果的范围是在-pi/2到pi/2之间(包括两端)
     * 
     * @param x 数值
     * @return x的反正弦
     */
    public static double asin(double x) {
        return Math.asin(x);
    }

    /**
     * 向下舍尾取整
     * 
     * @param x 数值
     * @return 向下舍尾取整
     */
    public static double floor(double x) {
        return Math.floor(x);
    }

    /**
     * 得到一个数符号
     * 
     * @param x 数值
     * @return 数的符号
     */
    public static double sign(double x) {
        // NaN fails both tests and gives 0, as do 0.0 and -0.0.
        if (x < 0) {
            return -1;
        } else if (x > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 得到一个数符号
     * 
     * @param x 数值
     * @return 数的符号
     */
    public static double sign(int x) {
        if (x < 0) {
            return -1;
        } else if (x > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 返回一个数值的反正切,结果的范围是 在-pi/2到pi/2之间(包含端点)
     * 
     * @param x 浮点数
     * @return 返回一个数值的反正切
     */
    public static double atan(double x) {
        return Math.atan(x);
    }

    /**
     * 返回x的自然数对数。
     * 
     * @param x 数值
     * @return x的自然数对数
     */
    public static double log(double x) {
        return Math.log(x);
    }

    /**
     * 返回一个给出角的正弦数。值是 -1.0和1.0(包含端点)之间
     * 
     * @param x 角度
     * @return 角的正弦数值
     */
    public static double sin(double x) {
        // Math.sin expects radians. Degrees must first be converted with radians(), so radians(90)
        // gives 1.0.
        return Math.sin(x);
    }

    /**
     * 返回以笛卡尔坐标系中极坐标表示 点(x,y)角度，值是 -pi到pi(包含端点)之间。 x 是极坐标点的x坐标，y是极坐标点的y坐标
     * 
     * @param x 极坐标点的x坐标
     * @param y 极坐标点的y坐标
     * @return 极坐标点的角度
     */
    public static double atn2(double x, double y) {
        return Math.atan2(y, x);
    }

    /**
     * 求反余弦(字符串参数)
     * 
     * @param x
     *            String数据
     * @return x的反余弦
     */
    public static double acos(String x) {
        return Math.acos(Double.parseDouble(x));
    }

    /**
     * 求指数(字符串参数)
     * 
     * @param x
     *            String数据
     * @return x的指数
     */
    public static double exp(String x) {
        return Math.exp(Double.parseDouble(x));
    }

    /**
     * 四舍五入(字符串参数)
     * 
     * @param x
     *            String数据
     * @return x（参数是 a+0.5）的四舍五入值
     */
    public static double round(String x) {
        return Math.round(Double.parseDouble(x));
    }

    /**
     * 求反正弦(字符串参数)
     * 
     * @param x
     *            String数据
     * @return x的反正弦
     */
    public static double asin(String x) {
        return Math.asin(Double.parseDouble(x));
    }

    /**
     * 向下舍位取整(字符串参数)
     * 
     * @param x
     *            String数据
     * @return 向下舍位取整
     */
    public static double floor(String x) {
        return Math.floor(Double.parseDouble(x));
    }

    /**
     * 得到一个数符号(字符串参数)
     * 
     * @param x1
     *            String数据
     * @return 给出数的符号
     */
    public static double sign(String x1) {
        double x = Double.parseDouble(x1);
        if (x < 0) {
            return -1;
        } else if (x > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 求反正切(字符串参数)
     * 
     * @param x
     *            String数据
     * @return 返回一数值的反正切
     */
    public static double atan(String x) {
        return Math.atan(Double.parseDouble(x));
    }

    /**
     * 求自然数对数(字符串参数)
     * 
     * @param x
     *            String数据
     * @return x的自然数对数
     */
    public static double log(String x) {
        return Math.log(Double.parseDouble(x));
    }

    /**
     * 求正弦(字符串参数)
     * 
     * @param x
     *            字符型
     * @return 角度的正弦值
     */
    public static double sin(String x) {
        return Math.sin(Double.parseDouble(x));
    }

    /**
     * 求极坐标点的角度(字符串参数)
     * 
     * @param x
     *            字符型
     * @param y
     *            字符型
     * @return 极坐标点的角度
     */
    public static double atn2(String x, String y) {
        return Math.atan2(Double.parseDouble(y), Double.parseDouble(x));
    }

    /**
     * 求10的自然数对数
     * 
     * @return 返回10的对数值
     */
    public static double log10() {
        // Returns the constant ln 10, about 2.302585, not a base-10 logarithm of an argument.
        // log(100) / log10() gives 2.
        return Math.log(10);
    }

    /**
     * 求数的以10为底的对数
     * 
     * @param x 数值
     * @return 以10为底的对数
     */
    public static double log10(double x) {
        return Math.log10(x);
    }

    /**
     * 求数的平方
     * 
     * @param x 数值
     * @return 数值的平方
     */
    public static double square(double x) {
        return x * x;
    }

    /**
     * 求数的平方
     * 
     * @param x 数值
     * @return 数值的平方
     */
    public static double square(int x) {
        // The product is computed in double, so 46341 * 46341 does not wrap past Integer.MAX_VALUE.
        return (double) x * x;
    }

    /**
     * 向上取整，当x为12.11 返回结果为 13
     * 
     * @param x 数值
     * @return 向上取整结果
     */
    public static double ceiling(double x) {
        return Math.ceil(x);
    }

    /**
     * 向上取整
     * 
     * @param x 数值
     * @return 向上取整结果
     */
    public static double ceiling(int x) {
        return Math.ceil(x);
    }

    /**
     * 返回常量pi
     * 
     * @return 返回pi
     */
    public static double pi() {
        return Math.PI;
    }

    /**
     * 求平方根
     * 
     * @param x 数值
     * @return 求平方根的结果
     */
    public static double sqrt(double x) {
        return Math.sqrt(x);
    }

    /**
     * 求平方根
     * 
     * @param x 数值
     * @return 求平方根的结果
     */
    public static double sqrt(int x) {
        return Math.sqrt(x);
    }

    /**
     * 求弧度x的余弦值
     * 
     * @param x 数值
     * @return 余弦值
     */
    public static double cos(double x) {
        return Math.cos(x);
    }

    /**
     * 求以x为底的y次幂的值
     * 
     * @param x 底数
     * @param y 幂数
     * @return 求以x为底的y次幂的值
     */
    public static double power(double x, double y) {
        return Math.pow(x, y);
    }

    /**
     * 求x(弧度)的正切值
     * 
     * @param x 角度
     * @return 正切值
     */
    public static double tan(double x) {
        return Math.tan(x);
    }

    /**
     * 求x(弧度)的余切值
     * 
     * @param x 角度
     * @return 余切值
     */
    public static double cot(double x) {
        return 1 / Math.tan(x);
    }

    /**
     * 将角度转换为弧度
     * 
     * @param x 角度
     * @return 弧度
     */
    public static double radians(double x) {
        return Math.toRadians(x);
    }

    /**
     * 等于比较(忽略大小写)
     * 
     * @param x 值一
     * @param y 值二
     * @return x.equalsIgnoreCase(y)
     */
    public static boolean equal(String x, String y) {
        // Two nulls also give false, not true.
        if (x == null || y == null) {
            return false;
        } else {
            return x.equalsIgnoreCase(y);
        }
    }

    /**
     * 返回字符串最左边的num字符
     * 
     * @param x 字符串
     * @param num 字符数量
     * @return 字符串的前num个字符
     */
    public static String left(String x, int num) {
        // num must lie between 0 and x.length(), otherwise substring throws
        // StringIndexOutOfBoundsException. right() clamps instead.
        return x.substring(0, num);
    }

    /**
     * 按正则表达式替换字符串
     * 
     * @param x
     *            字符串
     * @param y
     *            正则表达式
     * @param z
     *            替换字符串
     * @return 替换结果
     */
    public static String replace(String x, String y, String z) {
        // y is a regular expression, and in z the characters $ and \ have special meaning. To
        // match a literal ".", y must be "\\.".
        return x.replaceAll(y, z);
    }

    /**
     * 根据起始值和结束值取得字符串值
     * 
     * @param x 字符串
     * @param beginIndex 起始值
     * @param endIndex 结束值
     * @return 根据起始值和结束值取得字符串值
     */
    public static String substring(String x, int beginIndex, int endIndex) {
        return x.substring(beginIndex, endIndex);
    }

    /**
     * 去除字符串左右两边的空格之后，返回字符串的长度
     * 
     * @param x 字符串x
     * @return 字符串的长度(去掉左右两边的空字符)
     */
    public static int len(String x) {
        // The length is taken after trim(), which removes leading and trailing characters up to
        // U+0020. "  ab " gives 2.
        return x.trim().length();
    }

    /**
     * 转换成小写字符串
     * 
     * @param x 字符串
     * @return 字符串转小写
     */
    public static String lower(String x) {
        return x.toLowerCase();
    }

    /**
     * 返回字符串右边的num字符
     * 
     * @param x 字符串
     * @param num 数量
     * @return 字符串
     */
    public static String right(String x, int num) {
        // num is clamped to the range 0 to x.length(), so right("abc", 5) gives "abc" and
        // right("abc", -1) gives "".
        if (num < 0) {
            num = 0;
        }
        if (num > x.length()) {
            num = x.length();
        }
        return x.substring(x.length() - num);
    }

    /**
     * 转换成大写字符串
     * 
     * @param x 字符串
     * @return 字符串转大写
     */
    public static String upper(String x) {
        return x.toUpperCase();
    }

    /**
     * 去除字符串右边的空字符
     * 
     * @param x 字符串
     * @return 去除字符串右边的空字符后的结果
     */
    public static String rtrim(String x) {
        int sz = x.length();
        // Scans from the end for the last non-whitespace character. "ab  " stops at index 1 and
        // gives "ab". A string made only of whitespace never stops, so it gives "".
        for (int i = sz - 1; i > -1; i--) {
            if (!Character.isWhitespace(x.charAt(i))) {
                return x.substring(0, i + 1);
            }
        }

        return "";
    }

    /**
     * 将字符串左边的空字符去除
     * 
     * @param x 字符串
     * @return 去除字符串左边的空字符后的结果
     */
    public static String ltrim(String x) {
        int sz = x.length();
        // Scans from the start for the first non-whitespace character. A string made only of
        // whitespace gives "".
        for (int i = 0; i < sz; i++) {
            if (!Character.isWhitespace(x.charAt(i))) {
                return x.substring(i);
            }
        }

        return "";
    }

    /**
     * 返回字符串数据
     * 
     * @param x 字符串
     * @return 字符串
     */
    public static String Echo(String x) {
        return x;
    }

    /**
     * 逻辑与
     * 
     * @param x 布尔值一
     * @param y 布尔值二
     * @return x && y(判断x和y是否都为true,两个都为true时结果才能为true)
     */
    public static boolean and2(Boolean x, Boolean y) {
        // Any null operand gives false, before the boolean values are checked.
        if (x == null || y == null) {
            return false;
        }
        if (x.booleanValue() && y.booleanValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 逻辑与
     * 
     * @param x 布尔值一
     * @param y 布尔值二
     * @param z 布尔值三
     * @return x && y && z
     */
    public static boolean and3(Boolean x, Boolean y, Boolean z) {
        if (x == null || y == null || z == null) {
            return false;
        }
        if (x.booleanValue() && y.booleanValue() && z.booleanValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 逻辑与
     * 
     * @param x 布尔值一
     * @param y 布尔值二
     * @param z 布尔值三
     * @param n 布尔值四
     * @return x && y && z && n
     */
    public static boolean and4(Boolean x, Boolean y, Boolean z, Boolean n) {
        if (x == null || y == null || z == null || n == null) {
            return false;
        }
        if (x.booleanValue() && y.booleanValue() && z.booleanValue()
                && n.booleanValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 逻辑或
     * 
     * @param x 布尔值一
     * @param y 布尔值二
     * @return x || y
     */
    public static boolean or2(Boolean x, Boolean y) {
        // Any null operand gives false, even when another operand is true.
        if (x == null || y == null) {
            return false;
        }
        if (x.booleanValue() || y.booleanValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 逻辑或
     * 
     * @param x 布尔值一
     * @param y 布尔值二
     * @param z 布尔值三
     * @return x || y || z
     */
    public static boolean or3(Boolean x, Boolean y, Boolean z) {
        if (x == null || y == null || z == null) {
            return false;
        }
        if (x.booleanValue() || y.booleanValue() || z.booleanValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 逻辑或
     * 
     * @param x 布尔值一
     * @param y 布尔值二
     * @param z 布尔值三
     * @param n 布尔值四
     * @return x || y || z || n
     */
    public static boolean or4(Boolean x, Boolean y, Boolean z, Boolean n) {
        if (x == null || y == null || z == null || n == null) {
            return false;
        }
        if (x.booleanValue() || y.booleanValue() || z.booleanValue()
                || n.booleanValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加日期，将someday增加offset天
     * 
     * @param someday 日期字符串(yyyy-mm-dd)
     * @param offset 增加天数
     * @return 返回增加后的日期字符串(yyyy-mm-dd)
     */
    public static String dateadd(String someday, int offset) {
        // java.sql.Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws
        // IllegalArgumentException for anything else.
        Date theDate = java.sql.Date.valueOf(someday);
        return dateadd(theDate, offset);
    }

    /**
     * 添加日期，将someday增加offset天
     * 
     * @param someday 日期
     * @param offset 增加天数
     * @return 返回增加后的日期字符串(yyyy-mm-dd)
     */
    public static String dateadd(Date someday, int offset) {
        Calendar c = new GregorianCalendar();
        c.setTime(someday);
        // Adding to DAY_OF_MONTH carries into the month and year. Day 31 of month 1 plus 1 gives
        // day 1 of month 2. A negative offset moves backward.
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Converting to java.sql.Date makes toString produce yyyy-mm-dd in the default time zone,
        // which drops the time of day.
        java.sql.Date d = new java.sql.Date(c.getTime().getTime());
        return d.toString();
    }

    /**
     * 使用Calendar得到当前的日期，格式为yyyy-MM-dd
     * 
     * @return 当前日期
     */
    public static String getdate() {
        String curDateStr = "";
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to give months 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        curDateStr += year + "-";
        // Values below 10 are zero-padded so the result keeps the yyyy-MM-dd width. Month 3
        // becomes "03".
        curDateStr += (month < 10) ? "0" + month : month;
        curDateStr += "-";
        curDateStr += (day < 10) ? "0" + day : day;
        return curDateStr;
    }

    /**
     * 得到年份
     * 
     * @param date 日期
     * @return 年份
     * @throws ParseException 异常
     */
    public static int year(String date) throws ParseException {
        return Cal.year(Cal.parseDate(date));
    }

    /**
     * 得到季度
     * 
     * @param date 日期
     * @return 季度
     * @throws ParseException 异常
     */
    public static int quarter(String date) throws ParseException {
        return Cal.quarter(Cal.parseDate(date));
    }

    /**
     * 得到月份
     * 
     * @param date 日期
     * @return 月份
     * @throws ParseException 异常
     */
    public static int month(String date) throws ParseException {
        return Cal.month(Cal.parseDate(date));
    }

    /**
     * 得到天
     * 
     * @param date 日期
     * @return 天
     * @throws ParseException 异常
     */
    public static int day(String date) throws ParseException {
        return Cal.day(Cal.parseDate(date));
    }

    /**
     * 返回表示年份的整数
     * 
     * @param date Date数据
     * 
     * @return 表示年份的整数
     */
    public static int year(Date date) {
        // Calendar.getInstance uses the default time zone and locale, so every field read below
        // depends on the JVM settings.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    /**
     * 返回表示季度的整数
     * 
     * @param date Date数据
     * @return 返回表示季度的整数
     */
    public static int quarter(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH) + 1;
        // Maps the 1-based month to quarters 1 to 4. Months 1 to 3 give 3/3 to 5/3 = 1, month 4
        // gives 6/3 = 2, and month 12 gives 14/3 = 4.
        int quarter = (month + 2) / 3;
        if (quarter == 0) {
            quarter = 1;
        }
        return quarter;
    }

    /**
     * 返回表示月份的整数
     * 
     * @param date Date数据
     * @return 返回表示月份的整数
     */
    public static int month(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * 返回表示周的整数
     * 
     * @param date 日期
     * @return 表示周的整数
     */
    public static int week(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Week numbering follows the default locale's first day of the week and minimal days in
        // the first week, so the same date can give different numbers under different locales.
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 返回表示一年中的天数的整数
     * 
     * @param date 日期
     * @return 表示一年中的天数的整数
     */
    public static int dayofyear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 返回表示一周的一天的整数
     * 
     * @param date 日期
     * 
     * 
     * @return 表示一周的一天的整数
     */
    public static int dayofweek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 返回表示天的整数
     * 
     * @param date Date数据
     * 
     * @return 表示天的整数
     */
    public static int day(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 返回表示小时的整数
     * 
     * @param date 日期
     * @return 表示小时的整数
     */
    public static int hour(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.HOUR_OF_DAY is the 24-hour clock field, 0 to 23, so 13:00 gives 13.
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 返回表示分钟的整数
     * 
     * @param date 日期
     * @return 表示分钟的整数
     */
    public static int minute(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MINUTE);
    }

    /**
     * 返回表示秒的整数
     * 
     * @param date 日期
     * 
     * @return 表示秒的整数
     */
    public static int second(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.SECOND);
    }

    /**
     * 返回表示毫秒部分的整数
     * 
     * @param date 日期
     * @return 表示毫秒部分的整数
     */
    public static int millisecond(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MILLISECOND);
    }

    /**
     * 根据生日计算年龄
     * 
     * @param date 日期
     * 
     * @return 年龄
     * @throws ParseException 异常
     */
    public static int age(String date) throws ParseException {
        return Cal.age(Cal.parseDate(date));
    }

    /**
     * 根据生日计算年龄
     * 
     * @param date 日期
     * @return 年龄
     */
    public static int age(Date date) {
        // yeardiff compares only year numbers, so one year is taken off while this year's birthday
        // is still to come.
        Date now = Calendar.getInstance().getTime();
        int age = Cal.yeardiff(date, now);
        if (Cal.month(now) * 100 + Cal.day(now) < Cal.month(date) * 100 + Cal.day(date)) {
            age--;
        }
        return age;
    }

    /**
     * 计算年份差，(endDate-startDate)所在的年份差
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     * 
     * @return 年份差
     */
    public static int yeardiff(Date startDate, Date endDate) {
        // Only the change in the year number counts, not the month or day. One day spanning the
        // turn of a year gives 1, and a span of almost two years inside one pair of years can give
        // 1.
        return Cal.year(endDate) - Cal.year(startDate);
    }

    /**
     * 计算月份差，(endDate-startDate)所在的月份差<br>
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     * 
     * @return 月份差
     */
    public static int monthdiff(Date startDate, Date endDate) {
        // Uses only the month and year fields and ignores the day. From month 12 of one year to
        // month 1 of the next gives 1 - 12 + 1 * 12 = 1, even when the two instants are a day
        // apart.
        return Cal.month(endDate) - Cal.month(startDate) + Cal.yeardiff(startDate, endDate) * 12;
    }

    /**
     * 计算季度差,参照monthdiff(Date startDate, Date endDate)的算法
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return 季度差
     */
    public static int quarterdiff(Date startDate, Date endDate) {
        int month = Cal.month(endDate) - Cal.month(startDate) + Cal.yeardiff(startDate, endDate) * 12;
        // The month difference is divided by 3 and truncated toward zero, so quarter boundaries
        // are not counted. Month 3 to month 4 gives 1 / 3 = 0, and month 1 to month 7 gives 6 / 3
        // = 2.
        return month / 3;
    }

    /**
     * 计算周差，天数差除以7取整
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     * 
     * @return 周差
     */
    public static int weekdiff(Date startDate, Date endDate) {
        // The long day count is narrowed to int and then truncated by 7, so 20 days gives 2 and
        // -20 days gives -2.
        int daydiff = (int) Cal.daydiff(startDate, endDate);
        return daydiff / 7;
    }

    /**
     * (endDate-startDate)所在的日期的天数差
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     * 
     * @return 天数差
     */
    public static long daydiff(Date startDate, Date endDate) {
        long startTime = startDate.getTime();
        long endTime = endDate.getTime();
        // Elapsed milliseconds divided by a fixed 86,400,000 and truncated toward zero, so this
        // counts whole 24-hour spans, not calendar day changes: 36 hours gives 1, minus 36 hours
        // gives -1, and 23 hours across midnight gives 0.
        return (endTime - startTime) / 86400000L;
    }

    /**
     * 根据两个日期计算小时差
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     * 
     * @return 小时差
     */
    public static long hourdiff(Date startDate, Date endDate) {
        return Cal.minutediff(startDate, endDate) / 60;
    }

    /**
     * 根据两个日期计算分钟差
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     * 
     * @return 分钟差
     */
    public static long minutediff(Date startDate, Date endDate) {
        return Cal.seconddiff(startDate, endDate) / 60;
    }

    /**
     * 根据两个日期计算秒差
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     * 
     * @return 秒差
     */
    public static long seconddiff(Date startDate, Date endDate) {
        // Each unit in the chain truncates the previous one. For example, 3,599,999 ms gives 3599
        // s, then 59 min, then 0 h.
        return Cal.milliseconddiff(startDate, endDate) / 1000;
    }

    /**
     * 根据两个日期计算毫秒差
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     * 
     * @return 毫秒差
     */
    public static long milliseconddiff(Date startDate, Date endDate) {
        long startTime = startDate.getTime();
        long endTime = endDate.getTime();
        return endTime - startTime;
    }

    /**
     * 返回跨两个指定日期的日期和时间边界数
     * 
     * @param datepart 表示日期的部分
     * @param startDate 开始日期
     * @param endDate 结束日期
     * 
     * @return 日期和时间边界数
     * @throws ParseException 异常
     */
    public static long datediff(String datepart, String startDate, String endDate) throws ParseException {
        return Cal.datediff(datepart, Cal.parseDate(startDate), Cal.parseDate(endDate));
    }

    /**
     * 返回跨两个指定日期的日期和时间边界数
     * 
     * @param datepart 表示日期的部分
     * @param startDate 开始日期
     * @param endDate 结束日期
     * 
     * @return 日期和时间边界数
     */
    public static long datediff(String datepart, Date startDate, Date endDate) {
        // Aliases are matched ignoring case. "m" means month, while "mi" and "n" mean minute. An
        // unknown datepart returns 0, which cannot be told apart from a real difference of 0, and
        // a null datepart throws NullPointerException.
        if (datepart.equalsIgnoreCase("year") || datepart.equalsIgnoreCase("yyyy") || datepart.equalsIgnoreCase("yy")) {
            return Cal.yeardiff(startDate, endDate);
        } else if (datepart.equalsIgnoreCase("quarter") || datepart.equalsIgnoreCase("qq") || datepart.equalsIgnoreCase("q")) {
            return Cal.quarterdiff(startDate, endDate);
        } else if (datepart.equalsIgnoreCase("month") || datepart.equalsIgnoreCase("mm") || datepart.equalsIgnoreCase("m")) {
            return Cal.monthdiff(startDate, endDate);
        } else if (datepart.equalsIgnoreCase("day") || datepart.equalsIgnoreCase("dd") || datepart.equalsIgnoreCase("d")) {
            return Cal.daydiff(startDate, endDate);
        } else if (datepart.equalsIgnoreCase("week") || datepart.equalsIgnoreCase("wk") || datepart.equalsIgnoreCase("ww")) {
            return Cal.weekdiff(startDate, endDate);
        } else if (datepart.equalsIgnoreCase("hour") || datepart.equalsIgnoreCase("hh")) {
            return Cal.hourdiff(startDate, endDate);
        } else if (datepart.equalsIgnoreCase("minute") || datepart.equalsIgnoreCase("mi") || datepart.equalsIgnoreCase("n")) {
            return Cal.minutediff(startDate, endDate);
        } else if (datepart.equalsIgnoreCase("second") || datepart.equalsIgnoreCase("ss") || datepart.equalsIgnoreCase("s")) {
            return Cal.seconddiff(startDate, endDate);
        } else if (datepart.equalsIgnoreCase("millisecond") || datepart.equalsIgnoreCase("ms")) {
            return Cal.milliseconddiff(startDate, endDate);
        }
        return 0;
    }

    /**
     * 返回代表指定日期的指定日期部分的整数
     * 
     * @param datepart 表示日期的部分
     * @param date Date数据
     * 
     * @return 代表指定日期的指定日期部分的整数
     */
    public static int datepart(String datepart, Date date) {
        // In this method "y" and "dy" select the day of the year, not the year. An unknown
        // datepart returns 0, which is also a valid hour, minute, second or millisecond.
        if (datepart.equalsIgnoreCase("year") || datepart.equalsIgnoreCase("yyyy") || datepart.equalsIgnoreCase("yy")) {
            return Cal.year(date);
        } else if (datepart.equalsIgnoreCase("quarter") || datepart.equalsIgnoreCase("qq") || datepart.equalsIgnoreCase("q")) {
            return Cal.quarter(date);
        } else if (datepart.equalsIgnoreCase("month") || datepart.equalsIgnoreCase("mm") || datepart.equalsIgnoreCase("m")) {
            return Cal.month(date);
        } else if (datepart.equalsIgnoreCase("dayofyear") || datepart.equalsIgnoreCase("dy") || datepart.equalsIgnoreCase("y")) {
            return Cal.dayofyear(date);
        } else if (datepart.equalsIgnoreCase("day") || datepart.equalsIgnoreCase("dd") || datepart.equalsIgnoreCase("d")) {
            return Cal.day(date);
        } else if (datepart.equalsIgnoreCase("week") || datepart.equalsIgnoreCase("wk") || datepart.equalsIgnoreCase("ww")) {
            return Cal.week(date);
        } else if (datepart.equalsIgnoreCase("weekday") || datepart.equalsIgnoreCase("dayofweek") || datepart.equalsIgnoreCase("dw")) {
            return Cal.dayofweek(date);
        } else if (datepart.equalsIgnoreCase("hour") || datepart.equalsIgnoreCase("hh")) {
            return Cal.hour(date);
        } else if (datepart.equalsIgnoreCase("minute") || datepart.equalsIgnoreCase("mi") || datepart.equalsIgnoreCase("n")) {
            return Cal.minute(date);
        } else if (datepart.equalsIgnoreCase("second") || datepart.equalsIgnoreCase("ss") || datepart.equalsIgnoreCase("s")) {
            return Cal.second(date);
        } else if (datepart.equalsIgnoreCase("millisecond") || datepart.equalsIgnoreCase("ms")) {
            return Cal.millisecond(date);
        }
        return 0;
    }

    /**
     * 校验前端字段、枚举型与后台数据不相等情况(适用于字符串)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1!=data2
     */
    public static boolean mathUNEQ(String data1, String data2) {
        // A null on either side returns false, so a null is neither equal under mathEQ nor unequal
        // under mathUNEQ. The comparison is case-sensitive, unlike equal().
        if (data1 == null || data2 == null) {
            return false;
        }
        return !data1.equals(data2);
    }

    /**
     * 校验前端字段、枚举型与后台数据不相等情况(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1!=data2
     */
    public static boolean mathUNEQ(Double data1, int data2) {
        if (data1 == null) {
            return false;
        }
        if (data1.doubleValue() != data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据不相等情况(适用于整型)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1!=data2
     */
    public static boolean mathUNEQ(String data1, int data2) {
        if (data1 == null) {
            return false;
        }
        // Integer.parseInt accepts only whole numbers, so "3.0" throws NumberFormatException here,
        // while mathEQ(String, int) compares it as 3.
        if (Integer.parseInt(data1) != data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据不相等情况(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1!=data2
     */
    public static boolean mathUNEQ(String data1, double data2) {
        if (data1 == null) {
            return false;
        }
        if (Double.parseDouble(data1) != data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据相等情况(适用于字符串)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1.equals(data2)
     */
    public static boolean mathEQ(String data1, String data2) {
        if (data1 == null || data2 == null) {
            return false;
        }
        return data1.equals(data2);
    }

    /**
     * 校验前端字段、枚举型与后台数据相等情况(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1==data2
     */
    public static boolean mathEQ(Double data1, int data2) {
        if (data1 == null) {
            return false;
        }
        if (data1.doubleValue() == data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据相等情况(适用于整型)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Integer.parseInt(data1)==data2
     */
    public static boolean mathEQ(String data1, int data2) {
        // The empty string returns false here, but the overloads without this check throw
        // NumberFormatException from the parse on "".
        if (data1 == null || "".equals(data1)) {
            return false;
        }
        // A value containing a decimal point goes through the double overload, so "3.0" equals 3
        // and "3.5" does not. Integer.parseInt would throw NumberFormatException on either.
        if (data1.indexOf(".") != -1) {
            // Adding 0.0d widens data2 to double so that the mathEQ(String, double) overload is
            // chosen instead of this method.
            return Cal.mathEQ(data1, data2 + 0.0d);
        }
        if (Integer.parseInt(data1) == data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据相等情况(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)==data2
     */
    public static boolean mathEQ(String data1, double data2) {
        if (data1 == null || "".equals(data1)) {
            return false;
        }
        if (Double.parseDouble(data1) == data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据的相等或者小于情况(适用于字符串)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)<=Double.parseDouble(data2)
     */
    public static boolean mathEQ_LT(String data1, String data2) {
        if (data1 == null || data2 == null) {
            return false;
        }
        // Both strings are parsed as doubles, so "NaN" makes every comparison false, and text that
        // is not a number throws NumberFormatException.
        if (Double.parseDouble(data1) <= Double.parseDouble(data2)) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据的相等或者小于情况(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)<=data2
     */
    public static boolean mathEQ_LT(String data1, double data2) {
        if (data1 == null) {
            return false;
        }
        if (Double.parseDouble(data1) <= data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据的相等或者小于情况(适用于整型)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)<=data2
     */
    public static boolean mathEQ_LT(String data1, int data2) {
        if (data1 == null) {
            return false;
        }
        if (Double.parseDouble(data1) <= data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据的相等或者小于情况(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1<=data2
     */
    public static boolean mathEQ_LT(double data1, double data2) {
        if (data1 <= data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据的相等或者小于情况(适用于整型)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1<=data2
     */
    public static boolean mathEQ_LT(int data1, int data2) {
        if (data1 <= data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据的相等或者大于情况(适用于字符串)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)>=Double.parseDouble(data2)
     */
    public static boolean mathEQ_GT(String data1, String data2) {
        if (data1 == null || data2 == null) {
            return false;
        }
        if (Double.parseDouble(data1) >= Double.parseDouble(data2)) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据的相等或者大于情况(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)>=data2
     */
    public static boolean mathEQ_GT(String data1, double data2) {
        if (data1 == null) {
            return false;
        }
        if (Double.parseDouble(data1) >= data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据的相等或者大于情况(适用于整型)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)>=data2
     */
    public static boolean mathEQ_GT(String data1, int data2) {
        if (data1 == null) {
            return false;
        }
        if (Double.parseDouble(data1) >= data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据的相等或者大于情况(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1>=data2
     */
    public static boolean mathEQ_GT(double data1, double data2) {
        if (data1 >= data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型与后台数据的相等或者大于情况(适用于整型)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1>=data2
     */
    public static boolean mathEQ_GT(int data1, int data2) {
        if (data1 >= data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型小于后台数据(适用于字符串)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)<Double.parseDouble(data2)
     */
    public static boolean mathLT(String data1, String data2) {
        if (data1 == null || data2 == null) {
            return false;
        }
        if (Double.parseDouble(data1) < Double.parseDouble(data2)) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型小于后台数据(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)<data2
     */
    public static boolean mathLT(String data1, double data2) {
        if (data1 == null) {
            return false;
        }
        if (Double.parseDouble(data1) < data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型小于后台数据(适用于整型)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)<data2
     */
    public static boolean mathLT(String data1, int data2) {
        if (data1 == null) {
            return false;
        }
        if (Double.parseDouble(data1) < data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型小于后台数据(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1<data2
     */
    public static boolean mathLT(double data1, double data2) {
        if (data1 < data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型小于后台数据(适用于整型)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1<data2
     */
    public static boolean mathLT(int data1, int data2) {
        if (data1 < data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型大于后台数据(适用于字符串)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)>Double.parseDouble(data2)
     */
    public static boolean mathGT(String data1, String data2) {
        if (data1 == null || data2 == null) {
            return false;
        }
        if (Double.parseDouble(data1) > Double.parseDouble(data2)) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型大于后台数据(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)>data2
     */
    public static boolean mathGT(String data1, double data2) {
        if (data1 == null) {
            return false;
        }
        if (Double.parseDouble(data1) > data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型大于后台数据(适用于整型)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return Double.parseDouble(data1)>data2
     */
    public static boolean mathGT(String data1, int data2) {
        if (data1 == null) {
            return false;
        }
        if (Double.parseDouble(data1) > data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型大于后台数据(适用于小数)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1>data2
     */
    public static boolean mathGT(double data1, double data2) {
        if (data1 > data2) {
            return true;
        }
        return false;
    }

    /**
     * 校验前端字段、枚举型大于后台数据(适用于整型)
     * 
     * @param data1 字段值
     * @param data2 字段值
     * @return data1>data2
     */
    public static boolean mathGT(int data1, int data2) {
        if (data1 > data2) {
            return true;
        }
        return false;
    }

    /**
     * 根据日期格式将日期字符串装换成日期格式<br>
     * 将传入的日期字符串按系统默认的格式转换为日期<br>
     * 因此应该由用户手动保证、日期的格式的统一性、一致性以及正确性
     * 
     * @param src String对象
     * @return 格式化的时间对象
     * @throws ParseException 异常处理
     */
    public static java.util.Date parseDate(String src) throws ParseException {
        if (src == null) {
            // A null string yields a null Date. The String overloads of year, quarter, month, day,
            // age and datediff pass that null on.
            return null;
        }
        // The MEDIUM style of the default locale decides which text is accepted. It is not the
        // yyyy-mm-dd form that dateadd(String, int) expects, so strings valid for one method may
        // throw ParseException in the other. The parse starts at the beginning of the text, and a
        // prefix that cannot be read throws ParseException.
        DateFormat f = DateFormat.getDateInstance(DateFormat.MEDIUM);
        return f.parse(src);
    }
}
