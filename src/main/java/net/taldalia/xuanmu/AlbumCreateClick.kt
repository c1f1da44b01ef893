/*
 * Builds an AlbumCreateBody from the form's states and hands it to onCreate, but only when the
 * title is not blank.
 */
package net.taldalia.xuanmu

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import net.taldalia.xuanmu.data.AlbumCreateBody

internal class AlbumCreateClick(
    private val onCreate: (AlbumCreateBody) -> Unit,
    private val title: MutableState<String>,
    private val description: MutableState<String>,
    private val categoryId: MutableLongState,
    private val newCategory: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Example: a title of "  Trip " sends "Trip", and a title of only spaces sends nothing.
        // Description and new category name are trimmed too; categoryId passes unchanged.
        if (titleValue(title).isNotBlank()) {
            onCreate(
                AlbumCreateBody(
                    title = titleValue(title).trim(),
                    description = descriptionValue(description).trim(),
                    categoryId = categoryIdValue(categoryId),
                    newCategoryName = newCategoryValue(newCategory).trim(),
                ),
            )
        }
    }
}
