package fragments;

/**
 * Collage of a two by two grid.
 */
public class Collage41Fragment extends CollageFragment {
    public Collage41Fragment() {
        // Two rows of two; slots are numbered 1 to 4 row by row.
        super(true, 2, 2);
    }
}
