package fragments;

/**
 * Collage of two photos stacked.
 */
public class Collage21Fragment extends CollageFragment {
    public Collage21Fragment() {
        // Two rows with one slot each, at equal height.
        super(true, 1, 1);
    }
}
