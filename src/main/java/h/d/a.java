package h.d;

/** Short name under which the draw component reads AnimResources. */
public final class a extends AnimResources {
}
