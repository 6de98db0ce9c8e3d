/*
 * Maps many design token names onto a few color, typography and shape roles, and holds a handful
 * of sizes converted from dp. Many names resolve to the same role, so aliases look the same and
 * cannot be told apart by value. To give one alias its own look, point it at a different role
 * here; the other names that share its old role are unaffected.
 */
package unnamed

internal object DesignTokens {

    /**
     * All three primary names resolve to ColorRole.Primary.
     */
    val primary: ColorRole = ColorRole.Primary
    val primaryAlt: ColorRole = ColorRole.Primary
    val primaryDeep: ColorRole = ColorRole.Primary

    val onSurface: ColorRole = ColorRole.OnSurface
    val onSurfaceVariant: ColorRole = ColorRole.OnSurfaceVariant
    /**
     * The muted, disabled and faint names carry no shade or alpha of their own; each one is plain
     * OnSurface.
     */
    val onSurfaceMuted: ColorRole = ColorRole.OnSurface
    val onSurfaceDisabled: ColorRole = ColorRole.OnSurface
    val onSurfaceFaint: ColorRole = ColorRole.OnSurface

    val variantText: ColorRole = ColorRole.OnSurfaceVariant
    val variantLabel: ColorRole = ColorRole.OnSurfaceVariant
    val variantAlt: ColorRole = ColorRole.OnSurfaceVariant
    val variantDeep: ColorRole = ColorRole.OnSurfaceVariant
    val variantDeeper: ColorRole = ColorRole.OnSurfaceVariant

    /**
     * All ten error names share ColorRole.Error, so emphasis or depth is not expressed through
     * color here.
     */
    val error: ColorRole = ColorRole.Error
    val errorAccent: ColorRole = ColorRole.Error
    val errorTint: ColorRole = ColorRole.Error
    val errorShade: ColorRole = ColorRole.Error
    val errorDeep: ColorRole = ColorRole.Error
    val errorDark: ColorRole = ColorRole.Error
    val errorDarkest: ColorRole = ColorRole.Error
    val errorDeepest: ColorRole = ColorRole.Error
    val errorEmphasis: ColorRole = ColorRole.Error
    val errorStrong: ColorRole = ColorRole.Error

    /**
     * These three names are for content drawn on an error container, and all map to
     * OnErrorContainer.
     */
    val onErrorContainer: ColorRole = ColorRole.OnErrorContainer
    val errorContainerText: ColorRole = ColorRole.OnErrorContainer
    val errorContainerLabel: ColorRole = ColorRole.OnErrorContainer

    val outline: ColorRole = ColorRole.Outline

    val onSurfaceTint: ColorRole = ColorRole.OnSurface
    val onSurfaceTintAlt: ColorRole = ColorRole.OnSurface

    val onSurfaceLow: ColorRole = ColorRole.OnSurface
    val onSurfaceLowAlt: ColorRole = ColorRole.OnSurface

    val onSurfaceHigh: ColorRole = ColorRole.OnSurface
    val onSurfaceHighest: ColorRole = ColorRole.OnSurface
    val onSurfaceBright: ColorRole = ColorRole.OnSurface
    val onSurfaceDim: ColorRole = ColorRole.OnSurface
    val onSurfaceContainer: ColorRole = ColorRole.OnSurface
    val onSurfaceContainerLow: ColorRole = ColorRole.OnSurface

    /**
     * Hint, secondary and the tiered text names all resolve to OnSurfaceVariant.
     */
    val textHint: ColorRole = ColorRole.OnSurfaceVariant
    val textSecondary: ColorRole = ColorRole.OnSurfaceVariant

    val textTertiary: ColorRole = ColorRole.OnSurfaceVariant
    val textMuted: ColorRole = ColorRole.OnSurfaceVariant
    val textFaint: ColorRole = ColorRole.OnSurfaceVariant
    val textFaintest: ColorRole = ColorRole.OnSurfaceVariant
    val textFaintestAlt: ColorRole = ColorRole.OnSurfaceVariant
    val textFaintestAlt2: ColorRole = ColorRole.OnSurfaceVariant

    /**
     * Dividers use the same role as secondary text.
     */
    val dividerColor: ColorRole = ColorRole.OnSurfaceVariant
    val dividerColorAlt: ColorRole = ColorRole.OnSurfaceVariant

    val bodyLarge: TypographyRole = TypographyRole.BodyLarge
    val bodyLargeAlias: TypographyRole = TypographyRole.BodyLarge
    val bodySmall: TypographyRole = TypographyRole.BodySmall

    val cornerExtraSmall: ShapeSize = ShapeSize.CornerExtraSmall

    /**
     * These sizes are computed through DpUtils.dp once, when the object is first accessed, and are
     * stored as Floats that are not recomputed later.
     */
    val iconSize: Float = DpUtils.dp(24f)
    /**
     * The large icon size is currently equal to iconSize, at 24.
     */
    val iconSizeLarge: Float = DpUtils.dp(24f)
    val iconButtonSize: Float = DpUtils.dp(56f)

    val outlineWidth: Float = DpUtils.dp(1f)
    val outlineWidthThick: Float = DpUtils.dp(2f)
    val dividerWidth: Float = DpUtils.dp(1f)
    val focusWidth: Float = DpUtils.dp(1f)
}
