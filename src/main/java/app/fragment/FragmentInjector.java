/*
 * Injection entry point: BaseHiltFragment casts its component to this type and calls inject once.
 */
package app.fragment;

public interface FragmentInjector {
    void inject(FragmentMarker fragment);
}
