/*
 * A one-argument callback whose branch is picked by kind; kinds 0 to 3 only cast the argument to a
 * fixed type and yield Unit.
 */
package app.ui.dialog3

import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.UserConfig
import com.welbera.dataprovider.models.settings
import dev.cydalor.onplayer.core.VideoView

class EventHandler(internal val kind: Int) : Function1<Any?, Any?> {
  public override fun invoke(p: Any?): Any? = when (kind) {
    0 -> {
      val episode = p as Episode 
    }
    
    1 -> {
      val program = p as Program
    }
    
    2 -> {
      val receiver = p as dev.cydalor.onplayer.core.Player.State
    }
    
    3 -> {
      val receiver = p as VideoView.AspectRatio
    }
    
    else -> {
      // A null config yields null; in every branch an argument of the wrong type throws
      // ClassCastException.
      val config = p as UserConfig? 
      config.takeIf { it != null }?.settings
    }
  }
}
