/*
 * Glide resource that wraps a File which is already available and hands back that same File when
 * asked for its content.
 */
package fileloader;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileDataFetcher extends SimpleResource<File> {

    public FileDataFetcher(File model) {
        super(model);
    }
}
