package h.d;

/** Short name under which the draw component reads StyleResources. */
public final class i_2 extends StyleResources {
}
