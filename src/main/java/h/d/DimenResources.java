package h.d;

/** Resource ids of the bundled ad component: the dimen table that its R classes read. */
public class DimenResources {
    public static final int tt_video_container_maxheight = 0x7e030000;
    public static final int tt_video_container_minheight = 0x7e030001;
    public static final int tt_video_cover_padding_horizon = 0x7e030002;
    public static final int tt_video_cover_padding_vertical = 0x7e030003;
}
