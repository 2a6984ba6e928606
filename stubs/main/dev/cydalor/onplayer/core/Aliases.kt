// Stand-in for the vendor player engine's facade names (dev.cydalor.onplayer.core): one Player behind all of them.
package dev.cydalor.onplayer.core

typealias PlayerCore = Player
typealias PlayerView = Player
typealias PlayerMediaPlayer = Player
typealias MediaPlayer = Player
typealias MediaPlayerController = Player
typealias BasePlayer = Player
