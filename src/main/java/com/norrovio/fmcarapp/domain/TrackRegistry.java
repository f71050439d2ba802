/*
 * Holds one static, process-wide list of tracks that any code may read or change.
 */
package com.norrovio.fmcarapp.domain;

import java.util.ArrayList;
import java.util.List;

public class TrackRegistry {
	public static List<Track> tracks = new ArrayList<Track>();
}
