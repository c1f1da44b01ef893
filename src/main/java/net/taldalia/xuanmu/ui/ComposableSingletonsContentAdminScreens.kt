/*
 * Holds a fixed set of composable lambda instances that are built together on the first access to
 * the object and then reused, so each call site gets the same instance every time it is read
 * rather than a new lambda per composition. Each of the 68 fields wraps a block with
 * composableLambdaInstance under its own integer key, with tracked set to false. The result is
 * exposed as a plain function type of one of three shapes: a LazyItemScope argument first, a
 * RowScope argument first, or only the Composer and the Int. No field reads another, so the order
 * of declaration has no effect on any value.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, non-tracked composable lambda instances used by the content admin screens.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ContentAdminScreensKt` {

    /**
     * The block takes LazyItemScope as its first argument, so a caller inside a lazy list passes
     * its item scope as an ordinary argument, followed by the Composer and the Int changed flags
     * of the Compose calling convention. The cast to (LazyItemScope, Composer, Int) -> Unit cannot
     * be checked at runtime because function type parameters are erased, which is why the object
     * suppresses UNCHECKED_CAST.
     */
    internal val lambda_1 = composableLambdaInstance(
        key = -1415467470,
        tracked = false,
        { lazyItemScope: LazyItemScope, composer: Composer?, i: Int ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * Same shape as lambda_1 but under a different key. The key is the group key the runtime opens
     * when the instance is invoked, so fields of identical shape are still told apart in
     * composition by their keys alone.
     */
    internal val lambda_2 = composableLambdaInstance(
        key = 373833353,
        tracked = false,
        { lazyItemScope: LazyItemScope, composer: Composer?, i: Int ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * This is the first field with no scope argument. It is invoked with just the Composer and the
     * changed flags, as in lambda_3(composer, 0).
     */
    internal val lambda_3 = composableLambdaInstance(
        key = -536100449,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    /**
     * tracked = false means the instance does not record the composition scopes that invoke it.
     * That recording only matters if the block is later replaced through update. Here the block is
     * fixed at construction and the field exposes only a function type, so there is nothing to
     * invalidate.
     */
    internal val lambda_4 = composableLambdaInstance(
        key = -78556587,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_5 = composableLambdaInstance(
        key = 157613236,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_6 = composableLambdaInstance(
        key = 268556209,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_7 = composableLambdaInstance(
        key = -1938044838,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_8 = composableLambdaInstance(
        key = -1465705192,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    /**
     * The block declares its Composer as nullable, but the field's type demands a non-null
     * Composer. Kotlin code reaching the block through this field can therefore only pass a real
     * Composer.
     */
    internal val lambda_9 = composableLambdaInstance(
        key = 1241658753,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_10 = composableLambdaInstance(
        key = 1495576887,
        tracked = false,
        { lazyItemScope: LazyItemScope, composer: Composer?, i: Int ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * This is the first RowScope-shaped field. A caller inside a Row passes its own RowScope
     * through as the first argument, then the Composer and changed flags. The cast fixes that
     * argument order, so swapping the parameters in the block would fail only when the function is
     * invoked.
     */
    internal val lambda_11 = composableLambdaInstance(
        key = -1705625188,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_12 = composableLambdaInstance(
        key = -1229535369,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_13 = composableLambdaInstance(
        key = 1477828576,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_14 = composableLambdaInstance(
        key = -993365546,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    /**
     * Another lazy-item slot. Like lambda_1, it relies on the caller to supply the LazyItemScope
     * rather than capturing one, so the same instance can serve any item of any list.
     */
    internal val lambda_15 = composableLambdaInstance(
        key = -256182390,
        tracked = false,
        { lazyItemScope: LazyItemScope, composer: Composer?, i: Int ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_16 = composableLambdaInstance(
        key = 552122158,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_17 = composableLambdaInstance(
        key = 1998703024,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    /**
     * Changing this key, or any other, changes the identity of the group the lambda opens. State
     * remembered inside that group would then be treated as new on the next composition instead of
     * being carried over.
     */
    internal val lambda_18 = composableLambdaInstance(
        key = 2029225077,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_19 = composableLambdaInstance(
        key = 18093772,
        tracked = false,
        { lazyItemScope: LazyItemScope, composer: Composer?, i: Int ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_20 = composableLambdaInstance(
        key = -494244899,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_21 = composableLambdaInstance(
        key = 1977535134,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_22 = composableLambdaInstance(
        key = 154347871,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_23 = composableLambdaInstance(
        key = -1668839392,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_24 = composableLambdaInstance(
        key = 802940641,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_25 = composableLambdaInstance(
        key = -1020246622,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_26 = composableLambdaInstance(
        key = 1451533411,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_27 = composableLambdaInstance(
        key = -371653852,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_28 = composableLambdaInstance(
        key = 2100126181,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_29 = composableLambdaInstance(
        key = -1419219765,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    /**
     * These consecutive RowScope fields share a type but are separate instances, each with its own
     * key. Passing one where another was used gives the same signature but a different group
     * identity.
     */
    internal val lambda_30 = composableLambdaInstance(
        key = 1752511450,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_31 = composableLambdaInstance(
        key = 94801113,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_32 = composableLambdaInstance(
        key = -1620258215,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_33 = composableLambdaInstance(
        key = -1260959924,
        tracked = false,
        { lazyItemScope: LazyItemScope, composer: Composer?, i: Int ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_34 = composableLambdaInstance(
        key = 1750761188,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_35 = composableLambdaInstance(
        key = 1210331682,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_36 = composableLambdaInstance(
        key = 1575048637,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    /**
     * Because the field holds one shared instance, composition can compare it with the previous
     * value by identity. Reading the same field again yields the same object and counts as
     * unchanged.
     */
    internal val lambda_37 = composableLambdaInstance(
        key = -1402270439,
        tracked = false,
        { lazyItemScope: LazyItemScope, composer: Composer?, i: Int ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_38 = composableLambdaInstance(
        key = 1122333290,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_39 = composableLambdaInstance(
        key = -980120213,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_40 = composableLambdaInstance(
        key = 1212393580,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_41 = composableLambdaInstance(
        key = -890059923,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_42 = composableLambdaInstance(
        key = 1302453870,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_43 = composableLambdaInstance(
        key = -799999633,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_44 = composableLambdaInstance(
        key = 1392514160,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_45 = composableLambdaInstance(
        key = -709939343,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_46 = composableLambdaInstance(
        key = 1482574450,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    /**
     * Building the object runs every initializer in sequence, so each of these calls happens once
     * per process on first access, not per screen or per recomposition.
     */
    internal val lambda_47 = composableLambdaInstance(
        key = 685000376,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_48 = composableLambdaInstance(
        key = -1417453127,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_49 = composableLambdaInstance(
        key = 775060666,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_50 = composableLambdaInstance(
        key = -1327392837,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_51 = composableLambdaInstance(
        key = 865120956,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    /**
     * The declared parameter names such as rowScope and i are local to the block. Only their
     * position and type matter to callers, who see nothing but the cast function type.
     */
    internal val lambda_52 = composableLambdaInstance(
        key = -179680343,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_53 = composableLambdaInstance(
        key = -2098235238,
        tracked = false,
        { lazyItemScope: LazyItemScope, composer: Composer?, i: Int ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_54 = composableLambdaInstance(
        key = -684413713,
        tracked = false,
        { lazyItemScope: LazyItemScope, composer: Composer?, i: Int ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    /**
     * This is the last of a run of three lazy-item fields declared back to back. Each has its own
     * key even though the three types are identical.
     */
    internal val lambda_55 = composableLambdaInstance(
        key = 545506804,
        tracked = false,
        { lazyItemScope: LazyItemScope, composer: Composer?, i: Int ->
        }) as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_56 = composableLambdaInstance(
        key = 1999397804,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_57 = composableLambdaInstance(
        key = -917353757,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    /**
     * A plain (Composer, Int) slot placed among RowScope ones. The function type, not the position
     * in the object, decides which call sites can accept it.
     */
    internal val lambda_58 = composableLambdaInstance(
        key = -980602398,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_59 = composableLambdaInstance(
        key = 1362734542,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_60 = composableLambdaInstance(
        key = -44991408,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_61 = composableLambdaInstance(
        key = -1155068651,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_62 = composableLambdaInstance(
        key = 1099835774,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    /**
     * A RowScope-typed field cannot be passed where a (Composer, Int) -> Unit or a lazy-item
     * function is expected. The three shapes are distinct types after the cast.
     */
    internal val lambda_63 = composableLambdaInstance(
        key = 1840125007,
        tracked = false,
        { rowScope: RowScope, composer: Composer?, i: Int ->
        }) as (RowScope, Composer, Int) -> Unit

    internal val lambda_64 = composableLambdaInstance(
        key = -1649162310,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_65 = composableLambdaInstance(
        key = 1397620738,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_66 = composableLambdaInstance(
        key = 1263038049,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    internal val lambda_67 = composableLambdaInstance(
        key = 1128455360,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit

    /**
     * This is the last field. A slot added after it needs a key that no other field here uses,
     * since that key is what keeps its group apart from the others at runtime.
     */
    internal val lambda_68 = composableLambdaInstance(
        key = 993872671,
        tracked = false,
        { composer: Composer?, i: Int ->
        }) as (Composer, Int) -> Unit
}
