package player

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the catch-up player: the channel and the programme to start with (bundle keys "channel" and "catchup"). */
data class CatchupArgs(val channelId: Int = -1, val programId: Int = -1) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CatchupArgs = CatchupArgs(bundle.getInt("channel", -1), bundle.getInt("catchup", -1))
    }
}
