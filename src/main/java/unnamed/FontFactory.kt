/*
 * Builds im5 from a font resource with FontLoaderImpl, with defaults for weight, style and
 * blocking loading.
 */
package unnamed

fun createFont(
  fontResource: Int,
  weight: ColorValue = ColorValue.Default,
  style: p32 = p32.b.b(),
  loadingStrategy: ExecutionMode = ExecutionMode.blocking,
): WidgetContext =
  im5(fontResource, weight, style, FontLoaderImpl(), loadingStrategy)
