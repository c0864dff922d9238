package fragments;

/**
 * Collage of three, one, three columns.
 */
public class Collage74Fragment extends CollageFragment {
    public Collage74Fragment() {
        // Horizontal: columns of three, one and three, seven slots.
        super(false, 3, 1, 3);
    }
}
