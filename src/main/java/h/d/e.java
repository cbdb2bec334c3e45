package h.d;

/** Short name under which the draw component reads IdResources. */
public final class e extends IdResources {
}
