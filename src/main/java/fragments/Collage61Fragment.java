package fragments;

/**
 * Collage of two rows of three.
 */
public class Collage61Fragment extends CollageFragment {
    public Collage61Fragment() {
        // Two rows of three, six slots; slot 6 goes to imagePath6.
        super(true, 3, 3);
    }
}
