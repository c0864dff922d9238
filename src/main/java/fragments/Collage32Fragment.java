package fragments;

/**
 * Collage of three columns.
 */
public class Collage32Fragment extends CollageFragment {
    public Collage32Fragment() {
        // Three columns with one slot each, each a third of the width.
        super(false, 1, 1, 1);
    }
}
