/*
 * Exposes 75 composable lambdas as static fields of one object, so every read hands back the same
 * instance. Each field wraps its block with composableLambdaInstance under its own fixed key, with
 * tracking off. It then casts the result to one of three shapes: plain content taking a Composer
 * and a changed bitmask, item content with a LazyItemScope receiver, or row content with a
 * RowScope receiver. No field reads another and none changes after initialization, so callers may
 * read them in any order.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the composable lambdas of ReferenceUi that capture nothing, created once and reused.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ReferenceUiKt` {

  /**
   * Plain content shape: the Composer runs the block, and the Int carries the changed bits the
   * runtime passes with every composable call. The key becomes the group key of this content when
   * it is invoked. Editing the number makes the runtime see a different group, so any state
   * remembered inside that content would be dropped on the next composition.
   */
  @JvmField
  val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 1324631454,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  /**
   * Item shape: a LazyItemScope receiver becomes the first parameter of the function type, which
   * is why scope comes before composer. This matches the content type LazyListScope.item expects,
   * so the field can be handed straight to a single lazy list item.
   */
  @JvmField
  val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1714067335,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_3: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 603661820,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * composableLambdaInstance returns a ComposableLambda, which implements function interfaces of
   * many arities. The cast only picks which invoke the declared type exposes and does not fail at
   * run time. After erasure the Unit result type cannot be checked, which is what the Suppress on
   * the object covers.
   */
  @JvmField
  val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 1376975096,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  /**
   * With tracked false, the lambda does not record the recompose scopes that call it. That
   * bookkeeping only matters when its block is swapped through update, and nothing here calls
   * update on these vals.
   */
  @JvmField
  val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 1619631599,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  /**
   * Reading the field yields the same object on every read. When it is passed as an argument, it
   * compares equal to the previous value, so a callee whose other inputs are unchanged can skip
   * recomposition instead of receiving a fresh lambda each time.
   */
  @JvmField
  val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 1506021104,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -722294887,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -1697366060,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -1190817411,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 360837118,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -430683172,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 1124752732,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_13: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 329451067,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_14: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -1389525365,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_15: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 914433820,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_16: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 2011088773,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  /**
   * Item fields and plain fields are interleaved with no grouping, so a field's shape must be read
   * from its declared type and not from its number. lambda_17 here is an item shape sitting
   * between plain ones.
   */
  @JvmField
  val lambda_17: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -859451710,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_18: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -663434243,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_19: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -1494191130,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_20: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 1058552325,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_21: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 534942314,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Row shape: the RowScope receiver lets the block use Row-only modifiers such as weight and
   * align. It fits slots typed RowScope.() -> Unit, for example the content of a Row or of a
   * Material Button.
   */
  @JvmField
  val lambda_22: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -377551195,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_23: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 546770500,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_24: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -463322568,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_25: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1500515340,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_26: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 421674095,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_27: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 966191886,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_28: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 84303479,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_29: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -794993387,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_30: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 137408819,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_31: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -983277918,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_32: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 765346593,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Changing a field's declared type changes where callers may pass it. A Function2 field cannot
   * fill a slot expecting a LazyItemScope or RowScope receiver, so a mismatch shows up as a
   * compile error at the caller rather than at run time.
   */
  @JvmField
  val lambda_33: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 370390741,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_34: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 685502860,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_35: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 1006059947,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_36: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -679437577,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_37: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -457704018,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Every key in this object is currently distinct. A new field should take a key unused here, so
   * that two different contents never share one group key.
   */
  @JvmField
  val lambda_38: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -1739074560,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_39: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 1842946213,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_40: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -208425617,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_41: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1448654005,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_42: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 290131185,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_43: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1278574955,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_44: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 1911948763,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_45: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 131865272,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_46: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -217490215,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_47: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 729547671,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_48: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -1934006286,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_49: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -1460487343,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_50: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 932801845,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_51: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -162002545,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_52: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1580597502,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_53: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 1446989463,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_54: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1178257152,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_55: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -893121249,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_56: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -607985346,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_57: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 522652818,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * The RowScope instance is supplied by whoever invokes the block, typically the Row-based layout
   * hosting the slot. This object never creates or stores a scope; it only holds the block that
   * receives one.
   */
  @JvmField
  val lambda_58: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -630596362,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_59: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 1996003027,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_60: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1619602921,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_61: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1686480502,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_62: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -49990772,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_63: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 743235268,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * The object is internal, so only code in the same module can read these fields. Renaming or
   * removing one therefore only needs checking within that module.
   */
  @JvmField
  val lambda_64: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -515847180,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_65: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1221202791,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_66: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 1139558106,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_67: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 16434064,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_68: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -424332251,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_69: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 1245143303,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_70: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 455653309,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Static fields on an object stay reachable for the life of the class, so all 75 instances stay
   * in memory once the object has been touched, whether or not the screen using them is showing.
   */
  @JvmField
  val lambda_71: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -2136817814,
      tracked = false,
  ) { composer: Composer, changed: Int ->
  } as Function2<Composer, Int, Unit>

  @JvmField
  val lambda_72: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 1572367207,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  @JvmField
  val lambda_73: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = 1680323797,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>

  @JvmField
  val lambda_74: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -1085577672,
      tracked = false,
  ) { scope: RowScope, composer: Composer, changed: Int ->
  } as Function3<RowScope, Composer, Int, Unit>

  /**
   * Last field in the object. A new field needs the same three parts as the others: a fresh key,
   * tracked set to match, and a cast to the shape its slot expects.
   */
  @JvmField
  val lambda_75: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
      key = -348356551,
      tracked = false,
  ) { scope: LazyItemScope, composer: Composer, changed: Int ->
  } as Function3<LazyItemScope, Composer, Int, Unit>
}
