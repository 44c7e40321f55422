/*
 * Declares the single drawable resource, built lazily from one XML file under the shared resource
 * root, and a collector that registers it for the all-drawables table.
 */
package ru.garribex.lib.kmpui.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/ru.garribex.lib.kmpui.generated.resources/"

@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(379089144)
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      DrawableResource("drawable:compose_multiplatform", setOf(
        ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // The key drops the "drawable:" id prefix and uses an underscore where the file path has a
  // hyphen, so callers look it up as compose_multiplatform.
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
}
