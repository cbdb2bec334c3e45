package h.d;

/** Short name under which the draw component reads DimenResources. */
public final class c extends DimenResources {
}
