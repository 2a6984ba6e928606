// Stand-in for the vendor player engine's base type (dev.cydalor.onplayer.core.BasePlayer): the Player, whose State it shares.
package dev.cydalor.onplayer.core;

public abstract class BasePlayer extends Player {
}
