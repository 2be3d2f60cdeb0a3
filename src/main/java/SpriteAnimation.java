import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays sprite animations from a FrameData. Each advance() call is one tick, and paint() draws the
 * parts of the current frame. Subclasses supply the position, the flip state and the callbacks.
 */
public abstract class SpriteAnimation {

    // Animation state
    private FrameData data;
    private int animation;
    private int frame;
    private int frameCount;
    private int startFrame;
    /**
     * Counts advance() calls spent on the current frame. The frame moves on during the call that
     * finds tick equal to the frame's duration, so a duration of 0 moves on every call.
     */
    private int tick;
    /**
     * Holds the first frameData entry of the current frame. This value selects the frame's span in
     * partIndex.
     */
    private int frameIndex;

    // Reusable result buffer for findPartData: [x, y, pivotX, pivotY]
    private int[] results = new int[4];

    // Flag byte value of the parts that findPartData counts
    private final byte COUNTED_PART_FLAGS = 0x0f;

    // When true, the next advance() resets animation to startFrame
    private boolean resetOnNextAdvance = false;

    // ==================================================================
    //                         CONSTRUCTORS
    // ==================================================================

    /**
     * Creates an empty SpriteAnimation with no data loaded.
     * Call setData() before animating.
     */
    public SpriteAnimation() {
    }

    /**
     * Creates a SpriteAnimation bound to pre-loaded FrameData.
     *
     * @param  d  the loaded animation data
     */
    public SpriteAnimation(FrameData d) {
        this.data = d;
    }

    /** Sets the animation frame data directly. */
    public void setData(FrameData d) {
        this.data = d;
    }

    /** Clears the animation data, allowing the object to be reloaded. */
    public void clearData() {
        data = null;
    }

    // ==================================================================
    //                      STATE MANAGEMENT
    // ==================================================================

    /** Switches to a new animation sequence. */
    public void setAnimation(int n) {
        animation = n;
        // animRanges holds two entries per animation, the first and the last frame, both
        // inclusive. For example, animation 3 reads entries 6 and 7, and a range of 10..13 gives
        // frameCount 4.
        int animBase = animation << 1;
        int startFrameIdx = data.animRanges[animBase + 0];
        int endFrameIdx = data.animRanges[animBase + 1];
        frameCount = endFrameIdx - startFrameIdx + 1;
        // setFrame runs before the hook so that onFrameChanged sees frame 0 with tick already
        // cleared.
        setFrame(0);
        onFrameChanged();
    }

    /** Returns the current animation index. */
    public int getAnimation() {
        return animation;
    }

    /**
     * Jumps to a specific frame index within the current animation.
     * Sets the parts pointer for that frame.
     */
    public void setFrame(int f) {
        frame = f;
        tick = 0;
        // frameData holds four entries per frame: parts entry, duration, x offset and y offset.
        // For example, range start 10 plus frame 2 gives frame 12, so the parts entry is read from
        // frameData[48].
        int frameIdx = (data.animRanges[animation << 1] + frame);
        frameIndex = data.frameData[frameIdx << 2];
    }

    // ==================================================================
    //                       PART DATA ACCESS
    // ==================================================================

    /**
     * Retrieves part data for a given part index within the current frame.
     * Returns null if the part does not exist.
     * Results are in a shared buffer (not thread-safe).
     *
     * @param  i  the part index (0-based)
     * @return an int array [x, y, pivotX, pivotY], or null
     */
    public int[] findPartData(int i) {
        // Starting at -1 makes the first counted part index 0.
        int count = -1;
        // partIndex holds a [start, end) span into partData for each frame. partData records are
        // four entries long: image index, x, y and flags.
        int idx = data.partIndex[(frameIndex << 1) + 0];
        int end = data.partIndex[(frameIndex << 1) + 1];
        while (idx < end) {
            int imageIndex = data.partData[idx++];
            int partX = data.partData[idx++];
            int partY = data.partData[idx++];
            // All four fields are read before the check below, so idx stays on a record boundary
            // when a part is skipped.
            byte flagsAndIndex = (byte) data.partData[idx++];
            // Only parts whose flag byte is exactly 0x0f are counted, so i numbers those parts and
            // no others.
            if (flagsAndIndex != COUNTED_PART_FLAGS) {
                continue;
            }
            count++;
            if (count == i) {
                // pivots holds two entries per image index, and they are read before the flip math
                // that uses them.
                int pivotBase = imageIndex << 1;
                results[2] = data.pivots[pivotBase + 0];
                results[3] = data.pivots[pivotBase + 1];
                byte flipValue = getFlip();
                // Flip 1 mirrors x about the pivot. For example, partX 10 with pivot x 6 gives
                // -16, and y is kept.
                if (flipValue == 1) {
                    results[0] = -partX - results[2];
                    results[1] = partY;
                } else if (flipValue == 2) {
                    results[0] = partX;
                    results[1] = -partY - results[3];
                } else {
                    results[0] = partX;
                    results[1] = partY;
                }
                // Every call returns the same array, so the next call overwrites these values.
                // Callers that need them longer must copy them.
                return results;
            }
        }
        return null;
    }

    // ==================================================================
    //                              LOGIC
    // ==================================================================

    /** Updates logic for the animation sequence. */
    public void advance() {
        int offsetX = 0;
        int offsetY = 0;

        // This applies the restart that was scheduled at the end of the sequence. Until this call
        // the last frame's parts still paint, because frameIndex was left unchanged.
        if (resetOnNextAdvance) {
            resetOnNextAdvance = false;
            // At this point frame already holds startFrame. setFrame also clears tick and points
            // frameIndex at that frame.
            setFrame(frame);
            int frameIdx1 = data.animRanges[animation << 1] + frame;

            // Get offset values and reverse sign if flipped
            int rawX = data.frameData[(frameIdx1 << 2) + 2];
            int rawY = data.frameData[(frameIdx1 << 2) + 3];

            // Apply the appropriate sign based on flip state
            if (getFlip() != 1) {
                offsetX = rawX;
            } else {
                offsetX = -rawX;
            }

            if (getFlip() != 2) {
                offsetY = rawY;
            } else {
                offsetY = -rawY;
            }

            applyOffset(offsetX, offsetY);
        }

        // Check if current frame's delay has elapsed
        int frameIdx2 = data.animRanges[animation << 1] + frame;
        int duration = data.frameData[(frameIdx2 << 2) + 1];
        if (tick < duration) {
            tick++;
            return;
        }

        // Frame delay elapsed — try to advance to next frame
        if (frame >= frameCount - 1) {
            // Sequence is done — fire callback and schedule reset
            onSequenceEnd();
            // frame is set directly rather than through setFrame, so the restart and its offset
            // take effect only on the next advance().
            resetOnNextAdvance = true;
            frame = startFrame;
            return;
        }

        // Move to next frame
        setFrame(frame + 1);
        int frameIdx3 = data.animRanges[animation << 1] + frame;

        // Get offset values and reverse sign if flipped
        int nextRawX = data.frameData[(frameIdx3 << 2) + 2];
        int nextRawY = data.frameData[(frameIdx3 << 2) + 3];

        // Apply the appropriate sign based on flip state
        if (getFlip() != 1) {
            offsetX = nextRawX;
        } else {
            offsetX = -nextRawX;
        }

        if (getFlip() != 2) {
            offsetY = nextRawY;
        } else {
            offsetY = -nextRawY;
        }

        // The offset is applied once, on the call that enters the frame.
        applyOffset(offsetX, offsetY);
        tick++;
    }

    // ==================================================================
    //                        DRAWING
    // ==================================================================

    /** Draws the current animation frame. */
    public void paint(Graphics g) {
        int i = data.partIndex[(frameIndex << 1) + 0];
        int end = data.partIndex[(frameIndex << 1) + 1];
        // The clip is saved because drawPiece narrows it with clipRect, which intersects the clip
        // and cannot widen it back.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        while (i < end) {
            int srcIndex = data.partData[i++];
            int px = data.partData[i++];
            int py = data.partData[i++];
            byte flags = (byte) data.partData[i++];
            // Hidden parts are passed on as well, and paintPart skips them.
            paintPart(g, px, py, srcIndex, flags);
            // Restore clip after each part (drawPiece narrows it)
            g.setClip(clipX, clipY, clipW, clipH);
        }
    }

    /** Paints a single body part of the current animation frame. */
    protected void paintPart(Graphics g, int px, int py, int srcIndex, byte flags) {
        // Skip hidden parts
        if ((flags & 0x01) != 0) {
            return;
        }

        // Extract image slot (bits 3-7) and flip mode (bits 1-2)
        byte imageSlot = (byte) ((flags & 0xf8) >> 3);
        // The 0x07 mask keeps the hidden bit, and the shift drops it.
        byte flipMode = (byte) ((flags & 0x07) >> 1);

        drawPiece(g, px, py, imageSlot, srcIndex, flipMode);
    }

    /** Draws a single part. */
    protected void drawPiece(Graphics g, int dx, int dy, byte si, int sx, byte flip) {
        // Read source rectangle offsets from flat array
        int srcRectBase = sx << 2;
        int sprX = data.srcRects[srcRectBase + 0];
        int sprY = data.srcRects[srcRectBase + 1];
        int sprW = data.srcRects[srcRectBase + 2];
        int sprH = data.srcRects[srcRectBase + 3];

        // Get the images from vector
        Image[] images = (Image[]) data.images.elementAt(si);

        // Apply offsets
        dx += getOffsetX();
        // The parts' positions are relative to the object's offset.
        dy += getOffsetY();

        // Set clip to sprite bounds
        g.clipRect(dx, dy, sprW, sprH);

        // Handle flipping
        if (flip == 1) {
            // Flip horizontally
            g.drawRegion(images[0],
                sprX, sprY,
                sprW, sprH,
                javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
                dx, dy,
                Graphics.TOP | Graphics.LEFT);
        } else if (flip == 2) {
            // Flip vertically
            g.drawRegion(images[0],
                sprX, sprY,
                sprW, sprH,
                javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180,
                dx, dy,
                Graphics.TOP | Graphics.LEFT);
        } else {
            // No flip - draw normally
            g.drawImage(images[0],
                dx - sprX, dy - sprY,
                Graphics.TOP | Graphics.LEFT);
        }
    }

    // ==================================================================
    //                          ABSTRACT HOOKS
    // ==================================================================

    /** X offset of the entire object. */
    protected abstract int getOffsetX();

    /** Y offset of the entire object. */
    protected abstract int getOffsetY();

    /** Called when the offset changes. */
    protected abstract void applyOffset(int newX, int newY);

    /** Returns the flip state of the object. */
    protected abstract byte getFlip();

    /** Called when the frame changes. */
    protected abstract void onFrameChanged();

    /** Called when the current sequence finishes. */
    protected abstract void onSequenceEnd();

}
