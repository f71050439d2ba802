/*
 * Maps voice URLs to cache file paths and creates or recursively deletes directories. Constructing
 * an instance creates the cache directory, so the paths it hands out later point into an existing
 * folder.
 */
package com.norrovio.fmcarapp.session;

import java.io.File;

public class FileUtils {
	public FileUtils() {
		createDir(CacheKeyProvider.getCachePath());
	}

    public String getVoicePath(String url) {
        // The name is the URL's hashCode plus .amr. For example, "abc" gives 96354.amr, and a
        // negative hash keeps its minus sign. URLs with equal hashes share one file.
        final String voiceName = String.valueOf(url.hashCode()) + ".amr";
        final String fullPath = CacheKeyProvider.getCachePath() + voiceName;
        return fullPath;
    }

    public File getVoiceFile(String url) {
        final String voicePath = getVoicePath(url);
        return new File(voicePath);
    }
    
    /**
     * Returns true if the path already exists or mkdirs created it along with any missing parents;
     * a null path gives false.
     */
    public static boolean createDir(String fullPath) {
        boolean result = false;
        if (null == fullPath) {
            result = false;
        } else {
            File file = new File(fullPath);
            if (file.exists()) {
            	result = true;
            } else {
            	result = file.mkdirs();
            }
        }
        return result;
    }
    
    /**
     * Works depth-first, so each subdirectory is emptied by recursion before its parent is
     * deleted. The result is true whenever the path existed, whatever the delete calls returned.
     */
    public static boolean deleteDir(String boundaryAbsolutePathName) {
        boolean result = false;
        if (null != boundaryAbsolutePathName) {
            File boundaryFile = new File(boundaryAbsolutePathName);
            if (null != boundaryFile && boundaryFile.exists()) {
                if (boundaryFile.isDirectory()) {
                    File[] allFiles = boundaryFile.listFiles();
                    for (int i = 0; i < allFiles.length; i++) {
                        if (allFiles[i].isDirectory()) {
                            deleteDir(allFiles[i].getAbsolutePath());
                        } else {
                            allFiles[i].delete();
                        }
                    }
                }
                boundaryFile.delete();
                result = true;
            }
        }
        return result;
    }
}
