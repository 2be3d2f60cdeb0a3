/**
 * Names an image sheet: its resource name, the number of images in it and its size in bytes.
 */
public class SpriteSheet {
    public String name;
    public int count;
    public int size;

    public SpriteSheet(String name, int count, int size) {
        this.name = name;
        this.count = count;
        this.size = size;
    }
}
