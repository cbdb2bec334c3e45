package h.d;

/** Short name under which the draw component reads LayoutResources. */
public final class g_2 extends LayoutResources {
}
