package h.d;

/** Short name under which the draw component reads DrawableResources. */
public final class d extends DrawableResources {
}
