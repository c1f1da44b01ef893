/*
 * Holds a product's price, stock status, visibility and order; every field has a default.
 */
package net.taldalia.xuanmu.data

data class ProductMeta(
    val price: String = "",
    val stock_status: String = "",
    val visible: Boolean = true,
    val order: Int = 0
)
