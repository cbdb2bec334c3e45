package h.d;

/** Short name under which the draw component reads StringResources. */
public final class h_2 extends StringResources {
}
