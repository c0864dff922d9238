package fragments;

/**
 * Collage of two photos side by side.
 */
public class Collage22Fragment extends CollageFragment {
    public Collage22Fragment() {
        // Two columns with one slot each, at equal width.
        super(false, 1, 1);
    }
}
