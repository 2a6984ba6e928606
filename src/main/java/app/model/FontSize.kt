package app.model

/** The guide's text size as the font-size picker names it. */
typealias FontSize = app.settings.models.TextSize
