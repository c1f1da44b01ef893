/*
 * Shows a section heading whose title follows the category state, so it redraws when that state
 * changes.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CategorySectionItem(private val category: MutableState<String>) :
            @Composable (LazyItemScope) -> Unit {
            @Composable
            override fun invoke(scope: LazyItemScope) {
                // Reading the state here ties recomposition to it. "stay" and "food" get their own
                // suffixes, and any other value gets the third one.
                val s = category.value
                SectionTitle(
                    "周邊" + if (s == "stay") "住宿" else if (s == "food") "美食" else "景點",
                    "宮方推薦 + OpenStreetMap 免費探索",
                )
            }
        }
