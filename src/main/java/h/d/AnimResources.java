package h.d;

/** Resource ids of the bundled ad component: the anim table that its R classes read. */
public class AnimResources {
    public static final int tt_dislike_animation_dismiss = 0x7e010000;
    public static final int tt_dislike_animation_show = 0x7e010001;
}
