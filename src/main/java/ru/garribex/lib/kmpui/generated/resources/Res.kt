/*
 * Holds the resource root string and the namespace objects that the drawable and font properties
 * extend; readBytes and getUri prepend that root to a relative path before handing it to the
 * resource library.
 */
package ru.garribex.lib.kmpui.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
internal object Res {
  @OptIn(InternalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/ru.garribex.lib.kmpui.generated.resources/" + path)

  @OptIn(InternalResourceApi::class)
  fun getUri(path: String): String =
      getResourceUri("composeResources/ru.garribex.lib.kmpui.generated.resources/" + path)

  object drawable
  object string
  object array
  object plurals
  object font
}
