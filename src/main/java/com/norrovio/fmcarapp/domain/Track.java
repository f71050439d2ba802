/*
 * Holds a track's title, duration, artist, URL, tags and comments. The public fields and the
 * getters and setters reach the same values.
 */
package com.norrovio.fmcarapp.domain;

import java.util.ArrayList;

public class Track {
	public String title;
	public int duration;
	public String artist;
	public String url;
	public ArrayList<String> tags;
	public ArrayList<String> comments;

	/**
	 * Leaves the strings and lists null and duration 0, so the lists must be set before they are
	 * read.
	 */
	public Track() {
		super();
	}

	/**
	 * Keeps the passed lists themselves rather than copies, so edits to the caller's lists show up
	 * in this track.
	 */
	public Track(String title, int duration, String artist, String url,
			ArrayList<String> tags, ArrayList<String> comments) {
		super();
		this.title = title;
		this.duration = duration;
		this.artist = artist;
		this.url = url;
		this.tags = tags;
		this.comments = comments;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	/**
	 * Like the constructor, this stores the given list by reference, and so does setComments.
	 */
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public ArrayList<String> getComments() {
		return comments;
	}

	public void setComments(ArrayList<String> comments) {
		this.comments = comments;
	}
}
