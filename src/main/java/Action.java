/**
 * What the player does with a bubble: PRIMARY drops one that bursts by itself, SECONDARY drops the
 * remote one that bursts on request. A bubble's type is one of these, or 0 while it is free.
 */
public class Action {
    public static final int PRIMARY = 1;
    public static final int SECONDARY = 2;
}
