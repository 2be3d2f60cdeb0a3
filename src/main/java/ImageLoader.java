import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's images from the MIDlet's resources.
 */
public class ImageLoader {

    /** Returns the image at path, or null when it cannot be read. */
    public static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }
}
