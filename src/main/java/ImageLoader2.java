import javax.microedition.lcdui.Image;

// ══════════════════════════════════════════════════════════════════
//                         IMAGE LOADER
// ══════════════════════════════════════════════════════════════════

/**
 * Interface for loading sprite images from named resources.
 */
public interface ImageLoader2 {

    /**
     * Loads images from a named resource file.
     *
     * @return array of Image objects
     */
    Image[] loadImages(String fileName, int gridCols, int gridRows,
        SpriteSheet optFileData);

    /**
     * Loads images from a named resource file using a grid layout.
     *
     * @return array of Image objects extracted from spritesheet grid
     */
    Image[] loadImagesGrid(String fileName, int totalWidth, int totalHeight,
        int imageWidth, int imageHeight, int gapX, int gapY);
}
