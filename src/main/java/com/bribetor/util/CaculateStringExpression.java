package com.bribetor.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 计算字符串形式的四则运算表达式，支持 + - * / 、括号和负数，例如 "(2+3)*1.5" 得 "7.5"。
 * 表达式不合法或除数为 0 时抛出异常。
 */
public class CaculateStringExpression {

	private final String mExp;
	private int mPos = 0;

	private CaculateStringExpression(String exp) {
		mExp = exp;
	}

	/**
	 * 计算表达式，结果去掉多余的 0（整数不带小数点）
	 */
	public static String cacComplex(String exp) {
		CaculateStringExpression c = new CaculateStringExpression(exp.replaceAll("\\s", ""));
		BigDecimal value = c.expression();
		if (c.mPos != c.mExp.length()) {
			throw new IllegalArgumentException("表达式错误: " + exp);
		}
		value = value.stripTrailingZeros();
		return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
	}

	// expression := term (('+'|'-') term)*
	private BigDecimal expression() {
		BigDecimal value = term();
		while (mPos < mExp.length()) {
			char op = mExp.charAt(mPos);
			if (op == '+') {
				mPos++;
				value = value.add(term());
			} else if (op == '-') {
				mPos++;
				value = value.subtract(term());
			} else {
				break;
			}
		}
		return value;
	}

	// term := factor (('*'|'/') factor)*
	private BigDecimal term() {
		BigDecimal value = factor();
		while (mPos < mExp.length()) {
			char op = mExp.charAt(mPos);
			if (op == '*') {
				mPos++;
				value = value.multiply(factor());
			} else if (op == '/') {
				mPos++;
				value = value.divide(factor(), MathContext.DECIMAL64);
			} else {
				break;
			}
		}
		return value;
	}

	// factor := '-' factor | '(' expression ')' | number
	private BigDecimal factor() {
		if (mPos >= mExp.length()) {
			throw new IllegalArgumentException("表达式不完整: " + mExp);
		}
		char c = mExp.charAt(mPos);
		if (c == '-') {
			mPos++;
			return factor().negate();
		}
		if (c == '(') {
			mPos++;
			BigDecimal value = expression();
			if (mPos >= mExp.length() || mExp.charAt(mPos) != ')') {
				throw new IllegalArgumentException("括号不匹配: " + mExp);
			}
			mPos++;
			return value;
		}
		int start = mPos;
		while (mPos < mExp.length() && (Character.isDigit(mExp.charAt(mPos)) || mExp.charAt(mPos) == '.')) {
			mPos++;
		}
		return new BigDecimal(mExp.substring(start, mPos));
	}
}
