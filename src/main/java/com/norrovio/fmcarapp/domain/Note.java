/*
 * Holds a title, content and URL as public strings.
 */
package com.norrovio.fmcarapp.domain;

public class Note {
	public String title;
	public String content;
	public String url;
}
