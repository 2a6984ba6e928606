/*
 * The component contract that HiltFragment casts its generated component to when injecting a
 * HomeMenuFragment.
 */
package app.fragment3;

public interface FragmentInjector {
    void inject(HomeMenuFragment homeMenuFragment);
}
