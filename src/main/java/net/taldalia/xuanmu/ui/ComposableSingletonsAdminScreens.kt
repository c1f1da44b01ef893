package net.taldalia.xuanmu.ui

import androidx.compose.runtime.Composable

// Holds the composable lambdas of the admin screens that capture nothing, created once and reused.
internal object `ComposableSingletons$AdminScreensKt` {
  // The person-type chips' labels (member, staff) and the member label field's label.
  val lambda_11: @Composable () -> Unit = {}
  /**
   * Each val is built once when the object loads and is shared by every caller.
   */
  val lambda_12: @Composable () -> Unit = {}
  val lambda_13: @Composable () -> Unit = {}
}
