package app.settings.models

/** The video decoder the players use, stored by name under "default_decoder". */
enum class DecoderChoice { HARDWARE, SOFTWARE }

/** The guide's text size, stored by name under "guide_text_size". */
enum class TextSize(val label: String) { Normal("Normal"), Large("Large"), ExtraLarge("Extra Large") }
