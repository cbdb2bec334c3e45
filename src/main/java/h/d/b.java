package h.d;

/** Short name under which the draw component reads ColorResources. */
public final class b extends ColorResources {
}
