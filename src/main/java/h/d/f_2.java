package h.d;

/** Short name under which the draw component reads IntegerResources. */
public final class f_2 extends IntegerResources {
}
