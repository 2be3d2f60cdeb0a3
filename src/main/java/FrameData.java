import java.util.Vector;

// ══════════════════════════════════════════════════════════════════
//                         FRAME DATA CLASS
// ══════════════════════════════════════════════════════════════════

/**
 * Data structure holding all per-frame animation data.
 * Consumed by SpriteAnimation.
 */
public class FrameData {

    // Data
    public short[] animRanges;

    /**
     * Four entries per frame: the parts entry, the duration in advance() calls, the x offset and
     * the y offset.
     */
    public short[] frameData;

    public short[] partData;

    public short[] srcRects;

    public int[] frameOffsets;

    public int[] partOffsets;

    public int[] partCodes;

    public int[] partSizes;

    public short[] pivots;

    public short[] anchors;

    /**
     * Two entries per parts entry, start and end, which bound a span of four-entry records in
     * partData.
     */
    short[] partIndex;

    boolean flipAllowed;

    /**
     * Holds one Image[] per image slot.
     */
    Vector images = new Vector();

    /**
     * Constructor for FrameData.
     */
    protected FrameData(boolean flipAllowed){
      this.flipAllowed = flipAllowed;
    }
}
