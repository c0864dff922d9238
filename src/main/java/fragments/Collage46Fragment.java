package fragments;

/**
 * Collage of four rows.
 */
public class Collage46Fragment extends CollageFragment {
    public Collage46Fragment() {
        // Four rows with one slot each, each a quarter of the height.
        super(true, 1, 1, 1, 1);
    }
}
