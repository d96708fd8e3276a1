/*
 * Bundles many one-argument conversions into one function object, whose branch is chosen once by
 * the integer passed at construction and never changes. Most numbered branches unpack a positional
 * List, run nested entries through the function objects held in A_2 and B_2 fields or through
 * A_2.q.z, unwrap `.a` where needed, and pass the results to a constructor. The other branches
 * test characters, format cookies, map enums to ordinals and back, read rows, or notify a shared
 * observer list under a lock.
 */
package converters

import Y0.A_2
import Y0.B_2
import Y0.C_2
import Y0.I_2
import Y0.j_2
import Y0.k
import Y0.s_2
import Y0.u
import m5.e0_2
import m5.u2_2
import m5.z0_2
import okhttp3.Cookie
import java.io.File

class ValueConverter(val type: Int) : (Any?) -> Any? {
    // The argument is not kept; this constructor only selects branch 18.
    constructor(owner: e4.s_2) : this(18)

    // In the list based branches a stored false stands for an absent value.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Type is never checked, so any value outside 0..28 falls to the else branch and throws
        // ClassCastException unless the input is a u2_2.
        return when (type) {
            0 -> {
                val list = value as List<*>
                // A null entry throws NullPointerException through `!!`, and a list that is too
                // short throws IndexOutOfBoundsException.
                val part0 = (list[0] as String?)!!
                val part1 = list[1].let { if (it == false || it == null) null else (A_2.i.A_3 as (Any?) -> Any?)(it) as I_2? }
                k(part0, part1)
            }
            1 -> {
                val list = value as List<*>
                val part0 = (list[0] as j1.k?)!!.a
                val part1 = (list[1] as j1.m_2?)!!.a
                // Unlike the optional entries, a false here is not treated as absent but passed to
                // A_2.q.z, and only null fails.
                val part2 = list[2].let { if (it != null) A_2.q.z(it) as l1.o_2 else null }!!.a
                val part3 = list[3].let { if (it == false || it == null) null else (A_2.l.A_3 as (Any?) -> Any?)(it) as j1.q_2? }
                val part4 = list[4].let { if (it == false || it == null) null else (B_2.a.A_3 as (Any?) -> Any?)(it) as u? }
                val part5 = list[5].let { if (it == false || it == null) null else (A_2.u.A_3 as (Any?) -> Any?)(it) as j1.i_2? }
                // The entry is converted as if optional, but the trailing `!!` makes both false
                // and null throw here.
                val part6 = list[6].let { if (it == false || it == null) null else (B_2.b.A_3 as (Any?) -> Any?)(it) as j1.e_2? }!!.a
                val part7 = (list[7] as j1.d_2?)!!.a
                val part8 = list[8].let { if (it == false || it == null) null else (B_2.c.A_3 as (Any?) -> Any?)(it) as j1.s_2? }
                s_2(part0, part1, part2, part3, part4, part5, part6, part7, part8)
            }
            2 -> {
                val list = value as List<*>
                // False becomes v0.o_2 built from v0.o_2.g, an Int goes through v0.B_2.c, and null
                // throws.
                val part0 = list[0].let { if (it != null) { if (it == false) v0.o_2(v0.o_2.g) else v0.o_2(v0.B_2.c(it as Int)) } else null }!!.a
                val part1 = list[1].let { if (it != null) A_2.q.z(it) as l1.o_2 else null }!!.a
                val part2 = list[2].let { if (it == false || it == null) null else (A_2.m.A_3 as (Any?) -> Any?)(it) as c1.k? }
                // Index 5 is never read, and C_2 receives null in that position.
                val part3 = list[3] as c1.i_2?
                val part4 = list[4] as c1.j_2?
                val part6 = list[6] as String?
                val part7 = list[7].let { if (it != null) A_2.q.z(it) as l1.o_2 else null }!!.a
                val part8 = list[8].let { if (it == false || it == null) null else (A_2.n.A_3 as (Any?) -> Any?)(it) as j1.a_2? }
                val part9 = list[9].let { if (it == false || it == null) null else (A_2.k.A_3 as (Any?) -> Any?)(it) as j1.p_2? }
                val part10 = list[10].let { if (it == false || it == null) null else (A_2.s.A_3 as (Any?) -> Any?)(it) as f1.b_2? }
                val part11 = list[11].let { if (it != null) { if (it == false) v0.o_2(v0.o_2.g) else v0.o_2(v0.B_2.c(it as Int)) } else null }!!.a
                val part12 = list[12].let { if (it == false || it == null) null else (A_2.j.A_3 as (Any?) -> Any?)(it) as j1.l? }
                val part13 = list[13].let { if (it == false || it == null) null else (A_2.o.A_3 as (Any?) -> Any?)(it) as v0.D_2? }
                // The last argument is the bit mask of the parameters left at their defaults.
                C_2(part0, part1, part2, part3, part4, null, part6, part7, part8, part9, part10, part11, part12, part13, 49184)
            }
            3 -> {
                val list = value as List<*>
                // list[1] must be a non-null j_2 or the cast throws, but only part0 reaches u.
                val part0 = (list[0] as Boolean?)!!
                (list[1] as j_2?)!!
                u(part0)
            }
            4 -> j1.e_2(value as Int)
            5 -> {
                val list = value as List<*>
                val part0 = (list[0] as j1.r_2?)!!.a
                val part1 = (list[1] as Boolean?)!!
                j1.s_2(part0, part1)
            }
            // A cookie named sid with value 42 yields "sid=42", and branch 7 gives the same
            // result.
            6 -> (value as Cookie).let { "${it.name}=${it.value}" }
            7 -> (value as Cookie).let { "${it.name}=${it.value}" }
            8 -> (value as File).isFile
            9 -> value == null
            10 -> value == '-'
            11 -> value == '-'
            // Both 't' and 'T' match, and a non-Char input throws.
            12 -> (value as Char).lowercaseChar().equals('t')
            13 -> value == ':'
            14 -> value == ':'
            // Only the ASCII digits 0 through 9 match.
            15 -> (value as Char) in '0'..'9'
            // Returns null when the c5.c_2 is not a c5.b_2.
            16 -> ((value as c5.c_2) as? c5.b_2)?.a
            17 -> value as? d9.u
            18 -> throw NotImplementedError()
            19 -> (value as q4.c_2).L()
            // Advances with L() until it returns false, keeping column 0 of each row, and toInt
            // keeps the low 32 bits, so 4294967297 becomes 1.
            20 -> (value as q4.c_2).let { obj ->
                buildList { while (obj.L()) add(obj.getLong(0).toInt()) }
            }
            21 -> Unit
            22 -> value
            23 -> {
                // All observers run while the lock is held, and the range bound is read once,
                // before the first call.
                synchronized(m0.m_2.c) {
                    val observers = m0.m_2.i as List<*>
                    for (index in 0 until observers.size) {
                        (observers[index] as (Any?) -> Any?)(value)
                    }
                }
                Unit
            }
            24 -> Unit
            // Branches 25 and 26 are inverses, so ordinal 2 maps back to the third entry of
            // e0_2.D.
            25 -> (value as e0_2).ordinal
            // An ordinal with no match makes first throw NoSuchElementException.
            26 -> (value as Int).let { parameter -> e0_2.D.first { it.ordinal == parameter } }
            27 -> (value as z0_2).z.t
            28 -> (value as z0_2).z.w
            else -> (value as u2_2).ordinal
        }
    }
}
