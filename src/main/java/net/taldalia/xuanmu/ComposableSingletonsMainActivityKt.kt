/*
 * Holds a fixed set of Compose content lambdas as properties of one Kotlin object, so each lambda
 * is built once and every reader gets the same instance. Each property wraps a body with
 * composableLambdaInstance, giving it a group key and a tracking flag of false. The Function2
 * properties take only the composer and the change flags. The Function3 properties also take a
 * layout scope as their first argument: RowScope, ColumnScope or LazyItemScope. All properties are
 * set up together the first time the object is touched, and after that nothing in it changes, so
 * no call order has to be respected.
 */
package net.taldalia.xuanmu

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * As a Kotlin object, this is set up on first access, once per class loader, and the JVM's class
 * initialization makes that step thread-safe, so concurrent first reads still see one instance of
 * each lambda. Reading any one property builds all of them, in declaration order. The internal
 * modifier limits reads to this module. No two group keys in the object are equal, so each lambda
 * keeps its own identity in the composition even when several are used under the same parent.
 */
object `ComposableSingletons$MainActivityKt` {
    /**
     * The first argument is the group key the Compose runtime uses to match this lambda across
     * recompositions. Changing it makes the runtime treat the content as a different group, which
     * drops any state remembered inside it. The `false` disables tracking: the runtime keeps no
     * record of this lambda for later invalidation, which fits a body that does not read or
     * capture changing values. The cast only narrows the declared type; the Composer and Int
     * parameters are the current composer and the change flags passed by the caller. The Function3
     * values keep composableLambdaInstance's Any? result instead of a cast: Kotlin's cast to a
     * function type checks the arity, and a composable lambda reports 2.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1864840273, false, { composer: Composer, changed: Int -> }
    ) as Function2<Composer, Int, Unit>

    /**
     * Same Function2 shape as lambda_1, with its own key. Because the instance lives for the whole
     * process, passing lambda_2 to a composable on every recomposition hands over the identical
     * reference, so Compose's equality check on that parameter sees no change and can skip the
     * callee.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        891279067, false, { composer: Composer, changed: Int -> }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1261255371, false, { composer: Composer, changed: Int -> }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -2066768041, false, { composer: Composer, changed: Int -> }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1632267392, false, { composer: Composer, changed: Int -> }
    ) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -686428985, false, { composer: Composer, changed: Int -> }
    ) as Function2<Composer, Int, Unit>

    /**
     * First of the scoped entries. The body's first parameter is the RowScope receiver that row
     * content gets. Callers can store this where a RowScope content lambda is expected because a
     * function type accepts a value whose parameter types are broader or equal, and RowScope
     * matches exactly. The declared result is Any? rather than Unit, so callers should not rely on
     * a Unit return.
     */
    internal val lambda_7: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        742169549, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_8: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        791348796, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    /**
     * LazyItemScope is the receiver that Compose's lazy lists give each item's content. Holding
     * the lambda in a singleton means every item that uses it shares one instance, not a fresh
     * lambda per item per recomposition. The key alone separates it from the other LazyItemScope
     * entries, which share its type.
     */
    internal val lambda_9: Function3<LazyItemScope, Composer, Int, Any?> =
        composableLambdaInstance(
            -691076013, false, { scope: LazyItemScope, composer: Composer, changed: Int -> }
        )

    /**
     * This is the only property here whose receiver is ColumnScope. It follows the same rules as
     * the Row and lazy-item entries: scope first, then composer and change flags, with no cast
     * applied to the result.
     */
    internal val lambda_10: Function3<ColumnScope, Composer, Int, Any?> =
        composableLambdaInstance(
            -1230096928, false, { scope: ColumnScope, composer: Composer, changed: Int -> }
        )

    internal val lambda_11: Function3<LazyItemScope, Composer, Int, Any?> =
        composableLambdaInstance(
            784599435, false, { scope: LazyItemScope, composer: Composer, changed: Int -> }
        )

    internal val lambda_12: Function3<LazyItemScope, Composer, Int, Any?> =
        composableLambdaInstance(
            -984872179, false, { scope: LazyItemScope, composer: Composer, changed: Int -> }
        )

    internal val lambda_13: Function3<LazyItemScope, Composer, Int, Any?> =
        composableLambdaInstance(
            -561093519, false, { scope: LazyItemScope, composer: Composer, changed: Int -> }
        )

    internal val lambda_14: Function3<LazyItemScope, Composer, Int, Any?> =
        composableLambdaInstance(
            1141780860, false, { scope: LazyItemScope, composer: Composer, changed: Int -> }
        )

    internal val lambda_15: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        323724926, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_16: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        93978332, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_17: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -1388297593, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    /**
     * The arguments are spread over several lines but are the same three in the same order as in
     * the other entries: group key, tracking flag, then body. Swapping the first two would not
     * compile, because composableLambdaInstance takes an Int and then a Boolean.
     */
    internal val lambda_18: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            53991115,
            false,
            { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_19: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(
            -1266861823, false, { scope: RowScope, composer: Composer, changed: Int -> }
        )

    internal val lambda_20: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(
            474638160, false, { scope: RowScope, composer: Composer, changed: Int -> }
        )

    /**
     * From here on, the Function2 entries repeat the lambda_1 pattern. Each gets a distinct key,
     * and each is cast to a Unit-returning Function2, so callers can pass it wherever plain
     * composable content with no receiver is expected.
     */
    internal val lambda_21: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            315651605, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_22: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -388307387, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_23: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            683311228, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_24: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            367275390, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_25: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1280539296, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    /**
     * Another LazyItemScope entry. If a new item lambda is added beside it, it needs a key that no
     * other property uses. Reusing this key would give the two lambdas the same group key, so
     * under a shared parent their remembered state could be matched to the wrong lambda.
     */
    internal val lambda_26: Function3<LazyItemScope, Composer, Int, Any?> =
        composableLambdaInstance(
            -980261532, false, { scope: LazyItemScope, composer: Composer, changed: Int -> }
        )

    internal val lambda_27: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        774996564, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_28: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        557757842, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_29: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -25956864, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_30: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        1675690473, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_31: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -2067294835, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_32: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        458581367, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    /**
     * This LazyItemScope property is written on one line but is built the same way as lambda_26
     * and lambda_62. The formatting does not affect its key, its type or when it is created.
     */
    internal val lambda_33: Function3<LazyItemScope, Composer, Int, Any?> = composableLambdaInstance(
        -260380724, false, { scope: LazyItemScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_34: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -866067445, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_35: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -1572664051, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_36: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1756509202, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_37: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -1328622387, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_38: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        1463246603, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_39: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        354963767, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_40: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -1100798010, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    /**
     * This starts a run of seven Function2 entries, lambda_41 through lambda_47, with no scoped
     * entries between them. Each still has its own key, so moving one within the object changes
     * only the order in which they are built, not their group identity.
     */
    internal val lambda_41: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            731945291, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_42: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1462780549, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_43: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1865524722, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_44: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1197204876, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_45: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1761974360, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_46: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1778314639, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_47: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -691016880, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    /**
     * This RowScope entry falls between Function2 entries. The declaration order is only the order
     * in which the object's initializer builds them, and no property reads another, so reordering
     * them would not change any value.
     */
    internal val lambda_48: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        550503319, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_49: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1132215440, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_50: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -353474833, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_51: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -487875564, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_52: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        830328843, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_53: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        956352812, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_54: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        1449253757, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    /**
     * The cast to Function2 narrows only the static type. The object stored is still whatever
     * composableLambdaInstance returned, so its runtime class and its group key are the same as
     * they would be with no cast.
     */
    internal val lambda_55: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1144849625, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_56: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1115409030, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_57: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1372620560, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_58: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        1441398902, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_59: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -553903820, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_60: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1297048945, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_61: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        943380318, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    /**
     * Last LazyItemScope entry. As with the others in lazy lists, the scope argument comes from
     * the list at call time. The lambda captures nothing, so it yields the same result for any
     * item it is attached to.
     */
    internal val lambda_62: Function3<LazyItemScope, Composer, Int, Any?> =
        composableLambdaInstance(
            1962254216, false, { scope: LazyItemScope, composer: Composer, changed: Int -> }
        )

    internal val lambda_63: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1149904203, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_64: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -21507020, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    /**
     * This begins a run of eight RowScope entries, lambda_65 through lambda_72. All are built from
     * bodies that capture nothing, which is why a tracking flag of false is enough for each of
     * them.
     */
    internal val lambda_65: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        235187381, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_66: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        732245606, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_67: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -658570899, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_68: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        190261753, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_69: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        1059353722, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_70: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -1509614598, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_71: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -915586983, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_72: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -1767305577, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    /**
     * Function2 entry with a positive key. The sign of a key carries no meaning here. Any Int
     * works as long as it differs from the other keys it could be compared with.
     */
    internal val lambda_73: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1148593450, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_74: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -447492511, false, { composer: Composer, changed: Int -> }
        ) as Function2<Composer, Int, Unit>

    internal val lambda_75: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -996371005, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    internal val lambda_76: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        -421603035, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )

    /**
     * Last property in the object. Its key, like every other key here, appears only once in this
     * object, and its RowScope shape matches the entries just before it.
     */
    internal val lambda_77: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(
        297055587, false, { scope: RowScope, composer: Composer, changed: Int -> }
    )
}
