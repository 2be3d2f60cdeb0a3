import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Draws text from a bitmap font file. The file holds a glyph count and the glyph height, then per
 * glyph its character, its width and one 16-bit row of pixels per line, the leftmost pixel in the
 * top bit. With fallback set, a character the file lacks is drawn with the phone's own font.
 */
public class BitmapFont {

    private Hashtable glyphs = new Hashtable();
    private int height;
    private boolean fallback;

    public BitmapFont(String path, boolean fallback) {
        this.fallback = fallback;
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            return;
        }
        try {
            DataInputStream data = new DataInputStream(in);
            int count = data.readShort();
            height = data.readByte();
            for (int i = 0; i < count; i++) {
                char c = data.readChar();
                // Entry 0 is the width, the rest are the rows.
                short[] glyph = new short[height + 1];
                glyph[0] = data.readByte();
                for (int row = 1; row <= height; row++) {
                    glyph[row] = data.readShort();
                }
                glyphs.put(new Character(c), glyph);
            }
            data.close();
        } catch (IOException ignored) {
        }
    }

    /** Draws s with its top-left corner at (x, y). */
    public void drawString(String s, int x, int y, int color, Graphics g) {
        g.setColor(color);
        for (int i = 0; i < s.length(); i++) {
            short[] glyph = (short[]) glyphs.get(new Character(s.charAt(i)));
            if (glyph == null) {
                if (fallback) {
                    g.drawChar(s.charAt(i), x, y, Graphics.TOP | Graphics.LEFT);
                }
                x += 12;
                continue;
            }
            for (int row = 1; row <= height; row++) {
                // Each run of set pixels in a row is drawn as one line.
                int bits = glyph[row] & 0xffff;
                for (int col = 0; col < 16; col++) {
                    if ((bits << col & 0x8000) == 0) {
                        continue;
                    }
                    int end = col;
                    while (end < 15 && (bits << (end + 1) & 0x8000) != 0) {
                        end++;
                    }
                    g.drawLine(x + col, y + row - 1, x + end, y + row - 1);
                    col = end;
                }
            }
            x += glyph[0];
        }
    }
}
