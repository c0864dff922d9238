package fragments;

/**
 * Collage of three beside one column.
 */
public class Collage45Fragment extends CollageFragment {
    public Collage45Fragment() {
        // Horizontal: three stacked on the left and one slot on the right.
        super(false, 3, 1);
    }
}
