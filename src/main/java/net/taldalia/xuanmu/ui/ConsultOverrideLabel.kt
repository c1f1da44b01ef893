package net.taldalia.xuanmu.ui

import net.taldalia.xuanmu.data.ConsultOverride

internal object ConsultOverrideLabel : (ConsultOverride) -> String {
    /**
     * Label is date and scope joined by a hyphen, so two overrides with equal date and scope get
     * the same label.
     */
    override fun invoke(it: ConsultOverride): String = "${it.date}-${it.scope}"
}
