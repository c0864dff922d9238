package fragments;

/**
 * Collage of three over two.
 */
public class Collage52Fragment extends CollageFragment {
    public Collage52Fragment() {
        // Three slots on top and two below, five in all.
        super(true, 3, 2);
    }
}
