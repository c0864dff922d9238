package fragments;

/**
 * Collage of three rows.
 */
public class Collage31Fragment extends CollageFragment {
    public Collage31Fragment() {
        // Three rows with one slot each, each a third of the height.
        super(true, 1, 1, 1);
    }
}
