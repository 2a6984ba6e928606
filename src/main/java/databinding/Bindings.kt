package databinding

// The generated-binding names the main and multiscreen screens import; the bindings are written out in app.binding.
typealias FragmentMainBinding = app.binding.FragmentMainBinding
typealias FragmentMultiscreenBinding = app.binding.DualPlayerBinding
