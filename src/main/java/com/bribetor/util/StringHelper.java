/*
 * Static, stateless text helpers for turning server or HTML text into display text and for small
 * conversions. dealHtml and changeEscapeCharacter strip tags and decode a fixed set of HTML
 * entities, but in different orders and with different results for &nbsp;. dealSpecial turns each
 * line break into "<br/>" and then calls fiterHtmlTag to drop img opening tags that carry
 * attributes. charToExpression swaps "[face_N]" placeholders for img tags. The other methods
 * convert numbers, percentages, null-tolerant values and map entries to and from strings, mostly
 * returning "", -1 or false instead of throwing.
 */
package com.bribetor.util;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {


    /**
     *
     * 描述：[过滤HTML标签,转义html特殊字符]
     * @param content
     * @return
     */
    public static String dealHtml(String content)
    {
        // Removes every run from '<' to the next '>', so "a<b>c" becomes "ac", and plain text such
        // as "1 < 2 > 0" becomes "1  0"; a '<' with no later '>' is kept. A null content throws a
        // NullPointerException on the replaceAll call.
        Pattern pt = Pattern.compile(
                "<[^>]*>");
        // Tags are stripped before entities are decoded, so a "&lt;b&gt;" in the text survives as
        // a literal "<b>" and is not stripped.
        String s = content.replaceAll(pt.pattern(), "");

        // Each indexOf check only skips a replaceAll pass when the entity is absent. replaceAll
        // reads the entity as a regex, but none of these entities contains a metacharacter, so
        // each one is matched literally.
        if (s.indexOf("&ldquo;") > -1)
        {

            s = s.replaceAll("&ldquo;", "\u201c");
        }

        if (s.indexOf("&rdquo;") > -1)
        {
            s = s.replaceAll("&rdquo;", "\u201d");
        }

        if (s.indexOf("&lsquo;") > -1)
        {
            s = s.replaceAll("&lsquo;", "\u2018");
        }
        if (s.indexOf("&rsquo;") > -1)
        {
            s = s.replaceAll("&rsquo;", "\u2019");
        }
        if (s.indexOf("&sbquo;") > -1)
        {
            // &sbquo; maps to the fullwidth comma U+FF0C, not to a low quotation mark.
            s = s.replaceAll("&sbquo;", "\uff0c");
        }

        if (s.indexOf("&quot;") > -1)
        {
            s = s.replaceAll("&quot;", "\"");
        }

        // &amp; is decoded before &lt; and &gt;, so "&amp;lt;" ends up as "<".
        if (s.indexOf("&amp;") > -1)
        {
            s = s.replaceAll("&amp;", "&");
        }

        if (s.indexOf("&lt;") > -1)
        {
            s = s.replaceAll("&lt;", "<");
        }

        if (s.indexOf("&gt;") > -1)
        {
            s = s.replaceAll("&gt;", ">");
        }

        // Here &nbsp; is removed entirely, while changeEscapeCharacter turns it into a space.
        if (s.indexOf("&nbsp;") > -1)
        {
            s = s.replaceAll("&nbsp;", "");
        }

        return s;
    }

    /**
     *
     * 描述：[处理特殊字符]
     * @param str
     * @return
     */
    public static  String dealSpecial(String str)
    {
        // Replaces each '\n' and '\r' with "<br/>" in place; a "\r\n" pair therefore yields two
        // "<br/>". For "a\nb\nc" the result is "a<br/>b<br/>c".
        char [] char_arr = str.toCharArray();
        // Holds the index of each line break, in order, with -1 marking an unused slot. Only 10000
        // slots are available.
        int []pos = new int[10000];
        int j=0;
        for (int i = 0; i < pos.length; i++)
        {
            pos[i]=-1;
        }
        // Positions are written from slot 0 upward with no gaps, so slot i always holds the
        // (i+1)-th line break in the original string.
        for (int i = 0; i < char_arr.length; i++ )
        {
            if('\n'==char_arr[i]||'\r'==char_arr[i])
            {
                pos[j++]=i;
            }
        }
        StringBuffer sb = new StringBuffer(str);
        // Walks all 10000 slots, not just the filled ones. Because the slots are filled without
        // gaps, i is also the number of breaks already replaced before this one.
        for (int i = 0; i < pos.length; i++)
        {
            if(pos[i] !=-1)
            {
                // Each earlier replacement inserted 5 characters and removed 1, so the original
                // index has moved right by 4 for each of them. In "a\nb\nc" the breaks sit at 1
                // and 3. The second break is looked up at 3+1*4=7, which is exactly where the '\n'
                // sits in "a<br/>b\nc". The insert puts "<br/>" before it, and the replace then
                // deletes the '\n' that now sits 5 characters later.
                sb.insert(pos[i]+i*4, "<br/>");
                sb.replace(pos[i]+i*4+5, pos[i]+i*4+5+1, "");
            }
        }
        str = sb.toString();
        // This step runs after the line-break pass, so "<br/>" tags are left alone. Only opening
        // img tags that have at least one attribute are removed.
        str = fiterHtmlTag(str, "img");
        return str;
    }

    /**
     *
     * 描述：[判断checkedStr是否符合regStr的规则]
     * @param checkedStr
     * @param regStr
     * 传入判断数组，取其中一个匹配成功既返回true
     * @return
     */
    public static Boolean ifMeetRequire(String checkedStr,String[] regStr)
    {
        // An empty regStr array leaves the result false. matches needs the whole string to match,
        // so with "\\d+" the input "123" passes and "a123" does not. A null array or a null
        // checkedStr throws.
        Boolean res = false;
        for(String reg : regStr)
        {
            if(checkedStr.matches(reg))
            {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     *
     * 描述：[判断字符串为null或者""]
     * @param str
     * @return
     */
    public static boolean isBlank(String str)
    {
        // trim removes only characters up to U+0020, so a string that holds just a full-width
        // space U+3000 is not blank.
        return (str == null) || (str.trim().equals(""));
    }

    /**
     *
     * 描述：[判断字符串不为null或者""]
     * @param str
     * @return
     */
    public static boolean isNotBlank(String str){
        return  !isBlank(str);
    }
    /**
     *
     * 描述：[某种原因，对象可以为null，统一转换成字符串]
     * @param obj
     * @return
     */
    public static String convertToString(Object obj)
    {
        String str = "";
        // Never returns null: a null object yields "".
        if (obj == null)
        {
            str = "";
        }
        else
        {
            // The value is trimmed first, so " null " also becomes "". Only the exact spellings
            // "null" and "NULL" are cleared, so "Null" is kept.
            str = obj.toString().trim();
            if ((str.equals("null")) || (str.equals("NULL")))
                str = "";
        }
        return str;
    }

    /**
     * 描述：字符串全角转半角
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000, the ideographic space, maps to an ordinary space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Covers U+FF01 to U+FF5E. Subtracting 65248 moves each one onto ASCII 33 to 126; for
            // example, the full-width '!' (65281) becomes 33 '!' and the full-width 'A' (65313)
            // becomes 65 'A'. Other characters pass through unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 描述：获取百分比<br>
     */
    public static String getPercent(double x, double total, int scale) {
        String result = "";// 接受百分比的值
        double x_double;
        double tempresult;
        // Any x at or above total is capped at "100%". This includes x=5 with total=4, and total=0
        // with x=0, which never reaches the division.
        if (total <= x) {
            result = "100%";
        } else {
            x_double = x * 1.0;
            tempresult = x_double / total;
            // The percent format multiplies by 100 and follows the default locale. By default it
            // shows no fraction digits, so x=1, total=3, scale=0 gives "33%".
            NumberFormat nf = NumberFormat.getPercentInstance();
            // 设置保留几位小数
            if (scale > 0)
                nf.setMinimumFractionDigits(scale);
            result = nf.format(tempresult);
        }
        return result;
    }

    /**
     * 描述：计算百分比<br>
     * @param x
     * @param total
     * @return
     */
    public static double getPercent2(double x, double total, int scale) {
        double result;// 接受百分比的值

        // There is no cap here. With total 0 the result is 0, so no division by zero happens.
        result = total == 0 ? 0 : x / total;

        // new BigDecimal(double) takes the exact binary value of result*100. Rounding then starts
        // from that exact value, not from the decimal text of the double.
        BigDecimal bd = new BigDecimal(result * 100);
        // For x=1, total=3, scale=2: 33.333… rounds half up to 33.33. For x=1, total=8, scale=0:
        // 12.5 becomes 13.0. Unlike getPercent, a ratio above 1 is returned as it is, so x=5 and
        // total=4 give 125.0.
        result = bd.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();

        return result;
    }

    public static String getUUID(){
        // The random UUID's 36-character text form loses its four hyphens, leaving 32 lowercase
        // hex digits.
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
    }

    /**
     * 描述：[去除带属性的指定HTML开始标签]
     */
    public static String fiterHtmlTag(String str, String tag)
    {
        // tag is put into the regex without escaping, so any regex characters in it act as regex
        // syntax. The \\s+ means "<img>" with no attributes is not matched, while "< img src=x>"
        // is. Matching is case-sensitive, so "<IMG src=x>" stays. Closing tags are never touched.
        String regxp = "<\\s*" + tag + "\\s+([^>]*)\\s*>";
        Pattern pattern = Pattern.compile(regxp);
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        // Each match is replaced with nothing. An empty replacement has no '$' or '\\', so
        // appendReplacement inserts no group text.
        boolean result1 = matcher.find();
        while (result1)
        {
            matcher.appendReplacement(sb, "");
            result1 = matcher.find();
        }
        // Copies everything after the last match. If nothing matched, the whole input is copied
        // unchanged.
        matcher.appendTail(sb);
        return sb.toString();
    }

	/**获取用户的姓名<br>
	 * @param userName
	 * @return
	 */
	public static String getName(String userName) {
		// Keeps the last two UTF-16 chars, so "Alice" gives "ce", while names of up to two chars
		// come back whole. A character outside the BMP can be split in half. A null userName
		// throws.
		if (userName.length() > 2) {
			return userName.substring(userName.length()-2, userName.length());
		}else{
			return userName;
		}
	}

	/**将String转为int类型
	 * @param code
	 * @return
	 */
	public static int stringToInt(String code){
		// -1 is returned for null, empty, non-numeric, out-of-range or space-padded input such as
		// " 7". It cannot be told apart from a genuine "-1". The failure is printed as a stack
		// trace, not thrown.
		int result = -1;
		try {
			result = Integer.parseInt(code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**将int类型转为String
	 * @param code
	 * @return
	 */
	 public static String  intToString(int code){
		  return String.valueOf(code);
	}
    /**
     * 转换转义字符
     * @param string
     * @return
     */
    public static String changeEscapeCharacter(String string)
    {
        String message = string;
        // A null or empty string is returned as it is, with no replacement done.
        if (!TextUtils.isEmpty(message)) {
            // &lt; is replaced before &amp;, so "&amp;lt;" becomes "&lt;". dealHtml applies these
            // in the opposite order and gives "<" for the same input.
            message = message.replaceAll("&lt;", "<")
                    .replaceAll("&amp;", "&")
                    .replaceAll("&nbsp;", " ")
                    .replaceAll("&gt;", ">")
                    .replaceAll("&quot;", "\"")
                    .replaceAll("&ldquo;", "\u201c")
                    .replaceAll("&rdquo;", "\u201d")
                    .replaceAll("&lsquo;", "\u2018")
                    .replaceAll("&rsquo;", "\u2019")
                    .replaceAll("&sbquo;", "\uff0c");

        }
        return message;
    }

    /**
     * 转换字符为表情表达式图
     * @param string
     * @return
     */
    public static String charToExpression(String string)
    {
        String message = string;
        if (message.contains("[face_0]"))
        {
            message = message
                    .replaceAll("\\[face_0\\]", "<img src=\"2130903147\" />");
        }

        if (message.contains("[face_1]"))
        {
            message = message
                    .replaceAll("\\[face_1\\]", "<img src=\"2130903148\" />");
        }

        if (message.contains("[face_2]"))
        {
            message = message
                    .replaceAll("\\[face_2\\]", "<img src=\"2130903168\" />");
        }

        if (message.contains("[face_3]"))
        {
            message = message
                    .replaceAll("\\[face_3\\]", "<img src=\"2130903179\" />");
        }

        if (message.contains("[face_4]"))
        {
            message = message
                    .replaceAll("\\[face_4\\]", "<img src=\"2130903190\" />");
        }

        if (message.contains("[face_5]"))
        {
            message = message
                    .replaceAll("\\[face_5\\]", "<img src=\"2130903201\" />");
        }

        if (message.contains("[face_6]"))
        {
            message = message
                    .replaceAll("\\[face_6\\]", "<img src=\"2130903212\" />");
        }

        if (message.contains("[face_7]"))
        {
            message = message
                    .replaceAll("\\[face_7\\]", "<img src=\"2130903223\" />");
        }

        if (message.contains("[face_8]"))
        {
            message = message
                    .replaceAll("\\[face_8\\]", "<img src=\"2130903234\" />");
        }

        if (message.contains("[face_9]"))
        {
            message = message
                    .replaceAll("\\[face_9\\]", "<img src=\"2130903245\" />");
        }

        // "[face_1]" cannot match inside "[face_10]" because its closing bracket must come right
        // after the 1. So the order of these blocks does not change the result.
        if (message.contains("[face_10]"))
        {
            message = message
                    .replaceAll("\\[face_10\\]", "<img src=\"2130903149\" />");
        }

        if (message.contains("[face_11]"))
        {
            message = message
                    .replaceAll("\\[face_11\\]", "<img src=\"2130903159\" />");
        }

        if (message.contains("[face_12]"))
        {
            message = message
                    .replaceAll("\\[face_12\\]", "<img src=\"2130903160\" />");
        }

        if (message.contains("[face_13]"))
        {
            message = message
                    .replaceAll("\\[face_13\\]", "<img src=\"2130903161\" />");
        }

        if (message.contains("[face_14]"))
        {
            message = message
                    .replaceAll("\\[face_14\\]", "<img src=\"2130903162\" />");
        }

        if (message.contains("[face_15]"))
        {
            message = message
                    .replaceAll("\\[face_15\\]", "<img src=\"2130903163\" />");
        }

        if (message.contains("[face_16]"))
        {
            message = message
                    .replaceAll("\\[face_16\\]", "<img src=\"2130903164\" />");
        }

        if (message.contains("[face_17]"))
        {
            message = message
                    .replaceAll("\\[face_17\\]", "<img src=\"2130903165\" />");
        }

        if (message.contains("[face_18]"))
        {
            message = message
                    .replaceAll("\\[face_18\\]", "<img src=\"2130903166\" />");
        }

        if (message.contains("[face_19]"))
        {
            message = message
                    .replaceAll("\\[face_19\\]", "<img src=\"2130903167\" />");
        }

        if (message.contains("[face_20]"))
        {
            message = message
                    .replaceAll("\\[face_20\\]", "<img src=\"2130903169\" />");
        }

        if (message.contains("[face_21]"))
        {
            message = message
                    .replaceAll("\\[face_21\\]", "<img src=\"2130903170\" />");
        }

        if (message.contains("[face_22]"))
        {
            message = message
                    .replaceAll("\\[face_22\\]", "<img src=\"2130903171\" />");
        }

        if (message.contains("[face_23]"))
        {
            message = message
                    .replaceAll("\\[face_23\\]", "<img src=\"2130903172\" />");
        }

        if (message.contains("[face_24]"))
        {
            message = message
                    .replaceAll("\\[face_24\\]", "<img src=\"2130903173\" />");
        }

        if (message.contains("[face_25]"))
        {
            message = message
                    .replaceAll("\\[face_25\\]", "<img src=\"2130903174\" />");
        }

        if (message.contains("[face_26]"))
        {
            message = message
                    .replaceAll("\\[face_26\\]", "<img src=\"2130903175\" />");
        }

        if (message.contains("[face_27]"))
        {
            message = message
                    .replaceAll("\\[face_27\\]", "<img src=\"2130903176\" />");
        }

        if (message.contains("[face_28]"))
        {
            message = message
                    .replaceAll("\\[face_28\\]", "<img src=\"2130903177\" />");
        }

        if (message.contains("[face_29]"))
        {
            message = message
                    .replaceAll("\\[face_29\\]", "<img src=\"2130903178\" />");
        }

        if (message.contains("[face_30]"))
        {
            message = message
                    .replaceAll("\\[face_30\\]", "<img src=\"2130903180\" />");
        }

        if (message.contains("[face_31]"))
        {
            message = message
                    .replaceAll("\\[face_31\\]", "<img src=\"2130903181\" />");
        }

        if (message.contains("[face_32]"))
        {
            message = message
                    .replaceAll("\\[face_32\\]", "<img src=\"2130903182\" />");
        }

        if (message.contains("[face_33]"))
        {
            message = message
                    .replaceAll("\\[face_33\\]", "<img src=\"2130903183\" />");
        }

        if (message.contains("[face_34]"))
        {
            message = message
                    .replaceAll("\\[face_34\\]", "<img src=\"2130903184\" />");
        }

        if (message.contains("[face_35]"))
        {
            message = message
                    .replaceAll("\\[face_35\\]", "<img src=\"2130903185\" />");
        }

        if (message.contains("[face_36]"))
        {
            message = message
                    .replaceAll("\\[face_36\\]", "<img src=\"2130903186\" />");
        }

        if (message.contains("[face_37]"))
        {
            message = message
                    .replaceAll("\\[face_37\\]", "<img src=\"2130903187\" />");
        }

        if (message.contains("[face_38]"))
        {
            message = message
                    .replaceAll("\\[face_38\\]", "<img src=\"2130903188\" />");
        }

        if (message.contains("[face_39]"))
        {
            message = message
                    .replaceAll("\\[face_39\\]", "<img src=\"2130903189\" />");
        }

        if (message.contains("[face_40]"))
        {
            message = message
                    .replaceAll("\\[face_40\\]", "<img src=\"2130903191\" />");
        }

        if (message.contains("[face_41]"))
        {
            message = message
                    .replaceAll("\\[face_41\\]", "<img src=\"2130903192\" />");
        }

        if (message.contains("[face_42]"))
        {
            message = message
                    .replaceAll("\\[face_42\\]", "<img src=\"2130903193\" />");
        }

        if (message.contains("[face_43]"))
        {
            message = message
                    .replaceAll("\\[face_43\\]", "<img src=\"2130903194\" />");
        }

        if (message.contains("[face_44]"))
        {
            message = message
                    .replaceAll("\\[face_44\\]", "<img src=\"2130903195\" />");
        }

        if (message.contains("[face_45]"))
        {
            message = message
                    .replaceAll("\\[face_45\\]", "<img src=\"2130903196\" />");
        }

        if (message.contains("[face_46]"))
        {
            message = message
                    .replaceAll("\\[face_46\\]", "<img src=\"2130903197\" />");
        }

        if (message.contains("[face_47]"))
        {
            message = message
                    .replaceAll("\\[face_47\\]", "<img src=\"2130903198\" />");
        }

        if (message.contains("[face_48]"))
        {
            message = message
                    .replaceAll("\\[face_48\\]", "<img src=\"2130903199\" />");
        }

        if (message.contains("[face_49]"))
        {
            message = message
                    .replaceAll("\\[face_49\\]", "<img src=\"2130903200\" />");
        }

        if (message.contains("[face_50]"))
        {
            message = message
                    .replaceAll("\\[face_50\\]", "<img src=\"2130903202\" />");
        }

        if (message.contains("[face_51]"))
        {
            message = message
                    .replaceAll("\\[face_51\\]", "<img src=\"2130903203\" />");
        }

        if (message.contains("[face_52]"))
        {
            message = message
                    .replaceAll("\\[face_52\\]", "<img src=\"2130903204\" />");
        }

        if (message.contains("[face_53]"))
        {
            message = message
                    .replaceAll("\\[face_53\\]", "<img src=\"2130903205\" />");
        }

        if (message.contains("[face_54]"))
        {
            message = message
                    .replaceAll("\\[face_54\\]", "<img src=\"2130903206\" />");
        }

        if (message.contains("[face_55]"))
        {
            message = message
                    .replaceAll("\\[face_55\\]", "<img src=\"2130903207\" />");
        }

        if (message.contains("[face_56]"))
        {
            message = message
                    .replaceAll("\\[face_56\\]", "<img src=\"2130903208\" />");
        }

        if (message.contains("[face_57]"))
        {
            message = message
                    .replaceAll("\\[face_57\\]", "<img src=\"2130903209\" />");
        }

        if (message.contains("[face_58]"))
        {
            message = message
                    .replaceAll("\\[face_58\\]", "<img src=\"2130903210\" />");
        }

        if (message.contains("[face_59]"))
        {
            message = message
                    .replaceAll("\\[face_59\\]", "<img src=\"2130903211\" />");
        }

        if (message.contains("[face_60]"))
        {
            message = message
                    .replaceAll("\\[face_60\\]", "<img src=\"2130903213\" />");
        }

        if (message.contains("[face_61]"))
        {
            message = message
                    .replaceAll("\\[face_61\\]", "<img src=\"2130903214\" />");
        }

        if (message.contains("[face_62]"))
        {
            message = message
                    .replaceAll("\\[face_62\\]", "<img src=\"2130903215\" />");
        }

        if (message.contains("[face_63]"))
        {
            message = message
                    .replaceAll("\\[face_63\\]", "<img src=\"2130903216\" />");
        }

        if (message.contains("[face_64]"))
        {
            message = message
                    .replaceAll("\\[face_64\\]", "<img src=\"2130903217\" />");
        }

        if (message.contains("[face_65]"))
        {
            message = message
                    .replaceAll("\\[face_65\\]", "<img src=\"2130903218\" />");
        }

        if (message.contains("[face_66]"))
        {
            message = message
                    .replaceAll("\\[face_66\\]", "<img src=\"2130903219\" />");
        }

        if (message.contains("[face_67]"))
        {
            message = message
                    .replaceAll("\\[face_67\\]", "<img src=\"2130903220\" />");
        }

        if (message.contains("[face_68]"))
        {
            message = message
                    .replaceAll("\\[face_68\\]", "<img src=\"2130903221\" />");
        }

        if (message.contains("[face_69]"))
        {
            message = message
                    .replaceAll("\\[face_69\\]", "<img src=\"2130903222\" />");
        }

        if (message.contains("[face_70]"))
        {
            message = message
                    .replaceAll("\\[face_70\\]", "<img src=\"2130903224\" />");
        }

        if (message.contains("[face_71]"))
        {
            message = message
                    .replaceAll("\\[face_71\\]", "<img src=\"2130903225\" />");
        }

        if (message.contains("[face_72]"))
        {
            message = message
                    .replaceAll("\\[face_72\\]", "<img src=\"2130903226\" />");
        }

        if (message.contains("[face_73]"))
        {
            message = message
                    .replaceAll("\\[face_73\\]", "<img src=\"2130903227\" />");
        }

        if (message.contains("[face_74]"))
        {
            message = message
                    .replaceAll("\\[face_74\\]", "<img src=\"2130903228\" />");
        }

        if (message.contains("[face_75]"))
        {
            message = message
                    .replaceAll("\\[face_75\\]", "<img src=\"2130903229\" />");
        }

        if (message.contains("[face_76]"))
        {
            message = message
                    .replaceAll("\\[face_76\\]", "<img src=\"2130903230\" />");
        }

        if (message.contains("[face_77]"))
        {
            message = message
                    .replaceAll("\\[face_77\\]", "<img src=\"2130903231\" />");
        }

        if (message.contains("[face_78]"))
        {
            message = message
                    .replaceAll("\\[face_78\\]", "<img src=\"2130903232\" />");
        }

        if (message.contains("[face_79]"))
        {
            message = message
                    .replaceAll("\\[face_79\\]", "<img src=\"2130903233\" />");
        }

        if (message.contains("[face_80]"))
        {
            message = message
                    .replaceAll("\\[face_80\\]", "<img src=\"2130903235\" />");
        }

        if (message.contains("[face_81]"))
        {
            message = message
                    .replaceAll("\\[face_81\\]", "<img src=\"2130903236\" />");
        }

        if (message.contains("[face_82]"))
        {
            message = message
                    .replaceAll("\\[face_82\\]", "<img src=\"2130903237\" />");
        }

        if (message.contains("[face_83]"))
        {
            message = message
                    .replaceAll("\\[face_83\\]", "<img src=\"2130903238\" />");
        }

        if (message.contains("[face_84]"))
        {
            message = message
                    .replaceAll("\\[face_84\\]", "<img src=\"2130903239\" />");
        }

        if (message.contains("[face_85]"))
        {
            message = message
                    .replaceAll("\\[face_85\\]", "<img src=\"2130903240\" />");
        }

        if (message.contains("[face_86]"))
        {
            message = message
                    .replaceAll("\\[face_86\\]", "<img src=\"2130903241\" />");
        }

        if (message.contains("[face_87]"))
        {
            message = message
                    .replaceAll("\\[face_87\\]", "<img src=\"2130903242\" />");
        }

        if (message.contains("[face_88]"))
        {
            message = message
                    .replaceAll("\\[face_88\\]", "<img src=\"2130903243\" />");
        }

        if (message.contains("[face_89]"))
        {
            message = message
                    .replaceAll("\\[face_89\\]", "<img src=\"2130903244\" />");
        }

        if (message.contains("[face_90]"))
        {
            message = message
                    .replaceAll("\\[face_90\\]", "<img src=\"2130903246\" />");
        }

        if (message.contains("[face_91]"))
        {
            message = message
                    .replaceAll("\\[face_91\\]", "<img src=\"2130903247\" />");
        }

        if (message.contains("[face_92]"))
        {
            message = message
                    .replaceAll("\\[face_92\\]", "<img src=\"2130903248\" />");
        }

        if (message.contains("[face_93]"))
        {
            message = message
                    .replaceAll("\\[face_93\\]", "<img src=\"2130903249\" />");
        }

        if (message.contains("[face_94]"))
        {
            message = message
                    .replaceAll("\\[face_94\\]", "<img src=\"2130903250\" />");
        }

        if (message.contains("[face_95]"))
        {
            message = message
                    .replaceAll("\\[face_95\\]", "<img src=\"2130903251\" />");
        }

        if (message.contains("[face_96]"))
        {
            message = message
                    .replaceAll("\\[face_96\\]", "<img src=\"2130903252\" />");
        }

        if (message.contains("[face_97]"))
        {
            message = message
                    .replaceAll("\\[face_97\\]", "<img src=\"2130903253\" />");
        }

        if (message.contains("[face_98]"))
        {
            message = message
                    .replaceAll("\\[face_98\\]", "<img src=\"2130903254\" />");
        }

        if (message.contains("[face_99]"))
        {
            message = message
                    .replaceAll("\\[face_99\\]", "<img src=\"2130903255\" />");
        }

        if (message.contains("[face_100]"))
        {
            message = message
                    .replaceAll("\\[face_100\\]", "<img src=\"2130903150\" />");
        }

        if (message.contains("[face_101]"))
        {
            message = message
                    .replaceAll("\\[face_101\\]", "<img src=\"2130903151\" />");
        }

        if (message.contains("[face_102]"))
        {
            message = message
                    .replaceAll("\\[face_102\\]", "<img src=\"2130903152\" />");
        }

        if (message.contains("[face_103]"))
        {
            message = message
                    .replaceAll("\\[face_103\\]", "<img src=\"2130903153\" />");
        }

        if (message.contains("[face_104]"))
        {
            message = message
                    .replaceAll("\\[face_104\\]", "<img src=\"2130903154\" />");
        }

        if (message.contains("[face_105]"))
        {
            message = message
                    .replaceAll("\\[face_105\\]", "<img src=\"2130903155\" />");
        }

        if (message.contains("[face_106]"))
        {
            message = message
                    .replaceAll("\\[face_106\\]", "<img src=\"2130903156\" />");
        }

        if (message.contains("[face_107]"))
        {
            message = message
                    .replaceAll("\\[face_107\\]", "<img src=\"2130903157\" />");
        }

        if (message.contains("[face_108]"))
        {
            message = message
                    .replaceAll("\\[face_108\\]", "<img src=\"2130903158\" />");
        }
        // Every placeholder in the message is replaced, not only the first, since replaceAll
        // replaces all matches.
        return message;
    }

    /**
     * 从Map中获取String对象.<br>/
     * @param map
     * @param key
     * @return
     */
    public static String getString(Map map, String key) {
        // Stays "" when the entry cannot be read, so callers never get null from this method.
        String string = "";
        try {
            // A null map, a missing key or a null value all throw a NullPointerException on these
            // two lines. The exception is caught, so each of these cases returns "".
            Object object = map.get(key);
            string = object.toString();
        } catch (Exception e) {
            // Logs the key with the tag "string" at info level. No exception reaches the caller.
            Log.i("string",key+"=null");
        }
        return string;
    }

    /** 判断String为null或空 */
    public static boolean isNullOrEmpty(String text) {
        // Gives the same result as isBlank for every input: true for null and for strings that
        // trim to nothing.
        return !(text != null && text.trim().length() != 0);
    }

}
