/**
 * Where the stage's map shows on the screen: a map position plus the offset is a screen position.
 * Stage.setFocus sets it.
 */
public class Camera {
    public static int offsetX;
    public static int offsetY;
}
