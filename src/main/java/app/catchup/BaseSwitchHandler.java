package app.catchup;

import o0.n0_2;

/**
 * Declares no members of its own. All behavior is inherited.
 */
public final class BaseSwitchHandler extends n0_2 {
}
