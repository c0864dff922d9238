package androidx.databinding;

/**
 * The component interface the data binding compiler writes for each app; this app declares no
 * binding adapters, so it has no methods.
 */
public interface DataBindingComponent {
}
