package options

/**
 * How a component is integrated; Standard components own their web views.
 */
sealed class OptionsMode {
    object Standard : OptionsMode()
}
