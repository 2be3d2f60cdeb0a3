import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the .anu animation files into FrameData, and holds the image sheets that the screens
 * release when they unload.
 *
 * An .anu file holds, in DataOutputStream order: flipAllowed (boolean); the image count (short)
 * and one resource path per image (UTF); then animRanges, frameData, partIndex, partData, srcRects
 * and pivots, each as a count (short) followed by that many shorts.
 */
public class ImageBank {

    public Image[] sheets = new Image[0];
    public Image[] gamingImages;
    public Image[] gamingAux;
    public Image[] itemSheet;
    public Image[] coinSheet;
    public Image[] coinAux;
    public Image[] menuSheet;

    /** Returns the animation at path, or null when it cannot be read. */
    public FrameData loadAnim(String path) {
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
            FrameData data = new FrameData(in.readBoolean());
            int imageCount = in.readShort();
            for (int i = 0; i < imageCount; i++) {
                data.images.addElement(new Image[] {ImageLoader.load(in.readUTF())});
            }
            data.animRanges = readShorts(in);
            data.frameData = readShorts(in);
            data.partIndex = readShorts(in);
            data.partData = readShorts(in);
            data.srcRects = readShorts(in);
            data.pivots = readShorts(in);
            in.close();
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    private static short[] readShorts(DataInputStream in) throws IOException {
        short[] values = new short[in.readShort()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readShort();
        }
        return values;
    }
}
