package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.ConsultOverride

/**
 * Implements the function type, so the object itself can be passed as a key selector.
 */
internal object ConsultOverrideKey : (ConsultOverride) -> String {
    /**
     * Key is date and scope joined by a hyphen, so two overrides with equal date and scope get
     * the same key.
     */
    override fun invoke(ov: ConsultOverride): String = "${ov.date}-${ov.scope}"
}
