package h.d;

/** Resource ids of the bundled ad component: the integer table that its R classes read. */
public class IntegerResources {
    public static final int tt_video_progress_max = 0x7e060000;
}
