/*
 * Single-method reader that gets an orientation value through Glide's ImageHeaderParser.
 */
package app.image.parser;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface ImageHeaderReader {

    int readOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
}
