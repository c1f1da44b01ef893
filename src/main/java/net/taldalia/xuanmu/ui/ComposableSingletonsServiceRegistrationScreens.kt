/*
 * Holds a fixed set of 62 shared composable lambda objects for the service registration screens,
 * so any reader of a property gets one lasting instance rather than a new lambda per call. Each
 * entry is built by composableLambdaInstance from an Int key, the flag false and a block, then
 * cast to one of three function shapes: 21 take a RowScope first, 14 take a LazyItemScope first,
 * and 27 take only the Composer and the Int. The object declares no var, and its entries call
 * nothing in one another, so they need no order of use.
 */
package net.taldalia.xuanmu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared composable lambda instances of the service registration screens, each keyed by its
 * Compose group key.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ServiceRegistrationScreensKt` {

    /**
     * The Function3 type fixes the argument order as row scope, then Composer, then Int. Kotlin
     * erases type arguments, so the run-time check in the cast covers only the raw function
     * interface and not RowScope or Unit. That unchecked part is why the object suppresses
     * UNCHECKED_CAST.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1967637010, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Function2 entries take no scope receiver. Because every property has a declared static type,
     * passing this one where a Function3 is expected fails when the code compiles, not when it
     * runs.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(1727246087,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -497757582, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This LazyItemScope shape matches the item content of Compose lazy lists, which pass the
     * LazyItemScope as the first argument each time they compose that item.
     */
    internal val lambda_4: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        391338345, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_5: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        2019503226, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Every entry in the object passes the same false after its key. Entries therefore differ only
     * in key, block and declared shape.
     */
    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(-2002080107,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(141404054,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(-2010079081,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_9: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1003713822, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Properties initialize in source order the first time the object is accessed. Each one builds
     * its own lambda, so no entry depends on another and reordering them is harmless.
     */
    internal val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(1642138605,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    /**
     * Each entry passes its own key literal. Here it is -788709303, while lambda_10 just above
     * uses 1642138605, so neighbouring entries share no pattern in their keys.
     */
    internal val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(-788709303,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(-1042725163,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_13: Function2<Composer, Int, Unit> = composableLambdaInstance(700391230,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_14: Function2<Composer, Int, Unit> = composableLambdaInstance(1596091729,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_15: Function2<Composer, Int, Unit> = composableLambdaInstance(-275770000,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    /**
     * 2147335567 is 148080 below Int.MAX_VALUE, 2147483647. The literal therefore still compiles
     * as an Int with no suffix or conversion.
     */
    internal val lambda_16: Function2<Composer, Int, Unit> = composableLambdaInstance(2147335567,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    /**
     * Entries of the three shapes are interleaved rather than grouped: lambda_16 is plain and
     * lambda_17 takes a RowScope. Read each entry's type from its own declaration, not from its
     * neighbours.
     */
    internal val lambda_17: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        2147103008, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_18: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1259351699, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Three LazyItemScope entries in a row, lambda_19 to lambda_21, are separate objects with
     * separate keys. A caller that needs one particular item block must read it by its own name.
     */
    internal val lambda_19: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        2003505278, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_20: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        1130975155, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_21: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -1837713330, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_22: Function2<Composer, Int, Unit> = composableLambdaInstance(2100448031,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_23: Function2<Composer, Int, Unit> = composableLambdaInstance(14605216,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_24: Function2<Composer, Int, Unit> = composableLambdaInstance(-1941541697,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_25: Function2<Composer, Int, Unit> = composableLambdaInstance(-2071237599,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_26: Function2<Composer, Int, Unit> = composableLambdaInstance(267582784,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    /**
     * An exception thrown by any one composableLambdaInstance call would abort the object's whole
     * initialization. By JVM rules the first access would then throw ExceptionInInitializerError
     * and later accesses NoClassDefFoundError, and no entry would be usable.
     */
    internal val lambda_27: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1186971868, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_28: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        1146772265, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_29: Function2<Composer, Int, Unit> = composableLambdaInstance(1076067612,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_30: Function2<Composer, Int, Unit> = composableLambdaInstance(-1307509065,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_31: Function2<Composer, Int, Unit> = composableLambdaInstance(-160959597,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    /**
     * A negative key such as -283525030 is as valid an Int argument as a positive one. The keys in
     * this object spread over both signs.
     */
    internal val lambda_32: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -283525030, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_33: Function2<Composer, Int, Unit> = composableLambdaInstance(987482810,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_34: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        1996927370, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_35: Function2<Composer, Int, Unit> = composableLambdaInstance(-1824674267,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_36: Function2<Composer, Int, Unit> = composableLambdaInstance(384450214,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_37: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1497960667, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_38: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        270416556, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Being a val, this reference cannot be reassigned. Each read returns the object built when
     * the singleton was first touched.
     */
    internal val lambda_39: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1713334711, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_40: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        1806794499, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_41: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        494896288, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_42: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -1510598689, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_43: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        596047558, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_44: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -764678187, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Plain Function2 entries like this are invoked with the Composer and the Int only. Any scope
     * a caller has is not passed to them.
     */
    internal val lambda_45: Function2<Composer, Int, Unit> = composableLambdaInstance(1325296858,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_46: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -980206353, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_47: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1327377982, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_48: Function2<Composer, Int, Unit> = composableLambdaInstance(-251298301,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_49: Function2<Composer, Int, Unit> = composableLambdaInstance(712966868,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    internal val lambda_50: Function2<Composer, Int, Unit> = composableLambdaInstance(-254994061,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    /**
     * -2126746866 lies 20736782 above Int.MIN_VALUE, -2147483648. Together with 2147335567
     * earlier, this shows the keys reach close to both ends of the signed Int range.
     */
    internal val lambda_51: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -2126746866, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_52: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        180837469, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_53: Function2<Composer, Int, Unit> = composableLambdaInstance(-1397838814,
        false) { _: Composer, _: Int -> } as Function2<Composer, Int, Unit>

    /**
     * This LazyItemScope entry sits between plain and RowScope entries. As with lambda_4, the list
     * composing the item supplies the scope argument.
     */
    internal val lambda_54: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -1272258860, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_55: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        558612385, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_56: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1170508968, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_57: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1213931673, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_58: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        1783028162, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_59: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        1098797857, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_60: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        920210660, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    /**
     * RowScope entries such as this one are invoked with the row scope that the surrounding row
     * passes to its content.
     */
    internal val lambda_61: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        95352617, false) { _: RowScope, _: Composer, _: Int -> } as Function3<RowScope, Composer, Int, Unit>

    /**
     * lambda_62 is the last entry. Code refers to these properties by name, so adding an entry
     * after it leaves lambda_1 to lambda_62 unchanged, while renaming or removing one breaks every
     * reference to that name.
     */
    internal val lambda_62: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        2116677788, false) { _: LazyItemScope, _: Composer, _: Int -> } as Function3<LazyItemScope, Composer, Int, Unit>
}
