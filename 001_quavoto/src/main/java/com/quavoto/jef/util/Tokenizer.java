package com.quavoto.jef.util;

import java.util.Enumeration;

/**
 * Enumeration over a string split on any single character found in delimiters; returned tokens
 * never contain a delimiter.
 */
public class Tokenizer implements Enumeration {
	private int currentPosition = 0;
	private int maxPosition;
	private String str;
	private String delimiters;
	// where the last token ended, on its delimiter unless hasMoreTokens has skipped it
	private int lastEnd = -1;

	public Tokenizer(String str, String delim) {
		this.str = str;
		maxPosition = str.length();
		delimiters = delim;
		System.out.println("delimiter" + delimiters);
	}
	/**
	 * Advances past at most one delimiter character, and only when the current character is one.
	 */
	private void skipDelimiters(){
		if (currentPosition < maxPosition) {
			if(delimiters.indexOf(str.charAt(currentPosition)) >= 0 ) {
					currentPosition++;
				}
			}
	}
	/**
	 * Not read-only: the skipDelimiters call moves the position before the check.
	 */
	public boolean hasMoreTokens() {
		skipDelimiters();
		if (currentPosition < maxPosition)
			return true;
		return false;
	}
	/**
	 * Returns null once input is used up; reading stops before the next delimiter. That delimiter
	 * is skipped by the next hasMoreTokens, or else by the next nextToken.
	 */
	public String nextToken() {
		if (currentPosition == lastEnd)
			skipDelimiters();
		if (currentPosition >= maxPosition)
			return null;
		int start = currentPosition;
		while ( (currentPosition < maxPosition) && (delimiters.indexOf(str.charAt(currentPosition)) < 0) )
			currentPosition++;
		lastEnd = currentPosition;
		return str.substring(start, currentPosition);
	}
	/**
	 * Works on a copy of the position, so counting does not consume tokens.
	 */
	public int countTokens() {
		int count = 0;
		int currpos = currentPosition;
		while ( currpos < maxPosition) {
			if( (currpos < maxPosition) && (delimiters.indexOf(str.charAt(currpos)) >= 0) ) {
				currpos++;
			}
			if( currpos >= maxPosition)
				break;
			int start = currpos;
			while((currpos < maxPosition) && (delimiters.indexOf(str.charAt(currpos)) < 0))
				currpos++;
			count++;
		}
		return count;
	}
	public Object nextElement() {
		return nextToken();
	}
	public boolean hasMoreElements() {
		return hasMoreTokens();
	}

	 /**
	 * Returns the next token from this string tokenizer.
	 *
	 * return     the next token from this string tokenizer, or null if there are no more tokens.
	 * 구분자를 설정한다.
	 *
	 */
	public String nextToken(String delim) {
		// The new delimiter set stays in effect for every later call, not just this one.
		delimiters = delim;
		return nextToken();
	}
}
