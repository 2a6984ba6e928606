package databinding

// The generated-binding names the main and multiscreen screens import; the bindings are written out in app.binding.
typealias FragmentMultiscreenBinding = app.binding.DualPlayerBinding
