package fragments;

/**
 * Collage of two photos in one row.
 */
public class Collage23Fragment extends CollageFragment {
    public Collage23Fragment() {
        // Vertical with a single line of two, so both slots share one row.
        super(true, 2);
    }
}
