package androidx.databinding;

/**
 * The build tools' data-binding processor generates this interface in every app (one getter per
 * class with instance @BindingAdapter methods; none here). databinding-runtime is compiled against
 * it but does not ship it.
 */
public interface DataBindingComponent {}
