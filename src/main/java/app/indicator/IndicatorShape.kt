package app.indicator

/** The shapes here extend speedviewlib's needle base under this name. */
typealias IndicatorShape<I> = com.github.anastr.speedviewlib.components.indicators.Indicator<I>
