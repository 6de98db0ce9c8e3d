package unnamed

/**
 * Complex number held as a real and an imaginary part.
 */
data class ComplexDouble(
    private var _real: Double,
    private var _imaginary: Double
) {
    /**
     * The backing fields are private var, so outside code can read the parts but not change them.
     */
    val imaginaryPart: Double
        get() = _imaginary

    val realPart: Double
        get() = _real
}
