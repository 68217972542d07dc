/*
 * Broad categories that FileUtils assigns to file names by extension.
 */
package map.android.com.lib;

public enum FileType {
    FILE, IMAGE, Video, Audio, OTHER
}
